/*
 * Shows Market entries as rows of the find_yaoyue1_item layout with the title, date, a count line
 * and a colored status label. getView reuses rows through a MyHolder kept in each view's tag and
 * sizes the row and image from the Utils screen size. It sets the label from a two-level switch,
 * first over getMarketState and then over getState. The list is held by reference, and setData
 * does not notify the list view.
 */
package adapters;

import android.content.Context;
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

public class FindHuodong1_ListViewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Market> data;

	public FindHuodong1_ListViewAdapter(Context context,
			ArrayList<Market> data) {
		super();
		this.context = context;
		this.data = data;
	}

	public FindHuodong1_ListViewAdapter() {
		super();
	}

	/**
	 * @return the data
	 */
	public ArrayList<Market> getData() {
		return data;
	}

	/**
	 * @param data
	 *            the data to set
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
		return position;
	}

	/**
	 * Holds the row's child views so that recycled rows skip the findViewById lookups.
	 */
	public class MyHolder {

		public TextView nameTextView;
		public TextView replyTextView;
		RatingBar ratingBar;
		public RoundAngleImageView imageView;
		public TextView yaoyue1_rect;
		public TextView numTextView;
		public LinearLayout layout;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Market findHuodong1 = data.get(position);
		MyHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.find_yaoyue1_item, parent, false);
			holder = new MyHolder();
			holder.numTextView = (TextView) convertView
					.findViewById(R.id.yaoyue1_huodongrenshu);
			holder.yaoyue1_rect = (TextView) convertView
					.findViewById(R.id.yaoyue1_rect);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.yaoyue1_ratingbar);
			holder.layout = (LinearLayout) convertView
					.findViewById(R.id.yaoyue1_itemlayout);
			holder.imageView = (RoundAngleImageView) convertView
					.findViewById(R.id.yaoyue1_image);
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.yaoyue1_huodongname);
			holder.replyTextView = (TextView) convertView
					.findViewById(R.id.yaoyue1_reply);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}
		// The count line is a fixed prefix followed by the value from getPlanMan.
		holder.numTextView.setText("报名人数:" + findHuodong1.getPlanMan());
		// The rating bar is hidden on every row, while the label stays visible for the state
		// switch below.
		holder.ratingBar.setVisibility(View.GONE);
		
		
		// Same row height as the other lists built on this layout: 30 dp plus SCREEN_HEIGHT*5/6/7,
		// so a height of 1920 gives 228 px plus 30 dp.
		android.widget.AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				Utils.SCREEN_WIDTH, Utils.Dp2Px(context, 30)
						+ Utils.SCREEN_HEIGHT * 5 / 6 / 7);
		holder.layout.setLayoutParams(layoutParams);
		// Square image side of SCREEN_HEIGHT*60/480, for example 240 px at 1920, with a 15 dp left
		// margin.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				Utils.SCREEN_HEIGHT * 60 / 480,
				Utils.SCREEN_HEIGHT * 60 / 480);
		params.setMargins(Utils.Dp2Px(context, 15), 0, 0, 0);
		holder.imageView.setLayoutParams(params);
		DownLoad.downLoadPhoto(context, findHuodong1.getHeadUrl(),
				holder.imageView);
		holder.nameTextView.setText(findHuodong1.getTitle());
		holder.replyTextView.setText(findHuodong1.getActDate());
		// For market state 1 the label follows getState; market state 2 shows the same gray label
		// as inner state 4; any other market state leaves the label unchanged.
		switch (findHuodong1.getMarketState()) {
		case 1:
			// States 1 and 3 use the pink background with text color 255,126,160; states 2, 4 and
			// 5 use the gray background with 153,153,153; other values change nothing.
			switch (findHuodong1.getState()) {
			case 1:
				holder.yaoyue1_rect.setText("待定");
				holder.yaoyue1_rect.setBackgroundResource(R.drawable.pink_bg);
				holder.yaoyue1_rect.setTextColor(Color.rgb(255, 126, 160));
				break;
			case 2:
				holder.yaoyue1_rect.setText("已取消");
				holder.yaoyue1_rect.setBackgroundResource(R.drawable.gray_bg);
				holder.yaoyue1_rect.setTextColor(Color.rgb(153, 153, 153));
				break;
			case 3:
				holder.yaoyue1_rect.setText("已录用");
				holder.yaoyue1_rect.setBackgroundResource(R.drawable.pink_bg);
				holder.yaoyue1_rect.setTextColor(Color.rgb(255, 126, 160));
				break;
			case 4:
				holder.yaoyue1_rect.setText("已完成");
				holder.yaoyue1_rect.setBackgroundResource(R.drawable.gray_bg);
				holder.yaoyue1_rect.setTextColor(Color.rgb(153, 153, 153));
				break;
			case 5:
				holder.yaoyue1_rect.setText("已结束");
				holder.yaoyue1_rect.setBackgroundResource(R.drawable.gray_bg);
				holder.yaoyue1_rect.setTextColor(Color.rgb(153, 153, 153));
				break;
			default:
				break;
			}
			break;
		case 2:
			holder.yaoyue1_rect.setText("已完成");
			holder.yaoyue1_rect.setBackgroundResource(R.drawable.gray_bg);
			holder.yaoyue1_rect.setTextColor(Color.rgb(153, 153, 153));
			break;

		default:
			break;
		}

		return convertView;
	}

}
