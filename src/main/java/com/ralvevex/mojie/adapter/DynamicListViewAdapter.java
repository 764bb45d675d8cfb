/*
 * ListView adapter for a timeline of Dynamic entries. Each row shows the entry's text, an optional
 * image with a photo count, and a day/month label. The label appears on the first row and on rows
 * whose day or month differ from the row above, so entries with the same date must sit next to
 * each other to share one label. Rows reuse their views through the ViewHolder kept in each view's
 * tag.
 */
package com.ralvevex.mojie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.mojie.model.Dynamic;

import java.util.List;

import my.test.models_app.R;

import tools.DownLoad;

public class DynamicListViewAdapter extends BaseAdapter{
	private List<Dynamic> list;
	LayoutInflater inflater;
	Context  context;
	/**
	 * Month labels are looked up by month number minus one.
	 */
	private String[] month=new String[]{"01月","02月","03月","04月","05月","06月","07月","08月","09月","10月","11月","12月"};
	/**
	 * width是外面listview的宽度
	 */
	private int width;
	public DynamicListViewAdapter(List<Dynamic> list,Context context,int width,int height){
		this.list = list;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.width=width;
		this.context=context;
	}
	
	/**
	 * 此方法用于刷新list是動態列表
	 */
	public void onDateChange(List<Dynamic> list) {
		// This only swaps the list and sends no notification, so the caller must call
		// notifyDataSetChanged to redraw.
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled convertView already carries its ViewHolder in its tag, so the view lookups
		// happen only when a row is first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_listview_dynamic, null);
			holder.mDay=(TextView)convertView.findViewById(R.id.tv_day);
			holder.mMonth=(TextView)convertView.findViewById(R.id.tv_month);
			holder.mDynamicInfo=(TextView)convertView.findViewById(R.id.tv_dynamic_info);
			holder.mPicNumber=(TextView)convertView.findViewById(R.id.tv_pic_number);
			holder.iv_dynamic_images=(ImageView)convertView.findViewById(R.id.iv_dynamic_images);
			holder.mLlDyanmicLeft=(LinearLayout)convertView.findViewById(R.id.ll_dynamic_left);
			holder.mLlDyanmicLeft.setLayoutParams(new LinearLayout.LayoutParams(width/2,LinearLayout.LayoutParams.WRAP_CONTENT));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Dynamic dynamic=list.get(position);
		// This runs on every bind and overrides the half width set at creation, so the left column
		// is a quarter of width.
		holder.mLlDyanmicLeft.setLayoutParams(new LinearLayout.LayoutParams(1*width/4,LinearLayout.LayoutParams.WRAP_CONTENT));
		// An empty image string means the entry has no photo, and both the image and the photo
		// count are then hidden.
		if(dynamic.getIv_dynamic_images().equals("")){
			holder.iv_dynamic_images.setVisibility(View.GONE);
		}else{
			holder.iv_dynamic_images.setVisibility(View.VISIBLE);
			DownLoad.downLoadPhoto(context, dynamic.getIv_dynamic_images(), holder.iv_dynamic_images);
		}
		//如果是第一条数据就直接显示月份和天
		if(position==0){
			// Days below 10 are zero-padded, e.g. 7 shows as 07. The month text comes from
			// month[m-1], and a month outside 1 to 12 leaves the label's previous text in place.
			if (dynamic.getmDay()<10) {
				for(int i=1;i<=12;i++){
					if(dynamic.getmMonth()==i){
						holder.mMonth.setText(month[i-1]);
						holder.mMonth.setVisibility(View.VISIBLE);
						break;
					}
				}
				holder.mDay.setText("0"+dynamic.getmDay());
				holder.mDay.setVisibility(View.VISIBLE);
				
			}else {
				for(int i=1;i<=12;i++){
					if(dynamic.getmMonth()==i){
						holder.mMonth.setText(month[i-1]);
						holder.mMonth.setVisibility(View.VISIBLE);
						break;
					}
				}
				holder.mDay.setText(dynamic.getmDay()+"");
				holder.mDay.setVisibility(View.VISIBLE);
			}
		}else if(position>=1) {// 如果不是第一条数据就判断和他上一条数据的号数是不是相同，如果相同就隐藏这一条，不同就显示他;
			if ((list.get(position-1).getmDay()==dynamic.getmDay())&&(list.get(position-1).getmMonth()==dynamic.getmMonth())) {
				// INVISIBLE rather than GONE keeps the label's space, so rows with a repeated date
				// stay aligned with labelled rows.
				holder.mDay.setVisibility(View.INVISIBLE);
				holder.mMonth.setVisibility(View.INVISIBLE);
			}else{
				if (dynamic.getmDay()<10) {
					for(int i=1;i<=12;i++){
						if(dynamic.getmMonth()==i){
							holder.mMonth.setText(month[i-1]);
							holder.mMonth.setVisibility(View.VISIBLE);
							break;
						}
					}
					holder.mDay.setText("0"+dynamic.getmDay());
					holder.mDay.setVisibility(View.VISIBLE);
				}else {
					for(int i=1;i<=12;i++){
						if(dynamic.getmMonth()==i){
							holder.mMonth.setText(month[i-1]);
							holder.mMonth.setVisibility(View.VISIBLE);
							break;
						}
					}
					holder.mDay.setText(dynamic.getmDay()+"");
					holder.mDay.setVisibility(View.VISIBLE);
				}
			}
		}
		holder.mDynamicInfo.setText(dynamic.getmDynamicInfo());
		if (!dynamic.getIv_dynamic_images().equals("")) {
			holder.mPicNumber.setText("共"+dynamic.getmPicNumber()+"张");
			holder.mPicNumber.setVisibility(View.VISIBLE);
		}else{
			holder.iv_dynamic_images.setVisibility(View.GONE);
			holder.mPicNumber.setVisibility(View.GONE);
		}
		return convertView;
	}
	class ViewHolder {
		LinearLayout rel;
		TextView mDay;//天
		TextView mMonth;//月份
		TextView mDynamicInfo;//文字信息
		TextView mPicNumber;//照片数量
		ImageView iv_dynamic_images;//照片
		LinearLayout mLlDyanmicLeft;
	}
}
