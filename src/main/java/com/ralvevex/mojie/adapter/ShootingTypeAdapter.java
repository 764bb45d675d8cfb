/*
 * Turns a list of ShootingType into rows for a list view. Each row is inflated from
 * shootingtype_item, or reused from a scrolled-off row, and shows the item's type, style and price
 * strings.
 */
package com.ralvevex.mojie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvevex.mojie.model.ShootingType;

import java.util.List;

import my.test.models_app.R;

/**
 * Rows of shooting types: type, style and price text.
 */
public class ShootingTypeAdapter extends BaseAdapter {
	private List<ShootingType> list;
	private Context context;

	public ShootingTypeAdapter(List<ShootingType> list, Context context) {
		this.list = list;
		this.context = context;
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
		// The position serves as the row id, so ids follow list order and are not stable when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against the parent without attaching gives the row the list's layout
			// params. A reused row is refilled in full below, so no stale text survives.
			convertView = LayoutInflater.from(context).inflate(R.layout.shootingtype_item, parent, false);
		}
		ShootingType item = list.get(position);
		((TextView) convertView.findViewById(R.id.shootingtype_type)).setText(item.getType());
		((TextView) convertView.findViewById(R.id.shootingtype_style)).setText(item.getStyle());
		((TextView) convertView.findViewById(R.id.shootingtype_price)).setText(item.getPrice());
		return convertView;
	}
}
