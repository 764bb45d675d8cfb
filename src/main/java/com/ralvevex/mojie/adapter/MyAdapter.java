/*
 * RecyclerView adapter for a grid of round photos taken from a URL array. onCreateViewHolder
 * inflates each cell and caches its image and container in the holder. onBindViewHolder starts the
 * download, sizes the cell and wires image taps to the registered listener with the item position.
 */
package com.ralvevex.mojie.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import my.test.models_app.R;

import myviews.RoundImageView;

import tools.DownLoad;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
	private String[] mDataset;
	private Context mContext;
	private OnItemClickListener listener;
	public void setOnItemClickListener(OnItemClickListener listener){  
        this.listener=listener;  
    } 
	public static class ViewHolder extends RecyclerView.ViewHolder {
		RoundImageView mImageView;
		RelativeLayout rl;
		public ViewHolder(View v) {
			super(v);
		}
	}
	public MyAdapter(String[] dataset,Context context) {
		mDataset = dataset;
		this.mContext=context;
	}
	@Override
	public int getItemCount() {
		return mDataset == null ? 0 : mDataset.length;
	}
	@Override
	public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		//每一个item的布局
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycleview, parent, false);
		ViewHolder holder = new ViewHolder(v);
		holder.mImageView = (RoundImageView) v.findViewById(R.id.iv_image);
		holder.rl = (RelativeLayout) v.findViewById(R.id.rl_item_image);
		return holder;
	}
	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		DownLoad.downLoadPhoto(mContext, mDataset[position], holder.mImageView);
		// Cells are square, (screen width - 60px) / 5 on each side, e.g. 204px on a 1080px-wide
		// screen.
		holder.rl.setLayoutParams(new RelativeLayout.LayoutParams((mContext.getResources().getDisplayMetrics().widthPixels-60)/5,(mContext.getResources().getDisplayMetrics().widthPixels-60)/5));
		// A click handler is attached only when a listener is already set at bind time.
		// setOnItemClickListener must therefore be called before items are bound, or those rows
		// stay unclickable until they are bound again.
		if (listener!=null) {
			holder.mImageView.setOnClickListener(new View.OnClickListener() {  
				@Override  
				public void onClick(View v) {  
					listener.onItemClickListener(v,position);  
				}  
			});  
		}  
	}
	//创建接口
	public interface OnItemClickListener{  
		void onItemClickListener(View view, int position);  
	}  
}
