/*
 * Binds a list of Market records to rows of the find_yaoyue1_item layout. The list is held by
 * reference and can be swapped with setData, and getCount reports zero while it is null. getView
 * reuses a recycled row through its tagged MyHolder, sizes the row and avatar from the screen size
 * and fills the texts. It also picks a status label for states 1 to 3 and sets a click handler
 * that, for states 1 and 2 with a nonzero plan count, opens NeedDetail_MoreActivity.
 */
package adapters;

import activitys.NeedDetail_MoreActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

import models.Market;

import my.test.models_app.R;

import myviews.RoundAngleImageView;

import tools.DownLoad;
import tools.Utils;

public class FindHuodong2_ListViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Market> data;
    /**
     * Caches the row's child views after the first inflate so a recycled row skips findViewById;
     * it is stored as the row tag and read back in getView.
     */
    public class MyHolder {
        public RoundAngleImageView imageView;
        public TextView nameTextView;
        public TextView replyTextView;
        public TextView numTextView;
        public TextView yaoyue1_rect;
        public LinearLayout layout;
        RatingBar ratingBar;
    }

    public FindHuodong2_ListViewAdapter(Context context, ArrayList<Market> data) {
        this.context = context;
        this.data = data;
    }

    public FindHuodong2_ListViewAdapter() {
    }

    public ArrayList<Market> getData() {
        return data;
    }

    /**
     * Replaces the list reference without copying it; the list view only redraws after the caller
     * calls notifyDataSetChanged.
     */
    public void setData(ArrayList<Market> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids do not stay with a record when the list is replaced
        // or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the click listener below can capture this row's record.
        final Market findHuodong2 = data.get(position);
        MyHolder holder = null;
        // A null convertView means no row is free for reuse, so one is inflated with attachToRoot
        // false, leaving the list view to attach it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.find_yaoyue1_item, parent, false);
            holder = new MyHolder();
            holder.yaoyue1_rect = (TextView) convertView.findViewById(R.id.yaoyue1_rect);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.yaoyue1_ratingbar);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.yaoyue1_itemlayout);
            holder.imageView = (RoundAngleImageView) convertView.findViewById(R.id.yaoyue1_image);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.yaoyue1_huodongname);
            holder.replyTextView = (TextView) convertView.findViewById(R.id.yaoyue1_reply);
            holder.numTextView = (TextView) convertView.findViewById(R.id.yaoyue1_huodongrenshu);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // Set on every bind, so new and recycled rows alike have the rating bar hidden.
        holder.ratingBar.setVisibility(View.GONE);
        // Integer division runs left to right: on a 1920 px tall screen, 1920*5 = 9600, /6 = 1600,
        // /7 = 228 (228.57 truncated), plus 30 dp converted to pixels.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT * 5 / 6 / 7+Utils.Dp2Px(context, 30));
        holder.layout.setLayoutParams(layoutParams);
        // Square avatar of SCREEN_HEIGHT*60/480 px, for example 240 px on a 1920 px screen;
        // multiplying first matters, since 60/480 alone is 0 in integer arithmetic.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.SCREEN_HEIGHT * 60 / 480, Utils.SCREEN_HEIGHT * 60 / 480);
        params.setMargins(Utils.Dp2Px(context, 15), 0, 0, 0);
        holder.imageView.setLayoutParams(params);
        DownLoad.downLoadPhoto(context,findHuodong2.getHeadUrl(),holder.imageView);
        holder.nameTextView.setText(findHuodong2.getTitle());
        holder.numTextView.setText("报名人数:" + findHuodong2.getPlanMan());
        holder.replyTextView.setText(findHuodong2.getActDate());
        // A new listener replaces the previous item's one on each bind, so a recycled row opens
        // the record it now shows. States 1 and 2 act alike: a plan count of 0 shows a toast,
        // otherwise the activity starts with market id, state and needMan as extras; other states
        // do nothing.
        holder.yaoyue1_rect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(findHuodong2.getState()==1){
                    if(findHuodong2.getPlanMan()==0){
                        Utils.MyToast(context,"暂无人报名");
                    }else{
                        Intent intent = new Intent(context, NeedDetail_MoreActivity.class);
                        intent.putExtra("marketid", findHuodong2.getMarketId());
                        intent.putExtra("marketstate", findHuodong2.getState());
                        intent.putExtra("needMan",findHuodong2.getNeedMan());
                        context.startActivity(intent);
                    }

                }else if(findHuodong2.getState()==2){
                    if(findHuodong2.getPlanMan()==0){
                        Utils.MyToast(context,"暂无人报名");
                    }else{
                        Intent intent = new Intent(context, NeedDetail_MoreActivity.class);
                        intent.putExtra("marketid", findHuodong2.getMarketId());
                        intent.putExtra("marketstate", findHuodong2.getState());
                        intent.putExtra("needMan",findHuodong2.getNeedMan());
                        context.startActivity(intent);
                    }

                }
            }
        });
        // Each of states 1 to 3 sets label text, background and text color together; state 1 gets
        // pink styling, states 2 and 3 gray.
        switch (findHuodong2.getState()) {
            case 1:
                holder.yaoyue1_rect.setText("录用");
                holder.yaoyue1_rect.setBackgroundResource(R.drawable.pink_bg);
                holder.yaoyue1_rect.setTextColor(Color.rgb(255, 126, 160));
                break;
            case 2:
                holder.yaoyue1_rect.setText("已完成");
                holder.yaoyue1_rect.setBackgroundResource(R.drawable.gray_bg);
                holder.yaoyue1_rect.setTextColor(Color.rgb(153, 153, 153));
                break;
            case 3:
                holder.yaoyue1_rect.setText("已取消");
                holder.yaoyue1_rect.setBackgroundResource(R.drawable.gray_bg);
                holder.yaoyue1_rect.setTextColor(Color.rgb(153, 153, 153));
                break;
        }
        return convertView;
    }
}
