/*
 * Lists MoreDatas entries, each row showing the first image, nick name, city and a price label
 * chosen from a numeric price code. addLstImageItem appends further pages to the held list, while
 * setDatas replaces it. Rows are reused through the ViewHolder kept in each view's tag.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.MoreServer.MoreDatas;

import java.util.ArrayList;

import my.test.models_app.R;

import tools.DownLoad;

public class MoreAdapter extends BaseAdapter {
	private ArrayList<MoreDatas> datas;
	private LayoutInflater inflater;
	private Context context;

	/**
	 * Appends rather than replaces, and creates the list on the first call. A null argument throws
	 * from addAll, and the rows change only after notifyDataSetChanged is called.
	 */
	public void addLstImageItem(ArrayList<MoreDatas> data) { // 添加数据
		if (this.datas == null) {
			this.datas = new ArrayList<MoreDatas>();
			datas.addAll(data);
		} else {
			this.datas.addAll(data);
		}

	}
public void setOnItemClickListener(com.ralvevex.mojie.adapter.MyAdapter.OnItemClickListener listener){
		
	}
	public ArrayList<MoreDatas> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<MoreDatas> datas) {
		this.datas = datas;
	}

	public MoreAdapter(Context context, ArrayList<MoreDatas> lstImageItem) {
		this.context = context;
		this.datas = lstImageItem;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		MoreDatas imageItem = datas.get(position);
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_more, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.image1);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tex);
			holder.placeTextView = (TextView) convertView.findViewById(R.id.tex1);
			holder.moneyTextView = (TextView) convertView.findViewById(R.id.tex2);
			holder.lay_more = (LinearLayout) convertView.findViewById(R.id.lay_more);
			
			convertView.setTag(holder);

		} else {
			holder= (ViewHolder) convertView.getTag();
		}
		
		if(datas!=null){
			// An entry with no image URLs clears the image, so a reused row does not keep the
			// previous entry's picture.
			if(imageItem.getImgUrl().size() == 0){
				holder.imageView.setImageBitmap(null);
			}else{
				if (imageItem.getImgUrl().size() >= 0) {
					DownLoad.downLoadPhoto(context,imageItem.getImgUrl().get(0),holder.imageView);
				}
			}
		// A null name or city clears the view's text.
		if(imageItem.getNickName()!=null){
			holder.nameTextView.setText(imageItem.getNickName());
		}else{
			holder.nameTextView.setText("");
		}
		if(imageItem.getCity()!=null){
			holder.placeTextView.setText(imageItem.getCity());
		}else{
			holder.placeTextView.setText("");
		}
		if(imageItem.getPrice()!=null){
			// The price is parsed from its string form into a code from 0 to 4, and each code maps
			// to a fixed label. A price that is not an integer throws NumberFormatException. A
			// null price, or a code outside 0 to 4, leaves the earlier text in place.
			switch (Integer.parseInt(imageItem.getPrice().toString())) {
			case 0:
				holder.moneyTextView.setText("面议");
				break;
			case 1:
				holder.moneyTextView.setText("0-500元");
				break;
			case 2:
				holder.moneyTextView.setText("501-1000元");
				break;
			case 3:
				holder.moneyTextView.setText("1001-2000元");
				break;
			case 4:
				holder.moneyTextView.setText("2000元以上");
				break;

			default:
				break;
		}
		}
			}return convertView;
		}

	public class ViewHolder {
		ImageView imageView;
		TextView nameTextView, moneyTextView, placeTextView;
		LinearLayout lay_more;
	}

}
