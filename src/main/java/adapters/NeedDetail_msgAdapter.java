/*
 * Feeds a list of MarketMsg comments and shows one placeholder row when there are none. getCount
 * reports 1 for a null or empty list. getItemViewType returns 0 in that case, so getView inflates
 * the empty layout without reading datas. Otherwise each type 1 row shows the avatar, a name
 * colored by VIP level, the time and the content. The addDatas overloads create the list on first
 * use. The no-argument constructor leaves context and inflater null, so setContext and setInflater
 * must be called before any view is built.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvevex.mojie.MainActivity;

import java.util.ArrayList;

import models.MarketMsg;

import my.test.models_app.R;

import myviews.RoundAngleImageView;

import tools.DownLoad;
import tools.Utils;

public class NeedDetail_msgAdapter extends BaseAdapter {

    Context context;
    ArrayList<MarketMsg> datas;


    LayoutInflater inflater;


    @Override
    public int getCount() {
        // With 3 messages this returns 3; with a null or empty list it returns 1 for the
        // placeholder.
        if (datas != null && datas.size() != 0) {
            return datas.size();
        } else {
            return 1;// 空列表时显示一个占位项
        }
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ArrayList<MarketMsg> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<MarketMsg> datas) {
        this.datas = datas;
    }

    /**
     * Appends text to the message already at position: "Hi" plus " there" becomes "Hi there".
     * position must lie inside the list.
     */
    public void xiugaiDatas(int position, String content) {
        String content2 = datas.get(position).getMsgContent();
        datas.get(position).setMsgContent(content2 + content);
    }

    /**
     * Creates the list on first use, so an adapter built with null data can still receive items;
     * the argument list itself must be non-null.
     */
    public void addDatas(ArrayList<MarketMsg> datas) {
        if (this.datas == null) {
            this.datas = new ArrayList<>();
            this.datas.addAll(datas);
        } else {
            this.datas.addAll(datas);
        }
    }

    public void addDatas(MarketMsg datas) {
        if (this.datas == null) {
            this.datas = new ArrayList<>();
            this.datas.add(datas);
        } else {
            this.datas.add(datas);
        }
    }

    /**
     * position must be between 0 and the current size; on a freshly created list only 0 is
     * accepted.
     */
    public void addDatas(MarketMsg datas, int position) {
        if (this.datas == null) {
            this.datas = new ArrayList<>();
            this.datas.add(position, datas);
        } else {
            this.datas.add(position, datas);
        }
    }


    public NeedDetail_msgAdapter(Context context, ArrayList<MarketMsg> datas) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.datas = datas;
    }

    public NeedDetail_msgAdapter() {

    }


    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, not on position, so all rows share
        // one type at any moment.
        if (datas == null || datas.size() == 0) {
            return 0;
        } else {
            return 1;
        }

    }

    @Override
    public int getViewTypeCount() {
        // With two types the list keeps separate recycle pools, so a placeholder view is never
        // passed to the message branch, where casting its tag to MyHolder would fail.
        return 2;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemtype = getItemViewType(position);

        if (itemtype == 0) {// 空列表占位项
            MyEmptyHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.emptyneeddetailmsg_item, parent, false);
                holder = new MyEmptyHolder();

                holder.layout = (LinearLayout) convertView.findViewById(R.id.needdetail_itemmsglayout);
                holder.content = (TextView) convertView.findViewById(R.id.needdetail_itemmsg);

                convertView.setTag(holder);
            } else {
                holder = (MyEmptyHolder) convertView.getTag();
            }

            // The placeholder height is (screen width minus Utils.Dp2Px(context, 90)) / 5: with
            // width 1080 and a result of 270 this gives 810 / 5 = 162 px.
            LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(Utils.SCREEN_WIDTH, (Utils.SCREEN_WIDTH - Utils.Dp2Px(context, 90)) / 5);
            holder.content.setLayoutParams(params6);

        } else {
            // final so the click listener below reads this row's item, not a later one.
            final MarketMsg needdetail_MsgItem = datas.get(position);
            MyHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.needdetail_msgitem, parent, false);
                holder = new MyHolder();

                holder.layout = (LinearLayout) convertView.findViewById(R.id.needdetailmsg_itenlayout);
                holder.imageView = (RoundAngleImageView) convertView.findViewById(R.id.needdetailmsg_image);
                holder.name = (TextView) convertView.findViewById(R.id.needdetailmsg_name);
                holder.time = (TextView) convertView.findViewById(R.id.needdetailmsg_time);
                holder.content = (TextView) convertView.findViewById(R.id.needdetailmsg_content);
                holder.layout2 = (LinearLayout) convertView.findViewById(R.id.needdetailmsg_lineayout);
                holder.vip = (ImageView) convertView.findViewById(R.id.dongtaiquan_vipicon);

                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }

            // The avatar is a square whose side matches the placeholder height, from the same
            // formula.
            RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams((Utils.SCREEN_WIDTH - Utils.Dp2Px(context, 90)) / 5, (Utils.SCREEN_WIDTH - Utils.Dp2Px(context, 90)) / 5);
            holder.imageView.setLayoutParams(params6);
            DownLoad.downLoadPhoto(context, needdetail_MsgItem.getHeadUrl(), holder.imageView);
            // The listener is replaced on every bind, so a recycled avatar opens MainActivity with
            // the current message's user id under "userid".
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context, MainActivity.class);
                    intent.putExtra("userid",needdetail_MsgItem.getUserId());
                    context.startActivity(intent);
                }
            });
            // vip 2 is tested first because it is also greater than 0. Any other positive value
            // gets the red name and the generic icon, and 0 or below gets gray with the icon
            // hidden. Each branch sets the color and icon visibility, so a recycled row keeps
            // nothing from its previous message.
            if (needdetail_MsgItem.getVip()==2){
                holder.name.setTextColor(context.getResources().getColor(R.color.vip2Color));
                holder.vip.setImageResource(R.drawable.vip2icon);
                holder.vip.setVisibility(View.VISIBLE);
            }else if (needdetail_MsgItem.getVip()>0){
                holder.name.setTextColor(context.getResources().getColor(R.color.redf00));
                holder.vip.setImageResource(R.drawable.iocnv);
                holder.vip.setVisibility(View.VISIBLE);
            }else {//非vip
                holder.name.setTextColor(context.getResources().getColor(R.color.gray707070));
                holder.vip.setVisibility(View.GONE);
            }
            holder.name.setText(needdetail_MsgItem.getNickName());
            holder.time.setText(needdetail_MsgItem.getMsgTime());
            holder.content.setText(needdetail_MsgItem.getMsgContent());


        }

        return convertView;

    }


    /**
     * Views for one message row, kept in the row's tag between binds.
     */
    class MyHolder {
        public LinearLayout layout;
        public RoundAngleImageView imageView;
        public TextView name;
        public TextView time;
        public TextView content;
        public LinearLayout layout2;
        public ImageView vip;
    }

    /**
     * Views for the single placeholder row shown when there are no messages.
     */
    class MyEmptyHolder {
        public LinearLayout layout;
        public TextView content;
    }

}
