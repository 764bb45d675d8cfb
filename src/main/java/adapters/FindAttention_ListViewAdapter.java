/*
 * Shows FriendAbout entries in a StickyListHeadersAdapter list, grouped under headers made from
 * the first letter of each nickname's pinyin. getView reuses rows through MyHolder. It shows a
 * checkbox when isCheck is 1 and writes the checkbox state back into the entry's selected flag,
 * and it styles the name and badge by VIP level. getHeaderId and getHeaderView each recompute the
 * same letter for a position, one as a char code and the other as text.
 */
package adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import models.FriendAbout;

import my.test.models_app.R;

import myviews.RoundAngleImageView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import tools.DownLoad;
import tools.PingYinUtil;
import tools.Utils;

@SuppressLint("DefaultLocale")
public class FindAttention_ListViewAdapter extends BaseAdapter implements
		StickyListHeadersAdapter {

	private Context context;
	private ArrayList<FriendAbout> data;
	/**
	 * A value of 1 shows the row checkboxes; any other value hides them.
	 */
	int isCheck;

	/**
	 * @return the data
	 */
	public ArrayList<FriendAbout> getData() {
		return data;
	}

	/**
	 * @param data
	 * the data to set
	 */
	public void setData(ArrayList<FriendAbout> data) {
		this.data = data;
	}

	public FindAttention_ListViewAdapter(Context context,
			ArrayList<FriendAbout> data,int isCheck) {
		super();
		this.context = context;
		this.data = data;
		this.isCheck = isCheck;
	}

	public FindAttention_ListViewAdapter() {
		super();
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
		return position;
	}

	public class MyHolder {

		public RoundAngleImageView imageView;
		public TextView nameTextView;
		public TextView addressTextView;
		public LinearLayout layout;
		ImageView vipIcon;
		CheckBox checkBox;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final FriendAbout myattention = data.get(position);
		MyHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.findattention_recycler_item, parent, false);
			holder = new MyHolder();
			holder.vipIcon = (ImageView) convertView
					.findViewById(R.id.findattention_vipicon);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.findattention_recycleritem1);
			holder.imageView = (RoundAngleImageView) convertView
					.findViewById(R.id.findattention_recycleritem_image);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.findattention_recycleritem_name);

			holder.addressTextView = (TextView) convertView
					.findViewById(R.id.findattention_recycleritem_addr);

			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.findAttention_Check);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		
		if(isCheck == 1){
			holder.checkBox.setVisibility(View.VISIBLE);
		}else{
			holder.checkBox.setVisibility(View.GONE);
		}
		
		// Detach the old listener before setChecked: on a recycled row it still refers to the
		// earlier position and would write this entry's state into that item.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setChecked(myattention.isSelected());
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { 
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 
            	// Reads the entry by position when the box changes, so it updates whichever item
            	// holds that position in the list at that moment.
            	FriendAbout data2 = data.get(position);
            	data2.setSelected(isChecked); 
            } 
        });
		
		
		DownLoad.downLoadPhoto(context, myattention.getHeadUrl(), holder.imageView);
		// VIP level 2 gets its own icon and name color; any other positive level shares one badge
		// and color, and 0 or below hides the badge and uses gray text.
		if (myattention.getVip() == 2) {
			holder.vipIcon.setImageResource(R.drawable.vip2icon);
			holder.vipIcon.setVisibility(View.VISIBLE);
			holder.nameTextView.setTextColor(context.getResources().getColor(
					R.color.vip2Color));
		} else {
			if(myattention.getVip() > 0){
				holder.vipIcon.setImageResource(R.drawable.iocnv);
				holder.vipIcon.setVisibility(View.VISIBLE);
				holder.nameTextView.setTextColor(context.getResources()
						.getColor(R.color.redf00));
			}else{
				holder.vipIcon.setVisibility(View.GONE);
				holder.nameTextView.setTextColor(context.getResources()
						.getColor(R.color.gray2b2b2b));
			}
		}
		holder.nameTextView.setText(myattention.getNickName());
		holder.addressTextView.setText(myattention.getProvince());
		// Each row is the full screen width and one eighth of the screen height, for example 1920
		// / 8 = 240 px.
		holder.layout.setLayoutParams(new AbsListView.LayoutParams(
				Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT / 8));
		return convertView;
	}

	@Override
	@SuppressLint("DefaultLocale")
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		TextView tView = new TextView(context);
		tView.setPadding(Utils.Dp2Px(context, 15), 0, 0, 0);
		// The header text is the first character of the uppercased pinyin of the nickname; an
		// empty pinyin string makes subSequence throw.
		tView.setText(PingYinUtil.getPingYin(data.get(position).getNickName())
				.toUpperCase().subSequence(0, 1));
		return tView;
	}

	@Override
	public long getHeaderId(int position) {
		// The id is that same character as a number, for example Z gives 90, so rows with the same
		// initial get the same header id.
		return PingYinUtil.getPingYin(data.get(position).getNickName())
				.toUpperCase().subSequence(0, 1).charAt(0);
	}

}
