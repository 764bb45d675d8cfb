/*
 * Binds InvitedRecord entries to rows of the needdetail_more_item1 layout, reusing recycled rows
 * through a tagged MyHolder. Records are replaced with setData or appended with addData, which
 * creates the list on first use, and getCount treats a null list as empty. getView sizes the row
 * and avatar from the screen size, then sets the payment icon, VIP marker and name color, and a
 * status label whose text and pink or gray styling come from state codes 1 to 8.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import models.InvitedRecord;

import my.test.models_app.R;

import myviews.RoundAngleImageView;

import tools.DownLoad;
import tools.Utils;

public class FindYaoyue1_ListViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<InvitedRecord> data;

    public FindYaoyue1_ListViewAdapter(Context context, ArrayList<InvitedRecord> data) {
        this.context = context;
        this.data = data;
    }

    public FindYaoyue1_ListViewAdapter() {

    }

    public ArrayList<InvitedRecord> getData() {
        return data;
    }

    /**
     * Keeps the given list by reference; the caller must call notifyDataSetChanged afterwards.
     */
    public void setData(ArrayList<InvitedRecord> data) {
        this.data = data;
    }


    /**
     * Appends to the held list, creating it when null, so successive pages of records accumulate;
     * the argument must not be null, since ArrayList.addAll throws on a null collection, and the
     * caller must notify the list to redraw.
     */
    public void addData(ArrayList<InvitedRecord> data) {
        if(this.data ==null){
            this.data= new ArrayList<>();
            this.data.addAll(data);
        }else {
            this.data.addAll(data);
        }

    }


    @Override
    public int getCount() {
        // Returns 0 while no list has been set, so no row is requested.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read before the row is prepared; every later setter uses this record.
        final InvitedRecord cz = data.get(position);
        MyHolder hold = null;
        // With no recycled row, one is inflated with attachToRoot false and its child views are
        // found once and kept in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.needdetail_more_item1, parent, false);
            hold = new MyHolder();
            hold.vipIcon=(ImageView)convertView.findViewById(R.id.need_more_vipicon);
            hold.layout=(LinearLayout)convertView.findViewById(R.id.needdetail_more_item1layout);
            hold.image = (RoundAngleImageView) convertView.findViewById(R.id.need_more_image);
            hold.name = (TextView) convertView.findViewById(R.id.need_more_name);
            hold.zhifu = (ImageView) convertView.findViewById(R.id.need_more_zhifu);
            hold.charmValue = (TextView) convertView.findViewById(R.id.charmValue);
            hold.commit = (TextView) convertView.findViewById(R.id.need_more_commit);
            convertView.setTag(hold);
        } else {
            hold = (MyHolder) convertView.getTag();
        }

        // Only pay values 1 and 0 change the icon: 1 shows the paid image, 0 the unselected one.
        if(cz.getPay_now()==1){//已支付
            hold.zhifu.setImageResource(R.drawable.yiyufukuan);
        }else if(cz.getPay_now()==0) {//未支付
            hold.zhifu.setImageResource(R.drawable.pay_unselected);
        }
        // Row height: on a 1920 px tall screen, 1920*5/6/7 = 228 px after integer truncation, plus
        // 30 dp converted to pixels.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(Utils.SCREEN_WIDTH,Utils.SCREEN_HEIGHT * 5 / 6 / 7+ Utils.Dp2Px(context, 30));
        hold.layout.setLayoutParams(layoutParams);
        // Square avatar of SCREEN_HEIGHT*60/480 px with a 15 dp left margin; 240 px on a 1920 px
        // screen. Multiplying before dividing keeps the size from truncating to 0.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.SCREEN_HEIGHT * 60 / 480, Utils.SCREEN_HEIGHT * 60 / 480);
        params.setMargins(Utils.Dp2Px(context, 15), 0, 0, 0);
        hold.image.setLayoutParams(params);
        DownLoad.downLoadPhoto(context,cz.getHead_img(),hold.image);
        // The test for 2 must come before the greater-than-zero test, since 2 also passes vip > 0;
        // so vip 2 gets the vip2 icon and color, 1 or any other positive value the other icon and
        // red, and 0 or below hides the icon.
        if(cz.getVip()==2){//骚客
            hold.vipIcon.setImageResource(R.drawable.vip2icon);
            hold.vipIcon.setVisibility(View.VISIBLE);
            hold.name.setTextColor(context.getResources().getColor(R.color.vip2Color));
        }else if(cz.getVip()>0){//会员
            hold.vipIcon.setImageResource(R.drawable.iocnv);
            hold.vipIcon.setVisibility(View.VISIBLE);
            hold.name.setTextColor(context.getResources().getColor(R.color.redf00));
        }else{//正常用户
            hold.vipIcon.setVisibility(View.GONE);
            hold.name.setTextColor(context.getResources().getColor(R.color.gray2b2b2b));
        }
        hold.name.setText(cz.getNick_name());
        // The view with id charmValue shows the record's apply time.
        hold.charmValue.setText(cz.getApply_time());
        //需要判断状态title--》1新邀约2进行中3去收款4处理中5已完成6已取消7已完成8已拒绝
        switch (cz.getState()){
            // Codes 1 to 4 use pink text on pink_bg and 5 to 8 gray text on gray_bg; codes 5 and 7
            // both show the same finished label.
            case 1://新邀约
                hold.commit.setText("新邀约");
                hold.commit.setTextColor(Color.rgb(255, 126, 160));
                hold.commit.setBackgroundResource(R.drawable.pink_bg);
                break;
            case 2://进行中
                hold.commit.setText("进行中");
                hold.commit.setTextColor(Color.rgb(255, 126, 160));
                hold.commit.setBackgroundResource(R.drawable.pink_bg);
                break;
            case 3://去收款
                hold.commit.setText("去收款");
                hold.commit.setTextColor(Color.rgb(255, 126, 160));
                hold.commit.setBackgroundResource(R.drawable.pink_bg);
                break;
            case 4://处理中
                hold.commit.setText("处理中");
                hold.commit.setTextColor(Color.rgb(255, 126, 160));
                hold.commit.setBackgroundResource(R.drawable.pink_bg);
                break;
            case 5://已完成
                hold.commit.setText("已完成");
                hold.commit.setTextColor(Color.rgb(153, 153, 153));
                hold.commit.setBackgroundResource(R.drawable.gray_bg);
                break;
            case 6://已取消
                hold.commit.setText("已取消");
                hold.commit.setTextColor(Color.rgb(153, 153, 153));
                hold.commit.setBackgroundResource(R.drawable.gray_bg);
                break;
            case 7://已完成
                hold.commit.setText("已完成");
                hold.commit.setTextColor(Color.rgb(153, 153, 153));
                hold.commit.setBackgroundResource(R.drawable.gray_bg);
                break;
            case 8://已拒绝
                hold.commit.setText("已拒绝");
                hold.commit.setTextColor(Color.rgb(153, 153, 153));
                hold.commit.setBackgroundResource(R.drawable.gray_bg);
                break;

        }
        return convertView;
    }
    /**
     * Caches the row's child views so rebinding a recycled row needs no lookups.
     */
    public class MyHolder {
        RoundAngleImageView image;
        LinearLayout layout;
        TextView name;
        ImageView zhifu;
        TextView charmValue;
        TextView commit;
        ImageView vipIcon;
    }
}
