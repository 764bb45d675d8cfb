/*
 * Shows one HomeDresser per row as a single image, the first of the entry's image URLs. Tapping it
 * opens MainActivity with the entry's user id.
 */
package com.example.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.home.HomeDresser;
import com.ralvevex.mojie.MainActivity;

import java.util.ArrayList;

import my.test.models_app.R;

import tools.DownLoad;
import tools.Utils;

public class HomechildAdapter3 extends BaseAdapter {
	private ArrayList<HomeDresser> datas;
	private Context context;
	
	public HomechildAdapter3(Context context, ArrayList<HomeDresser> object) {
		this.context=context;
		this.datas = object;
		LayoutInflater.from(context);
	}
	public void setOnItemClickListener(com.ralvevex.mojie.adapter.MyAdapter.OnItemClickListener listener){
		
	}
	

	
	public Object getDatas() {
		return datas;
	}

	
	public void setDatas(ArrayList<HomeDresser> list_comment) {
		this.datas = list_comment;
	}
	
	@Override
	public int getCount() {
		return (datas == null) ? 0 : datas.size();
	}

	
	@Override
	public Object getItem(int position) {
		return position;
	}

	
	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder  = null;
				
				if (convertView == null) {
					 holder = new ViewHolder();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.homechildblack, parent, false);
				
					convertView.setTag(holder);
				} else {
					 holder = (ViewHolder) convertView.getTag();
					}
		
				// The row returned is this freshly inflated homechild_item3 view with a new
				// holder, so each call starts from the layout's defaults.
				View convertView1 = LayoutInflater.from(context).inflate(
							R.layout.homechild_item3, parent, false);
		holder = new ViewHolder();
		holder.hz1=(ImageView)convertView1.findViewById(R.id.hz1);
		holder.sweenn2=(LinearLayout)convertView1.findViewById(R.id.sweenn2);
		// The height ratio here is 305/1294 of the screen height, a little taller than the
		// 302/1294 rows of the other child adapters. A 1294-pixel screen gives 305.
		holder.sweenn2.setLayoutParams(new AbsListView.LayoutParams(
				Utils.SCREEN_WIDTH,Utils.SCREEN_HEIGHT*305/1294));
		if(datas.get(position)!=null){
			if(datas.get(position).getImgUrl()!=null){
				// The image and the click listener are set only when the entry is non-null and has
				// at least one URL. Otherwise the row shows the layout's default image and ignores
				// taps.
				if(datas.get(position).getImgUrl().size()>0){
				DownLoad.downLoadPhoto(context,datas.get(position).getImgUrl().get(0), holder.hz1);
			holder.hz1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					Intent it2 = new Intent(context, MainActivity.class);
					// The entry is looked up again when tapped, so the user id comes from whatever
					// list datas holds at that moment.
					it2.putExtra("userid", datas.get(position).getUserId());
					context.startActivity(it2);
					
				}
			});
				}}
		}
	
	return convertView1;
	}
	
	public class ViewHolder {
        ImageView hz1;
        LinearLayout sweenn2;

		
	}

}
