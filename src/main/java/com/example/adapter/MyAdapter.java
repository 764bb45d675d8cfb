package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Generic adapter that inflates layoutID for every row.
 */
public class MyAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, Object>> list;
	private int[] ItemIDs;
	private LayoutInflater mInflater;
	private int layoutID;
	
	

	/**
	* MyAdapter构造函数
	*
	* @param context 数据绑定的视图上下文
	* @param listItem 需要绑定的数据
	* @param layoutID 每一项Item的布局
	* @param flag 数据绑定的标记，对应于HashMap里面的键
	* @param ItemIDs 每一项Item布局里面控件的ID
	*/
	public MyAdapter(Context context, ArrayList<HashMap<String, Object>> listItem, int layoutID, String[] flag, int[] ItemIDs) {
		super();
		this.mInflater = LayoutInflater.from(context);
		this.list =listItem;
		this.layoutID = layoutID;
		this.ItemIDs = ItemIDs;
	}

	public int getCount() {
		// list must be non-null. Unlike the other adapters, this one has no null check.
		return list.size();
	}

	public Object getItem(int position) {
		// Returns the data map bound to the row at this position.
		return list.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		

			// A new view is inflated on every call with no parent, and convertView is not reused.
			// addListener is then called on it.
			convertView = mInflater.inflate(layoutID, null);
			addListener(convertView);

		return convertView;
	}

	public static class ViewHolder {

	}

	private void addListener(final View convertView) {

	}
}
