/*
 * Shows a list of DynamicNewInfo records as rows of the find_yaoyue1_item layout. getView reuses
 * row views through a MyHolder kept in each view's tag, picks the icon from the record's state,
 * sizes the row and avatar from the Utils screen size, and fills in the avatar, nickname, time and
 * content. The list is held by reference, and neither setData nor addData notifies the list view,
 * so callers must do that themselves.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

import models.DynamicNewInfo;

import my.test.models_app.R;

import myviews.RoundAngleImageView;

import tools.DownLoad;
import tools.Utils;

public class DynamicDashangListAdapter extends BaseAdapter {

	private Context	context;
	private ArrayList<DynamicNewInfo>	data;

	public DynamicDashangListAdapter(Context context, ArrayList<DynamicNewInfo> data){
		super();
		this.context = context;
		this.data = data;
	}

	public DynamicDashangListAdapter(){
		super();
	}

	/**
	 * @return the data
	 */
	public ArrayList<DynamicNewInfo> getData(){
		return data;
	}

	/**
	 * @param data
	 *          the data to set
	 */
	public void setData(ArrayList<DynamicNewInfo> data){
		this.data = data;
	}

	/**
	 * Appends to the current list, creating it first when none is set; the argument must not be
	 * null because addAll reads it. Existing rows keep their positions, which are also their item
	 * ids.
	 */
	public void addData(ArrayList<DynamicNewInfo> data){
		if(this.data == null){
			this.data = new ArrayList<DynamicNewInfo>();
			this.data.addAll(data);
		}else{
			this.data.addAll(data);
		}
	}

	@Override
	public int getCount(){
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position){
		return data.get(position);
	}

	@Override
	public long getItemId(int position){
		return position;
	}

	public class MyHolder{

		public TextView				nameTextView;
		public TextView				replyTextView;
		RatingBar						ratingBar;
		public RoundAngleImageView	imageView;
		public TextView				yaoyue1_rect;
		public TextView				numTextView;
		public LinearLayout			layout;
		ImageView icon;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		final DynamicNewInfo record = data.get(position);
		MyHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.find_yaoyue1_item, parent, false);
			holder = new MyHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.dongtaiquan_dashangicon);
			holder.yaoyue1_rect = (TextView) convertView.findViewById(R.id.yaoyue1_rect);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.yaoyue1_ratingbar);
			holder.numTextView = (TextView) convertView.findViewById(R.id.yaoyue1_huodongrenshu);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.yaoyue1_itemlayout);
			holder.imageView = (RoundAngleImageView) convertView.findViewById(R.id.yaoyue1_image);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.yaoyue1_huodongname);
			holder.replyTextView = (TextView) convertView.findViewById(R.id.yaoyue1_reply);
			convertView.setTag(holder);
		}else{
			holder = (MyHolder) convertView.getTag();
		}
		// Reset first because a recycled row may still hold an icon hidden for an earlier record
		// that hit the default branch.
		holder.icon.setVisibility(View.VISIBLE);
		
		switch (record.getState()) {
		case 1:
			holder.icon.setImageResource(R.drawable.reddashanglist);
			break;
		case 2:
			holder.icon.setImageResource(R.drawable.reddianzanlist);
			break;
		case 3:
			holder.icon.setImageResource(R.drawable.redpinglunlist);
			break;

		// Unknown states use INVISIBLE, which, unlike GONE, keeps the icon's space in the layout.
		default:
			holder.icon.setVisibility(View.INVISIBLE);
			break;
		}
		// This list never shows the layout's label or rating bar.
		holder.yaoyue1_rect.setVisibility(View.GONE);
		holder.ratingBar.setVisibility(View.GONE);

		// Row height in px is 30 dp plus SCREEN_HEIGHT*5/6/7, worked in integer steps: with 1920,
		// 1920*5/6 = 1600 and 1600/7 = 228.
		android.widget.AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(Utils.SCREEN_WIDTH,
						Utils.Dp2Px(context, 30) + Utils.SCREEN_HEIGHT * 5 / 6 / 7);
		holder.layout.setLayoutParams(layoutParams);
		// Square avatar side, multiplied before dividing to keep precision: a SCREEN_HEIGHT of
		// 1920 gives 1920*60/480 = 240 px, set with a 15 dp left margin.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.SCREEN_HEIGHT * 60 / 480,
						Utils.SCREEN_HEIGHT * 60 / 480);
		params.setMargins(Utils.Dp2Px(context, 15), 0, 0, 0);
		holder.imageView.setLayoutParams(params);
		DownLoad.downLoadPhoto(context, record.getHeadUrl(), holder.imageView);
		holder.nameTextView.setText(record.getNickName());
		holder.replyTextView.setText(record.getInfoTime());
		holder.numTextView.setText(record.getDynamicContent());

		return convertView;
	}

}
