/*
 * Fills a grid with text labels from a list of strings and highlights the one cell whose position
 * equals index. Each cell's default text colours and background are saved when it is first
 * inflated, so a reused cell can be returned to normal.
 */
package com.example.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import my.test.models_app.R;

public class HomemainAdapter extends BaseAdapter{
	private ArrayList<String> map;
	private Context content;
	/**
	 * Position to highlight, fixed at construction. The one-argument constructor leaves map null,
	 * so getCount returns 0 and nothing is drawn.
	 */
	private int index;

	public HomemainAdapter(Context content,ArrayList<String> map,int index){
		this.map=map;
		this.content=content;
		this.index=index;
	}
	public HomemainAdapter(Context content) {
		this.content=content;
	}

	@Override
	public int getCount() {
		return (map != null) ? map.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			LayoutInflater mInflater = LayoutInflater.from(content);
			convertView = mInflater.inflate(R.layout.item_maingrid, parent,false);
			holder = new ViewHolder();
			
			holder.item_gridview1=(TextView)convertView.findViewById(R.id.item_gridview1);
			// The layout's original colours and background are captured before any highlighting. A
			// recycled cell that was highlighted can then be restored exactly.
			holder.defaultTextColors=holder.item_gridview1.getTextColors();
			holder.defaultBackground=holder.item_gridview1.getBackground();
			convertView.setTag(holder);
			
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
			holder.item_gridview1.setText(map.get(position));
			// Only the label at index gets white text and the bordermain1 background. Other
			// labels get the colour and background from the inflated layout.
			if(position==index){
				holder.item_gridview1.setTextColor(Color.parseColor("#FFFFFF"));
				holder.item_gridview1.setBackgroundResource(R.drawable.bordermain1);
			}else{
				holder.item_gridview1.setTextColor(holder.defaultTextColors);
				holder.item_gridview1.setBackgroundDrawable(holder.defaultBackground);
			}
			
		
		
		return convertView;
	}
	public class ViewHolder{
		TextView item_gridview1;
		ColorStateList defaultTextColors;
		Drawable defaultBackground;
		
	}
	
}
