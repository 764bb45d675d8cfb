/*
 * Shows a list of HomeDresser entries two to a row, each half showing a downloaded photo, nick
 * name and city. getCount halves the list size, and getView maps a row position to list indices
 * position*2 and position*2+1. Tapping a filled photo opens MainActivity with that entry's user
 * id.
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
import android.widget.TextView;

import com.example.home.HomeDresser;
import com.ralvevex.mojie.MainActivity;

import java.util.ArrayList;

import my.test.models_app.R;

import tools.DownLoad;
import tools.Utils;

public class HomechildAdapter1 extends BaseAdapter {
	private ArrayList<HomeDresser> datas;
	private Context context;
	
	public HomechildAdapter1(Context context, ArrayList<HomeDresser> object) {
		this.datas = object;
		LayoutInflater.from(context);
		this.context=context;
	}
	public void setOnItemClickListener(com.ralvevex.mojie.adapter.MyAdapter.OnItemClickListener listener){
			
		}

	// Each row shows two entries
	@Override
	public int getCount() {
		// Odd sizes round up. For example, 5 entries give 3 rows, and the last row shows only the
		// fifth entry.
		return (datas == null) ? 0 : (datas.size()+1)/2;
	}
	
	public Object getDatas() {
		return datas;
	}

	
	public void setDatas(ArrayList<HomeDresser> list_comment) {
		this.datas = list_comment;
	}

	
	@Override
	public Object getItem(int position) {
		return 2;
	}

	
	@Override
	public long getItemId(int position) {
		return 2;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// Rows are inflated once and then reused through the ViewHolder kept in the view's tag, so
		// any field set below must also be reset when it does not apply.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.homechild_item1, parent, false);
			
			
			holder = new ViewHolder();
			holder.mt1=(ImageView)convertView.findViewById(R.id.mt1);
			holder.mt2=(ImageView)convertView.findViewById(R.id.mt2);
			holder.name1=(TextView)convertView.findViewById(R.id.name1);
			holder.place1=(TextView)convertView.findViewById(R.id.place1);
			holder.name2=(TextView)convertView.findViewById(R.id.name2);
			holder.place2=(TextView)convertView.findViewById(R.id.place2);
			holder.swennnn=(LinearLayout)convertView.findViewById(R.id.swennnn);
			convertView.setTag(holder);
			
		} else {
			 holder = (ViewHolder) convertView.getTag();
			
		}
		// Row height is the screen height scaled by 302/1294, multiplying first so integer
		// division loses less. A 1920-pixel screen gives 1920*302/1294 = 448.
		holder.swennnn.setLayoutParams(new AbsListView.LayoutParams(
				Utils.SCREEN_WIDTH,Utils.SCREEN_HEIGHT*302/1294));
	// The left index always lies inside the list, because position < (size+1)/2 means position*2
	// <= size-1. The entry needs at least one image URL, since get(0) is read directly.
	if(datas.get(position*2)!=null){
		DownLoad.downLoadPhoto(context,datas.get(position * 2).getImgUrl().get(0), holder.mt1);
		
		
		holder.name1.setText(datas.get(position*2).getNickName());
		holder.place1.setText(datas.get(position*2).getCity());
		holder.mt1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// userid1 is set just before the intent is built, and the entry is looked up at
				// click time, so a tap sends the id found at that index in the current list.
				userid1=datas.get(position*2).getUserId();
				Intent it=new Intent(context,MainActivity.class);
				it.putExtra("userid", userid1);
				context.startActivity(it);
				
			}
		});
	}
		// The right half exists only when position*2+1 is inside the list. With 5 entries, row 2
		// has left index 4 and right index 5, which fails the check.
		if(position*2+1<datas.size() && datas.get(position*2+1)!=null){
			
			holder.name2.setText(datas.get(position*2+1).getNickName());
			DownLoad.downLoadPhoto(context,datas.get(position * 2+1).getImgUrl().get(0), holder.mt2);
			
			holder.place2.setText(datas.get(position*2+1).getCity());
			holder.mt2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					userid2=datas.get(position*2+1).getUserId();
					Intent it=new Intent(context,MainActivity.class);
					it.putExtra("userid", userid2);
					context.startActivity(it);
					
				}
			});
			} else {
				// Clearing the text, image and click listener stops a reused row from still
				// showing, or opening, the entry that filled it before.
				holder.name2.setText("");
				holder.place2.setText("");
				holder.mt2.setImageDrawable(null);
				holder.mt2.setOnClickListener(null);
			}
	return convertView;
	}
	
	public class ViewHolder {
        ImageView mt1,mt2;
TextView name1,place1,name2,place2;
LinearLayout swennnn;
		
	}
	private int userid1;
private int userid2;
}
