/*
 * Shows DynamicNewInfo records as rows of the find_yaoyue1_item layout and opens
 * PersonalDynamicDetailAtivity for the tapped record. getView reuses row views through a MyHolder
 * kept in each view's tag, chooses the icon from the record's state, sizes the row and avatar from
 * the Utils screen size, fills in the texts and attaches a click listener. The list is held by
 * reference, and neither setData nor addData notifies the list view, so callers must do that
 * themselves.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralvevex.mojie.PersonalDynamicDetailAtivity;

import java.util.ArrayList;

import models.DynamicNewInfo;

import my.test.models_app.R;

import myviews.RoundAngleImageView;

import tools.DownLoad;
import tools.Utils;

public class DynamicNewListAdapter extends BaseAdapter {

	private Context	context;
	private ArrayList<DynamicNewInfo>	data;

	public DynamicNewListAdapter(Context context, ArrayList<DynamicNewInfo> data){
		super();
		this.context = context;
		this.data = data;
	}

	public DynamicNewListAdapter(){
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
	 * Appends to the list, creating it when none is set; the argument must not be null. Earlier
	 * rows keep their positions, and so keep their item ids.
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
		// Expects data to be set and position to be in range; otherwise the list access throws.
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
		// Reset first, since a recycled row may carry an icon hidden for an earlier record.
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

		// Unknown states use GONE, so the icon takes no space in the row.
		default:
			holder.icon.setVisibility(View.GONE);
			break;
		}
		holder.yaoyue1_rect.setVisibility(View.GONE);
		holder.ratingBar.setVisibility(View.GONE);

		// Row height is 30 dp plus SCREEN_HEIGHT*5/6/7 in integer steps; a 1920 px screen gives
		// 1600 and then 228 px.
		android.widget.AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(Utils.SCREEN_WIDTH,
						Utils.Dp2Px(context, 30) + Utils.SCREEN_HEIGHT * 5 / 6 / 7);
		holder.layout.setLayoutParams(layoutParams);
		// Square avatar side, for example 1920*60/480 = 240 px; multiplying first avoids losing
		// precision in the division.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.SCREEN_HEIGHT * 60 / 480,
						Utils.SCREEN_HEIGHT * 60 / 480);
		params.setMargins(Utils.Dp2Px(context, 15), 0, 0, 0);
		holder.imageView.setLayoutParams(params);
		DownLoad.downLoadPhoto(context, record.getHeadUrl(), holder.imageView);
		holder.nameTextView.setText(record.getNickName());
		holder.replyTextView.setText(record.getInfoTime());
		holder.numTextView.setText(record.getDynamicContent());

		
		// A new listener is set on every bind, so a recycled row opens the record it now shows
		// rather than the one it was first built for.
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int dynamicId = record.getDynamicId();
				Intent intent = new Intent(context, PersonalDynamicDetailAtivity.class);
				// The detail screen receives the record's id under dynamicId, with finishFlag set
				// to 0.
				intent.putExtra("dynamicId", dynamicId);
				intent.putExtra("finishFlag", 0);
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

}
