/*
 * Builds a three-section home list in which each position inflates its own layout holding a nested
 * ScrollDisabledListView and a "more" button. Position 0 gives datas.getObjects().getModel() to
 * HomechildAdapter1, position 1 gives getPhotographer() to HomechildAdapter2, and position 2 gives
 * getDresser() to HomechildAdapter3. All three sections read the same Home object held in datas.
 * Each "more" button starts More with role_type set to its section number, 1, 2 or 3.
 */
package com.example.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.example.activitys.More;
import com.example.activitys.ScrollDisabledListView;
import com.example.home.Home;

import my.test.models_app.R;

import tools.Utils;

public class HomeAdapter extends BaseAdapter{
	private Context context;
private Home datas;
	public HomeAdapter(FragmentActivity context, Home list_comment) {

		this.context = context;
		this.datas = list_comment;
		LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The section count is three whenever a Home is set and 0 otherwise, so getView is never
		// asked for a section while datas is null.
		return ((datas == null) ? 0 : 3);
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Each position is its own view type, 0 to 2, which matches getViewTypeCount, so a view
		// built for one section is never offered to another.
		return position;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored. Every call makes a new holder and inflates the section's layout
		// again, so the nested adapter is rebuilt from datas each time the row is drawn.
		ViewHolder holder = new ViewHolder();
		switch (position) {
		case 0:
			convertView = LayoutInflater.from(context).inflate(
					R.layout.home_item1, parent, false);
			holder.listhome1 = (ScrollDisabledListView)convertView.findViewById(R.id.listhome1);
			holder.plate_Layout=(LinearLayout)convertView.findViewById(R.id.plate_Layout);
			// Returning true on ACTION_MOVE consumes drag events before the nested list's own
			// touch handling sees them, so that list does not scroll by itself. Other actions
			// return false and reach the list normally.
			holder.listhome1.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean disallowIntercept = false;
					switch (event.getAction()) {
			        case MotionEvent.ACTION_MOVE:
			            disallowIntercept = true;
			        }
					return disallowIntercept;
				}
			});
			holder.more1=(LinearLayout)convertView.findViewById(R.id.more1);
			
			convertView.setTag(holder);
			holder.more1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent it=new Intent(context,More.class);
					it.putExtra("role_type",1);
					context.startActivity(it);
					
				}
			});
			holder.listhome1.setAdapter(new HomechildAdapter1(context, datas.getObjects().getModel()));
			// The title bar is given the fixed size Utils.TITLE_WIDTH by Utils.TITLE_HEIGHT in
			// place of the size from its layout.
			holder.plate_Layout.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
			break;
		case 1:
			convertView = LayoutInflater.from(context).inflate(
					R.layout.home_item2, parent, false);
			holder.listhome2 = (ScrollDisabledListView)convertView.findViewById(R.id.listhome2);
			holder.listhome2.setDividerHeight(0);
			holder.plate_Layout1=(LinearLayout)convertView.findViewById(R.id.plate_Layout1);
			holder.more2=(LinearLayout)convertView.findViewById(R.id.more2);
			holder.listhome2.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean disallowIntercept = false;
					switch (event.getAction()) {
			        case MotionEvent.ACTION_MOVE:
			            disallowIntercept = true;
			        }
					return disallowIntercept;
				}
			});
			
			holder.more2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent it=new Intent(context,More.class);
					it.putExtra("role_type",2);
					context.startActivity(it);
					
				}
			});
			holder.listhome2.setAdapter(new HomechildAdapter2(context,datas.getObjects().getPhotographer()));
			holder.plate_Layout1.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
			break;
		case 2:
			convertView = LayoutInflater.from(context).inflate(
					R.layout.home_item3, parent, false);
			holder.plate_Layout2=(LinearLayout)convertView.findViewById(R.id.plate_Layout2);
			holder.listhome3 = (ScrollDisabledListView)convertView.findViewById(R.id.listhome3);
			holder.more3=(LinearLayout)convertView.findViewById(R.id.more3);
			holder.listhome3.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean disallowIntercept = false;
					switch (event.getAction()) {
			        case MotionEvent.ACTION_MOVE:
			            disallowIntercept = true;
			        }
					return disallowIntercept;
				}
			});
			holder.more3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent it=new Intent(context,More.class);
					it.putExtra("role_type",3);
					context.startActivity(it);
					
				}
			});
			holder.listhome3.setAdapter(new HomechildAdapter3(context,datas.getObjects().getDresser()));
			holder.plate_Layout2.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
			break;
		default:
			break;
		}

		return convertView;
	}

	public Home getDatas() {
		return datas;
	}

	/**
	 * Only swaps the reference. The sections show the new Home after notifyDataSetChanged is
	 * called.
	 */
	public void setDatas(Home all_home) {
		this.datas = all_home;
	}
	
	 public void setOnItemClickListener(com.ralvevex.mojie.adapter.MyAdapter.OnItemClickListener listener){
			
		}
	/**
	 * Only the fields of the section inflated in getView are filled. The other sections' fields
	 * stay null.
	 */
	public class ViewHolder {
		LinearLayout more1,more2,more3,plate_Layout,plate_Layout1,plate_Layout2;
		ScrollDisabledListView listhome1,listhome2,listhome3;



	}

}
