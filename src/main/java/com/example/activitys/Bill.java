/*
 * Runs a bill screen with three tab labels over a three-page ViewPager of fragments. changeMenu
 * keeps the tab colors, the current page and the filter button in step. It shows the filter button
 * only on the first page, and it is called by tab clicks, by page swipes and once during setup.
 * Swipes also slide a pink indicator that is one third of the screen wide. The filter button opens
 * a popup grid of the models categories, and choosing one broadcasts its index and shows its name
 * beside the button.
 */
package com.example.activitys;

import activitys.BaseActivity;

import adapters.MainCenterAdapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.fragments.AlipayFragment;
import com.example.fragments.BaozjFragment;
import com.example.fragments.Fragmentbzj;

import java.util.ArrayList;
import java.util.HashMap;

import my.test.models_app.R;

import tools.Utils;

public class Bill extends BaseActivity {
	private PopupWindow popupWindow;
	private LinearLayout billback, billmenu, billshanxuan;
	private TextView billlq, billmd, billbzj;
	private LinearLayout pinkLine, billlLayout;
	private ViewPager bill_Viewpager;
	private MainCenterAdapter mainAdapter;
	private LinearLayout.LayoutParams parmars;
	/**
	 * Filter categories shown in the popup grid; an entry's array index is what gets broadcast as
	 * the filter id, so reordering the array changes the ids that receivers see.
	 */
	private String[] models = { "全部", "进行中", "已完成", "打赏", "邀约", "活动",
			"通告", "充值", "提现", "购买", "奖励", "维权" };
	@SuppressWarnings("rawtypes")
	private SimpleAdapter saImageItems;
	private TextView billshanxuantext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_billfather);
		initview();

		// A limit of 3 keeps all three fragments alive when switching tabs instead of recreating
		// the off-screen ones.
		bill_Viewpager.setOffscreenPageLimit(3);
		// The indicator is one third of the screen wide, one slot per page; onPageScrolled later
		// reuses this same params object and its width to compute the offset.
		parmars = new LinearLayout.LayoutParams(Utils.SCREEN_WIDTH / 3,
				Utils.Dp2Px(this, 2));
		pinkLine.setLayoutParams(parmars);
		billlLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		// Scales a 110-unit height from a 1334-unit-high layout; multiplying before dividing keeps
		// precision, e.g. a 1920 px screen gives 1920*110/1334 = 158 px.
		billmenu.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT*110/1334));

		billback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bill.this.finish();
			}
		});
		/******* 菜单点击事件  start ************/
		billlq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeMenu(billlq.getId());
			}
		});
		billmd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeMenu(billmd.getId());
			}
		});
		billbzj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeMenu(billbzj.getId());
			}
		});
		billshanxuan.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				// The popup and its adapter are rebuilt on every click, and popupWindow and
				// saImageItems are replaced so ItemClickListener always reads the ones currently
				// shown.
				View popupWindow_view = Bill.this.getLayoutInflater().inflate(
						R.layout.gridview_popupwindow, null, false);
				popupWindow = new PopupWindow(popupWindow_view,
						Utils.SCREEN_WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT, true);
				// A background drawable is set so this focusable popup closes on outside touches
				// or back on older platform versions.
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.showAsDropDown(billshanxuan);

				GridView popgridview = (GridView) popupWindow_view
						.findViewById(R.id.popgridview);
				@SuppressWarnings("rawtypes")
				ArrayList<HashMap<String, Object>> lstImageItem3 = new ArrayList<HashMap<String, Object>>();

				// Each category becomes a one-key map so SimpleAdapter can bind the key ItemImage
				// to the item_gridview view of each item_grid cell.
				for (int i = 0; i < models.length; i++) {
					HashMap<String, Object> map3 = new HashMap<String, Object>();
					map3.put("ItemImage", models[i]);
					lstImageItem3.add(map3);
				}
				saImageItems = new SimpleAdapter(
						Bill.this, lstImageItem3, R.layout.item_grid,
						new String[] { "ItemImage" },
						new int[] { R.id.item_gridview });
				popgridview.setAdapter(saImageItems);

				popgridview.setOnItemClickListener(new ItemClickListener());

			}
		});
	}

	private void initview() {
		billshanxuantext = (TextView) findViewById(R.id.billshanxuantext);
		billshanxuan = (LinearLayout) findViewById(R.id.billshanxuan);
		pinkLine = (LinearLayout) findViewById(R.id.billbottom3);
		billmenu = (LinearLayout) findViewById(R.id.bill_menu);
		billlLayout = (LinearLayout) findViewById(R.id.billlin);
		billback = (LinearLayout) findViewById(R.id.billback);

		billlq = (TextView) findViewById(R.id.billlq);
		billmd = (TextView) findViewById(R.id.billmd);
		billbzj = (TextView) findViewById(R.id.billbzj);

		bill_Viewpager = (ViewPager) findViewById(R.id.bill_Viewpager);
		/******* 初始化标题颜色 start ************/
		changeMenu(billlq.getId());
		/******* 初始化标题颜色 end ************/
		ArrayList<Fragment> data = new ArrayList<Fragment>();
		// Page order must match changeMenu and onPageSelected: page 0 goes with billlq, 1 with
		// billmd, 2 with billbzj.
		data.add(AlipayFragment.Instances());
		data.add(BaozjFragment.Instances());
		data.add(Fragmentbzj.Instances());
		mainAdapter = new MainCenterAdapter(Bill.this.getSupportFragmentManager(), data);
		bill_Viewpager.setAdapter(mainAdapter);
		mainAdapter.notifyDataSetChanged();
		ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				bill_Viewpager.setCurrentItem(arg0);
				// Keeps the labels in step with swipes; the setCurrentItem calls here and in
				// changeMenu target the page that is already selected.
				switch (arg0) {
				case 0:
					changeMenu(billlq.getId());
					break;
				case 1:
					changeMenu(billmd.getId());
					break;
				case 2:
					changeMenu(billbzj.getId());
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int index, float arg1, int arg2) {
				// The left margin is the tab width times page position plus scroll offset, e.g.
				// width 360 px, index 0 and offset 0.5 give 180 px, halfway to the second tab.
				parmars.setMargins(
						(int) (parmars.width * (index + arg1)) + 0, 0,
						0, 0);
				pinkLine.setLayoutParams(parmars);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		};
		bill_Viewpager.setOnPageChangeListener(listener);
	}

	/**
	 * Maps a label id to its tab: the chosen label gets the dark color, the other two the light
	 * one, the pager moves to that page, and the filter is visible only for page 0; any other id
	 * does nothing.
	 */
	private void changeMenu(int uid) {
		switch (uid) {
		case R.id.billlq:
			billlq.setTextColor(Color.parseColor("#2b2b2b"));
			billmd.setTextColor(Color.parseColor("#cfcfcf"));
			billbzj.setTextColor(Color.parseColor("#cfcfcf"));
			bill_Viewpager.setCurrentItem(0);
			billshanxuan.setVisibility(View.VISIBLE);
			break;
		case R.id.billmd:
			 billlq.setTextColor(Color.parseColor("#cfcfcf"));
			 billshanxuan.setVisibility(View.INVISIBLE);
			billmd.setTextColor(Color.parseColor("#2b2b2b"));
			billbzj.setTextColor(Color.parseColor("#cfcfcf"));
			bill_Viewpager.setCurrentItem(1);
			break;
		case R.id.billbzj:
			billshanxuan.setVisibility(View.INVISIBLE);
			billlq.setTextColor(Color.parseColor("#cfcfcf"));
			billmd.setTextColor(Color.parseColor("#cfcfcf"));
			billbzj.setTextColor(Color.parseColor("#2b2b2b"));
			bill_Viewpager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Routes a click to changeMenu by the clicked view's id, the same way the three inline tab
	 * listeners do.
	 */
	class Menu_Listener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			changeMenu(v.getId());
		}
	}
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// getItem returns the map built for that position, so its ItemImage value is the
			// category name.
			HashMap<String, Object> item = (HashMap<String, Object>) saImageItems
					.getItem(position);
			Intent intent = new Intent();
			// Sends the category's position as extra id, e.g. tapping the fourth entry sends 3, to
			// whatever is registered for this action.
			intent.setAction("lingqianReceiver");
			intent.putExtra("id", position);
			sendBroadcast(intent);
			billshanxuantext.setText(item.get("ItemImage") + "");
			// The popup is closed after a choice only if it is still showing.
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	}
}
