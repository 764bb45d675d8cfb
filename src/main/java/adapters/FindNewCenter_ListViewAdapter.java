/*
 * Binds SystemNews records to rows of the findnews_recycler_item layout, reusing recycled rows
 * through a tagged MyHolder. getView fills the avatar, title, time and content and sets a row
 * click handler that opens SystemNewsDetail for type 1 notices. The list is held by reference,
 * replaced through setData, and treated as empty while null.
 */
package adapters;

import activitys.SystemNewsDetail;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import models.SystemNews;

import my.test.models_app.R;

import tools.DownLoad;
import tools.Utils;

public class FindNewCenter_ListViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SystemNews> data;

    public FindNewCenter_ListViewAdapter(Context context, ArrayList<SystemNews> data) {
        this.context = context;
        this.data = data;
    }

    public FindNewCenter_ListViewAdapter() {

    }

    public ArrayList<SystemNews> getData() {
        return data;
    }

    /**
     * Stores the reference as given; the caller must call notifyDataSetChanged for the rows to
     * redraw.
     */
    public void setData(ArrayList<SystemNews> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list gives 0, so an adapter built with the no-argument constructor shows no rows
        // until setData is called.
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
        // Final so the click handler can capture this row's notice.
        final SystemNews myattention = data.get(position);
        MyHolder holder = null;
        // Without a row to reuse, a new one is inflated and its child views are looked up once and
        // kept in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.findnews_recycler_item, parent, false);
            holder = new MyHolder();
            holder.image=(ImageView)convertView.findViewById(R.id.findnews_recycleritem_image);
            holder.layout=(LinearLayout)convertView.findViewById(R.id.findnews_recycleritem1);
            holder.nameTextView=(TextView)convertView.findViewById(R.id.findnews_recycleritem_name);
            holder.timeTextView=(TextView)convertView.findViewById(R.id.findnews_recycleritem_time);
            holder.msgTextView=(TextView)convertView.findViewById(R.id.findnews_recycleritem_msg);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // The type is read at tap time; only type 1 starts the activity, passing type, task id and
        // notice id. The ishost extra is added only when the notice id equals Utils.USERID, so
        // otherwise the detail screen gets no ishost extra at all.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type=myattention.getType();
                Intent intent;
                switch (type) {
                    case 1://任务的消息
                        intent = new Intent(context, SystemNewsDetail.class);
                        if(myattention.getNoticeId()== Utils.USERID){// 我是商家
                            intent.putExtra("ishost",true);
                        }
                        intent.putExtra("type",myattention.getType());
                        intent.putExtra("id",myattention.getTaskId());
                        intent.putExtra("userid",myattention.getNoticeId());
                        context.startActivity(intent);
                        break;
                }
            }
        });

        // All four views are set on each bind so a recycled row never shows the previous notice's
        // content.
        DownLoad.downLoadPhoto(context,myattention.getHeadUrl(),holder.image);
        holder.nameTextView.setText(myattention.getTitle());
        holder.timeTextView.setText(myattention.getNoticeTime());
        holder.msgTextView.setText(myattention.getNoticeContent());
        return convertView;
    }

    /**
     * Holds the row's child views, found once after inflating.
     */
    public class MyHolder {
        public ImageView image;
        public LinearLayout layout;
        public TextView nameTextView;
        public TextView timeTextView;
        public TextView msgTextView;
    }
}
