/*
 * Feeds an Android list either product rows (type 0, from Products) or one of three bill rows
 * (types 1 to 3, from Pays), depending on which constructor built it. getCount, getItem and
 * getView read whichever list is set, and when both are set the pays list is the one counted and
 * returned. getView inflates a row only when no recycled view is passed in, caches its child views
 * in a ViewHolder stored as the view's tag, then fills the text and attaches a click listener that
 * opens a detail activity with the row's data as extras. The add methods append further items to
 * the current lists, and setdata and removedata replace or empty them.
 */
package com.example.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.activitys.Billintochild;
import com.example.activitys.Shangchengbuy;
import com.example.home.Pays;
import com.example.home.Products;

import java.util.ArrayList;

import my.test.models_app.R;

import myviews.RoundAngleImageView;

import tools.DownLoad;
import tools.Utils;

public class ShangchengAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Selects the row layout in getView: 0 for the product layout, 1 to 3 for the bill layout,
	 * which differ only in the unit suffix and in the "iii" extra passed on click.
	 */
	private int type = 0;
	private ArrayList<Products> products;
	private ArrayList<Pays> pays;

	/**
	 * Used for bill lists; products stays null, so counts and items come from pays.
	 */
	public ShangchengAdapter(Context context, int type, ArrayList<Pays> pays) {
		this.type = type;
		this.pays = pays;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Used for the product list; type keeps its default of 0, so getView uses the product layout.
	 */
	public ShangchengAdapter(Context context, ArrayList<Products> products) {
		this.products = products;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Pays is checked first: pays null and five products gives 5; both lists null gives 0.
		return pays != null ? pays.size() : products != null ? products.size()
				: 0;
	}

	@Override
	public Object getItem(int position) {
		// Follows the same preference as getCount, so positions line up with the counted list.
		return pays != null ? pays.get(position) : products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends another page of products; when no list exists yet a new one is made and filled, so
	 * the caller's list is not kept. None of these methods call notifyDataSetChanged, so the list
	 * view only redraws once the caller does.
	 */
	public void addLstImageItem1(ArrayList<Products> products) {
		if (this.products == null) {
			this.products = new ArrayList<Products>();
			this.products.addAll(products);
		} else {
			this.products.addAll(products);
		}

	}

	/**
	 * Same append-or-create step as addLstImageItem1, applied to the bill list.
	 */
	public void addLstImageItem(ArrayList<Pays> datas) {
		if (this.pays == null) {
			this.pays = new ArrayList<Pays>();
			this.pays.addAll(datas);
		} else {
			this.pays.addAll(datas);
		}
	}

	/**
	 * Replaces the bill list by reference, so later changes to the caller's list show up here.
	 */
	public void setdata(ArrayList<Pays> datas) {
		this.pays = datas;
	}

	/**
	 * Empties the product list in place; the bill list is left as it is.
	 */
	public void removedata() {
		products.clear();

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {


		if (type == 0) {

			ViewHolder holder = null;
			// A null convertView means no row is available to recycle, so one is inflated and its
			// child views are looked up once and stored in the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.shangchenglefe_item,
						null);
				holder = new ViewHolder();
				holder.schigh = (LinearLayout) convertView
						.findViewById(R.id.schigh);
				holder.shangchenghua = (RoundAngleImageView) convertView
						.findViewById(R.id.shangchenghua);
				holder.shangchenghuaname = (TextView) convertView
						.findViewById(R.id.shangchenghuaname);
				holder.shhangchenghuanumber = (TextView) convertView
						.findViewById(R.id.shhangchenghuanumber);
				holder.shangchenghuacontent = (TextView) convertView
						.findViewById(R.id.shangchenghuacontent);
				holder.shangchenghuaprice = (TextView) convertView
						.findViewById(R.id.shangchenghuaprice);
				holder.shangchengbuy = (Button) convertView
						.findViewById(R.id.shangchengbuy);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
		

			// The listener is set on every bind because a recycled row's button would otherwise
			// still open the product the row showed before; the final position is captured for use
			// in onClick.
			holder.shangchengbuy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, Shangchengbuy.class);
					intent.putExtra("name", products.get(position).getName());
					intent.putExtra("content", products.get(position)
							.getInstruction());
					intent.putExtra("price", products.get(position).getPrice());
					intent.putExtra("image", products.get(position).getPicture());
					intent.putExtra("id", products.get(position).getId());
					context.startActivity(intent);
				}
			});
			
			// Row height is scaled to the screen: a height of 1334 gives 180, and 1920 gives 1920
			// * 180 / 1334 = 259 after integer division.
			holder.schigh.setLayoutParams(new AbsListView.LayoutParams(
					Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT * 180 / 1334));
			// With no picture nothing is loaded, so the image is cleared and a recycled row does
			// not show whatever image it showed before.
			if (products.get(position).getPicture() != null) {
				DownLoad.downLoadPhoto(context, products.get(position)
						.getPicture(), holder.shangchenghua);
			} else {
				holder.shangchenghua.setTag(R.id.download_url, null);
				holder.shangchenghua.setImageDrawable(null);
			}
			holder.shangchenghuaname.setText(products.get(position).getName());
			holder.shangchenghuacontent.setText(products.get(position)
					.getInstruction());
			// Shows a sold label, then the sales count and then the unit, joined with no
			// separator.
			holder.shhangchenghuanumber.setText("已售"
					+ products.get(position).getSales()
					+ products.get(position).getUnit());
			// Concatenating with an empty string passes the price to setText as text.
			holder.shangchenghuaprice
					.setText(products.get(position).getPrice() + "");
		} else if (type == 1) {
			ViewHolder holder = null;
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.item_bill, null);
				holder = new ViewHolder();
				holder.billcontent = (TextView) convertView
						.findViewById(R.id.billcontent);
				holder.billdate = (TextView) convertView
						.findViewById(R.id.billdate);
				holder.billmoney = (TextView) convertView
						.findViewById(R.id.billmoney);
				holder.billstate = (TextView) convertView
						.findViewById(R.id.billstate);
				holder.billboth = (LinearLayout) convertView
						.findViewById(R.id.billboth);
				holder.billimage=(ImageView) convertView.findViewById(R.id.billimage);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Bill rows are bound only when a pays list exists; otherwise the row is returned as
			// inflated or recycled.
			if (pays != null) {
				// The "iii" extra tells Billintochild which bill list was tapped (1 here, 2 and 3
				// in the other branches), together with the item id.
				holder.billboth.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(context, Billintochild.class);
						i.putExtra("iii", 1);
						i.putExtra("id", pays.get(position).getId());
						context.startActivity(i);

					}

				});
				holder.billmoney.setText(pays.get(position).getBillType());
				holder.billdate.setText(pays.get(position).getTime());
				// A negative balance already carries its minus sign, so only a non-negative one
				// gets a "+" prefix: -20 shows with its own minus sign, 15 shows as "+15" followed
				// by the unit. The sign also picks the icon.
				if (pays.get(position).getRechargeBalance() < 0.0) {
					holder.billcontent.setText(pays.get(position)
							.getRechargeBalance()
							+ "元");
					holder.billimage.setImageResource(R.drawable.upzhuanru);
				} else if (pays.get(position).getRechargeBalance() >= 0.0){
					holder.billcontent.setText("+"+pays.get(position)
							.getRechargeBalance()
							+ "元");
					holder.billimage.setImageResource(R.drawable.downzhuanchu);
				}
				// State codes 0, 1 and 2 map to three status labels; any other code sets no text.
				if (pays.get(position).getState() == 0) {
					holder.billstate.setText("处理中");
				} else if (pays.get(position).getState() == 1) {
					holder.billstate.setText("已完成");
				} else if (pays.get(position).getState() == 2) {
					holder.billstate.setText("退款中");
				}
			}

		} else if (type == 2) {
			ViewHolder holder = null;
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.item_bill, null);
				holder = new ViewHolder();
				holder.billboth = (LinearLayout) convertView
						.findViewById(R.id.billboth);
				holder.billcontent = (TextView) convertView
						.findViewById(R.id.billcontent);
				holder.billdate = (TextView) convertView
						.findViewById(R.id.billdate);
				holder.billmoney = (TextView) convertView
						.findViewById(R.id.billmoney);
				holder.billstate = (TextView) convertView
						.findViewById(R.id.billstate);
				holder.billimage=(ImageView) convertView.findViewById(R.id.billimage);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (pays != null) {

				holder.billboth.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(context, Billintochild.class);
						i.putExtra("iii", 2);
						i.putExtra("id", pays.get(position).getId());
						context.startActivity(i);
					}
				});

				
				// The sign check below sets this text again for both negative and non-negative
				// balances.
				holder.billcontent.setText(pays.get(position)
						.getRechargeBalance()
						+ "颗");
				holder.billmoney.setText(pays.get(position).getBillType());
				holder.billdate.setText(pays.get(position).getTime());
				if (pays.get(position).getRechargeBalance() < 0.0) {
					holder.billcontent.setText(pays.get(position)
							.getRechargeBalance()
							+ "颗");
					holder.billimage.setImageResource(R.drawable.upzhuanru);
				} else if (pays.get(position).getRechargeBalance() >= 0.0){
					holder.billcontent.setText("+"+pays.get(position)
							.getRechargeBalance()
							+ "颗");
					holder.billimage.setImageResource(R.drawable.downzhuanchu);
				}
				if (pays.get(position).getState() == 0) {
					holder.billstate.setText("处理中");
				} else if (pays.get(position).getState() == 1) {
					holder.billstate.setText("已完成");
				} else if (pays.get(position).getState() == 2) {
					holder.billstate.setText("退款中");
				}
			}

		} else if (type == 3) {
			ViewHolder holder = null;
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.item_bill, null);
				holder = new ViewHolder();
				holder.billcontent = (TextView) convertView
						.findViewById(R.id.billcontent);
				holder.billboth = (LinearLayout) convertView
						.findViewById(R.id.billboth);
				holder.billdate = (TextView) convertView
						.findViewById(R.id.billdate);
				holder.billmoney = (TextView) convertView
						.findViewById(R.id.billmoney);
				holder.billstate = (TextView) convertView
						.findViewById(R.id.billstate);
				holder.billimage=(ImageView) convertView.findViewById(R.id.billimage);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (pays != null) {
				holder.billboth.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(context, Billintochild.class);
						i.putExtra("iii", 3);
						i.putExtra("id", pays.get(position).getId());
						context.startActivity(i);
					}
				});
				holder.billcontent.setText(pays.get(position)
						.getRechargeBalance()
						+ "元");
				holder.billmoney.setText(pays.get(position).getBillType());
				holder.billdate.setText(pays.get(position).getTime());
				if (pays.get(position).getRechargeBalance() < 0.0) {
					holder.billcontent.setText(pays.get(position)
							.getRechargeBalance()
							+ "元");
					holder.billimage.setImageResource(R.drawable.upzhuanru);
				} else if (pays.get(position).getRechargeBalance() >= 0.0){
					holder.billcontent.setText("+"+pays.get(position)
							.getRechargeBalance()
							+ "元");
					holder.billimage.setImageResource(R.drawable.downzhuanchu);
				}
				if (pays.get(position).getState() == 0) {
					holder.billstate.setText("处理中");
				} else if (pays.get(position).getState() == 1) {
					holder.billstate.setText("已完成");
				} else if (pays.get(position).getState() == 2) {
					holder.billstate.setText("退款中");
				}
			}
		}

		return convertView;
	}

	/**
	 * One holder class serves both layouts: product rows fill schigh, shangchenghua, the
	 * shangchenghua text views and shangchengbuy, while bill rows fill the bill fields, and the
	 * fields of the layout not inflated stay null.
	 */
	public class ViewHolder {
		private LinearLayout schigh;
		private RoundAngleImageView shangchenghua;
		private LinearLayout billboth;
		private TextView shangchenghuaname, shhangchenghuanumber,
				shangchenghuacontent, shangchenghuaprice, billmoney, billdate,
				billcontent, billstate;
		private Button shangchengbuy;
		private ImageView billimage;
	}

}
