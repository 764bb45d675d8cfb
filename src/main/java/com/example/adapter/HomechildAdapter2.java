/*
 * Shows one Photographer per row: a round head image, nick name, city and three work images, all
 * downloaded through DownLoad.downLoadPhoto. Tapping the syfirst area opens MainActivity with the
 * photographer's user id.
 */
package com.example.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.home.Photographer;
import com.ralvevex.mojie.MainActivity;

import java.util.ArrayList;

import my.test.models_app.R;

import myviews.RoundAngleImageView;
import myviews.RoundImageView;

import tools.DownLoad;
import tools.Utils;

public class HomechildAdapter2 extends BaseAdapter {
	private ArrayList<Photographer> datas;
	private Context context;
	
	public HomechildAdapter2(Context context, ArrayList<Photographer> object) {
		this.context=context;
		this.datas = object;
		LayoutInflater.from(context);
	}
	public void setOnItemClickListener(com.ralvevex.mojie.adapter.MyAdapter.OnItemClickListener listener){
			
		}
	
	
	
	public Object getDatas() {
		return datas;
	}

	
	public void setDatas(ArrayList<Photographer> list_comment) {
		this.datas = list_comment;
	}
	@Override
	public int getCount() {
		return (datas == null) ? 0 :datas.size();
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
		ViewHolder holder  ;
				
				if (convertView == null) {
					 holder = new ViewHolder();
					convertView = LayoutInflater.from(context).inflate(
							R.layout.homechildblack, parent, false);
				
					convertView.setTag(holder);
				} else {
					 holder = (ViewHolder) convertView.getTag();
					}
		// Each call builds a fresh holder and inflates homechild_item2, and this is the view
		// returned, so nothing from an earlier row carries over.
		holder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(
				R.layout.homechild_item2, parent, false);
		holder.headu1=(RoundImageView)convertView.findViewById(R.id.headu1);
		holder.name7=(TextView)convertView.findViewById(R.id.name7);
		holder.place7=(TextView)convertView.findViewById(R.id.place7);
		holder.sy1=(RoundAngleImageView)convertView.findViewById(R.id.sy1);
		holder.sy2=(RoundAngleImageView)convertView.findViewById(R.id.sy2);
		holder.sy3=(RoundAngleImageView)convertView.findViewById(R.id.sy3);
		holder.sweenn1=(LinearLayout)convertView.findViewById(R.id.sweenn1);
		holder.syfirst=(LinearLayout)convertView.findViewById(R.id.syfirst);
		// Row height is the screen height scaled by 302/1294. A 1294-pixel screen gives exactly
		// 302, and a 1920-pixel screen gives 448.
		holder.sweenn1.setLayoutParams(new AbsListView.LayoutParams(
				Utils.SCREEN_WIDTH,Utils.SCREEN_HEIGHT*302/1294));
		
		
		// A null entry leaves the freshly inflated row without data and without a click listener.
		if(datas.get(position)!=null){
			// The head image is downloaded only when a URL is present. Otherwise headu1 keeps the
			// image from the layout.
			if(datas.get(position).getHeadUrl()!=null){
			DownLoad.downLoadPhoto(context,datas.get(position).getHeadUrl(), holder.headu1);
			}
		holder.name7.setText(datas.get(position).getNickName());
		
		holder.place7.setText(datas.get(position).getCity());
		
			// Each of the three slots is skipped when its URL element is null. The list must still
			// hold at least three elements, because get(0), get(1) and get(2) are read directly
			// and a shorter list throws IndexOutOfBoundsException.
			if(datas.get(position).getImgUrl()!=null){
				if(datas.get(position).getImgUrl().get(0)!=null){
				DownLoad.downLoadPhoto(context,datas.get(position).getImgUrl().get(0), holder.sy1);
				}
				if(datas.get(position).getImgUrl().get(1)!=null){
				DownLoad.downLoadPhoto(context,datas.get(position).getImgUrl().get(1), holder.sy2);}
				if(datas.get(position).getImgUrl().get(2)!=null){
				DownLoad.downLoadPhoto(context,datas.get(position).getImgUrl().get(2), holder.sy3);
				}
			}
			
		holder.syfirst.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent it=new Intent(context,MainActivity.class);
				// The photographer is read from datas again at click time, using the captured
				// position.
				it.putExtra("userid",datas.get(position).getUserId());
				context.startActivity(it);
				
			}
		});
		}
	return convertView;
	}
	
	public class ViewHolder {
        RoundImageView headu1;
        RoundAngleImageView sy1,sy2,sy3;
        LinearLayout sweenn1,syfirst,black;
TextView name7,place7;

		
	}

}
