/*
 * RecyclerView adapter for a grid of photos taken from a URL array. onCreateViewHolder inflates
 * each cell and caches its image and container views in the holder. onBindViewHolder starts the
 * download, sizes the cell and forwards image taps with the item position to the registered
 * listener.
 */
package com.ralvevex.mojie.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import my.test.models_app.R;

import myviews.RoundAngleImageView;

import tools.DownLoad;

public class DynamicAdapter extends RecyclerView.Adapter<DynamicAdapter.MyViewHolder> {
	private String[] mData;
	private Context mContext;
	private OnItemClickListener listener;
	public static class MyViewHolder extends RecyclerView.ViewHolder{
		RoundAngleImageView imageView;
		LinearLayout layout;
		public MyViewHolder(View itemView) {
			super(itemView);
		}
	}
	public DynamicAdapter(String[] mData,Context context){
		this.mData = mData;
		this.mContext=context;
	}
	@Override
	public int getItemCount() {
		return mData == null ? 0 : mData.length;
	}
	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {
		DownLoad.downLoadPhoto(mContext, mData[position], holder.imageView);
		// Cells are square and a fifth of the screen width after 60px are set aside: a 1080px-wide
		// screen gives (1080-60)/5 = 204px.
		holder.layout.setLayoutParams(new LinearLayout.LayoutParams((mContext.getResources().getDisplayMetrics().widthPixels-60)/5,(mContext.getResources().getDisplayMetrics().widthPixels-60)/5));
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The handler is created at bind time but reads listener only when tapped, so a
				// listener set later still receives taps.
				listener.onItemClickListener(view,position);
			}
		});
	}
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycleview_dynamic, parent, false);
		MyViewHolder viewHolder = new MyViewHolder(view);
		viewHolder.imageView=(RoundAngleImageView) view.findViewById(R.id.iv_image_dynamic);
		viewHolder.layout=(LinearLayout) view.findViewById(R.id.ll_recyclerview_dynamic);
		return viewHolder;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}
	//创建接口
	public interface OnItemClickListener {
		void onItemClickListener(View view, int position);
	}

}
