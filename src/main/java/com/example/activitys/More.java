/*
 * Shows a pull-to-refresh grid of people for the role passed in the launching intent, filtered by
 * category, city, price and gender. Each filter change, the first load and a pull-down send a
 * request with action id 0 for page 1 carrying every current filter field. A pull-up sends action
 * id 1 for the next page. Both kinds of reply come back to onActionSuccess, which replaces the
 * grid data for id 0 and appends it for id 1. The page counter click, the end flag css and the
 * filter fields are shared by all these paths, and tapping a grid cell opens MainActivity for that
 * person's user id.
 */
package com.example.activitys;

import activitys.BaseActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import application.ECApplication;

import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.example.MoreServer.HomeMoreDatasServlet;
import com.example.MoreServer.MoreDatas;
import com.example.adapter.MoreAdapter;
import com.example.city.CityPicker_three;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ralvevex.mojie.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

import my.test.models_app.R;

import tools.ParseHelper;
import tools.Utils;

/**
 * Registers itself as the OnActionListener of every request it starts, so all replies land here;
 * the action id passed to ActionGet (0 first page, 1 next page) is how onActionSuccess tells a
 * reload from an append.
 */
public class More extends BaseActivity implements OnActionListener {
	private LinearLayout mainNeed_title2;
	/**
	 * Replaced each time a popup opens; the item listeners read the tapped label through this
	 * field, so they always see the list of the popup opened last.
	 */
	private SimpleAdapter saImageItems;
	private PullToRefreshGridView grid;
	private int role_type;// 1、模特，2、摄影 师，3、化妆师
	private LinearLayout moreback, morev;
	/**
	 * Page number sent as page_index. initData and every filter listener set it to 1, and
	 * downLoadData increments it before asking for the next page.
	 */
	private int click = 1;
	/**
	 * Holds the most recently opened filter popup; the item listeners dismiss through this field
	 * rather than through a local reference.
	 */
	private PopupWindow popupWindow1;
	private TextView type, mainNeed_type, mainNeed_careertype, mainNeed_price,
			mainNeed_gender;
	private MoreAdapter moreAdapter;
	/**
	 * user_type, price and gender store the tapped position in the matching label array and are
	 * sent as decimal strings, so 0 is always the first entry; e.g. tapping "501-1000" (index 2 of
	 * prices) sends price "2". area_name stays null until a city is confirmed and is passed to
	 * setString as is.
	 */
	private int user_type = 0;
	private String area_name = null;
	private int price = 0;
	private int gender = 0;
	private ProgressDialog progressDialog;
	/**
	 * Only the index of a tapped label reaches the server; reordering these arrays changes the
	 * values sent.
	 */
	private String[] models = { "全部", "特定", "展会", "礼仪", "T台", "人体", "平面",
			"肢体" };
	private String[] photographers = { "全部", "肖像", "人体", "广告", "静物", "电影",
			"舞台", "平面", "婚礼" };
	private String[] dressers = { "全部", "剧组", "舞台", "生活", "婚礼", "拍摄" };
	private String[] sexs = { "不限", "男", "女" };
	private String[] prices = { "全部", "0-500", "501-1000", "1001-2000",
			"2000以上" };
	boolean flag = false;

	/**
	 * Dismisses a still-visible loading dialog before the window goes away, then nulls the field;
	 * the reply handlers check for null before touching it, so a late reply after destruction
	 * skips the dialog.
	 */
	@Override
	public void onDestroy() {
		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();

	}

	/**
	 * Full reload used at start-up and by pull-down. The progress dialog can be cancelled with
	 * Back but not by touching outside it; every call creates a new dialog and overwrites the
	 * field. Page index is reset to 1 and the request uses action id 0, so its reply replaces the
	 * grid contents.
	 */
	private void initData() {
		progressDialog = ProgressDialog.show(this, "正在加载中",
				"请耐心等待...", true, true);
		progressDialog.setCanceledOnTouchOutside(false);
		click = 1;
		ActionGet actionDologin = new ActionGet(0,
				Utils.MoJieServletClass.homeMoreDatasServlet);
		actionDologin.setString("user_type", "" + user_type);
		actionDologin.setString("page_index", "" + click);
		actionDologin.setString("page_size", "10");
		actionDologin.setString("area_name", area_name);
		actionDologin
				.setString("role_type", new StringBuilder(role_type + "")
						.toString());
		actionDologin.setString("price", "" + price);
		actionDologin.setString("gender", "" + gender);
		actionDologin.setOnActionListener(this);
		actionDologin.startAction();
	}

	/**
	 * Set to 1 once a next-page reply holds fewer than 10 items. Until the next first-page reply
	 * resets it, downLoadData stops advancing click.
	 */
	private int css = 0;

	/**
	 * Next-page request with action id 1 and no progress dialog. While css is 1 click is not
	 * advanced, so the same page_index is sent again; e.g. with click at 3 and css 1, page 3 is
	 * requested once more.
	 */
	private void downLoadData() {
		if (css != 1)
			click += 1;

		ActionGet actionDologin = new ActionGet(1,
				Utils.MoJieServletClass.homeMoreDatasServlet);
		actionDologin.setString("user_type", "" + user_type);
		actionDologin.setString("page_index", "" + click);
		actionDologin.setString("page_size", "10");
		actionDologin.setString("area_name", area_name);
		actionDologin
				.setString("role_type", new StringBuilder(role_type + "")
						.toString());
		actionDologin.setString("price", "" + price);
		actionDologin.setString("gender", "" + gender);
		actionDologin.setOnActionListener(this);
		actionDologin.startAction();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView adds content, which is why it
		// comes before the layout is set.
		ECApplication.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		// Defaults to 0 when the extra is missing; then none of the branches below set the type
		// label and the type popup builds no list.
		role_type = getIntent().getIntExtra("role_type", 0);
		initData();
		type = (TextView) findViewById(R.id.type);
		mainNeed_title2 = (LinearLayout) findViewById(R.id.mainNeed_title22);
		if (role_type == 1) {
			type.setText("模特");
		} else if (role_type == 2) {
			type.setText("摄影师");
		} else if (role_type == 3) {
			type.setText("化妆师");
		}

		mainNeed_type = (TextView) findViewById(R.id.mainNeed_type);
		mainNeed_price = (TextView) findViewById(R.id.mainNeed_price);
		mainNeed_gender = (TextView) findViewById(R.id.mainNeed_gender);
		mainNeed_price.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap builds a new popup the full screen width, dropped below the title bar;
				// it is focusable, and giving it a background lets a touch outside close it.
				View popupWindow_view1 = getLayoutInflater().inflate(
						R.layout.gridview_popupwindow, null, false);
				popupWindow1 = new PopupWindow(popupWindow_view1,
						Utils.SCREEN_WIDTH, LayoutParams.WRAP_CONTENT, true);
				popupWindow1.setBackgroundDrawable(new BitmapDrawable());
				popupWindow1.showAsDropDown(mainNeed_title2);
				GridView popgridview = (GridView) popupWindow_view1
						.findViewById(R.id.popgridview);

				ArrayList<HashMap<String, Object>> lstImageItem1 = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < prices.length; i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("ItemImage", prices[i]);
					lstImageItem1.add(map);// 添加一条item数据
				}

				saImageItems = new SimpleAdapter(More.this, lstImageItem1,
						R.layout.item_grid, new String[] { "ItemImage" },
						new int[] { R.id.item_gridview });
				popgridview.setAdapter(saImageItems);
				popgridview
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Stores the new price index, restarts at page 1 and sends a fresh
								// action 0 request with the other filters unchanged. css is not
								// cleared here; the reply for action 0 does that.
								price = position;
								HashMap<String, Object> item = (HashMap<String, Object>) saImageItems
										.getItem(position);

								click = 1;
								if (popupWindow1.isShowing()) {
									popupWindow1.dismiss();
								}
								mainNeed_price.setText("" + item.get("ItemImage"));

								ActionGet actionDologin = new ActionGet(0,
										Utils.MoJieServletClass.homeMoreDatasServlet);
								actionDologin.setString("user_type", "" + user_type);
								actionDologin.setString("page_index", "" + click);
								actionDologin.setString("page_size", "10");
								actionDologin.setString("area_name", area_name);
								actionDologin.setString("role_type", new StringBuilder(
										role_type + "").toString());
								actionDologin.setString("price", "" + price);
								actionDologin.setString("gender", "" + gender);
								actionDologin.setOnActionListener(More.this);
								actionDologin.startAction();
							}
						});

			}
		});
		mainNeed_gender.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View popupWindow_view1 = getLayoutInflater().inflate(
						R.layout.gridview_popupwindow, null, false);
				popupWindow1 = new PopupWindow(popupWindow_view1,
						Utils.SCREEN_WIDTH, LayoutParams.WRAP_CONTENT, true);
				popupWindow1.setBackgroundDrawable(new BitmapDrawable());
				popupWindow1.showAsDropDown(mainNeed_title2);
				GridView popgridview = (GridView) popupWindow_view1
						.findViewById(R.id.popgridview);

				ArrayList<HashMap<String, Object>> lstImageItem2 = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < sexs.length; i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("ItemImage", sexs[i]);
					lstImageItem2.add(map);// 添加一条item数据
				}

				saImageItems = new SimpleAdapter(More.this, lstImageItem2,
						R.layout.item_grid, new String[] { "ItemImage" },
						new int[] { R.id.item_gridview });
				popgridview.setAdapter(saImageItems);
				popgridview
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Same flow as the price popup, but the tapped index goes to
								// gender.
								HashMap<String, Object> item = (HashMap<String, Object>) saImageItems
										.getItem(position);
								Log.d("gender", "" + item.get("ItemImage"));
								click = 1;
								gender = position;
								if (popupWindow1.isShowing()) {
									popupWindow1.dismiss();
								}
								mainNeed_gender.setText("" + item.get("ItemImage"));

								ActionGet actionDologin = new ActionGet(0,
										Utils.MoJieServletClass.homeMoreDatasServlet);
								actionDologin.setString("user_type", "" + user_type);
								actionDologin.setString("page_index", "" + click);
								actionDologin.setString("page_size", "10");
								actionDologin.setString("area_name", area_name);
								actionDologin.setString("role_type", new StringBuilder(
										role_type + "").toString());
								actionDologin.setString("price", "" + price);
								actionDologin.setString("gender", "" + gender);
								actionDologin.setOnActionListener(More.this);
								actionDologin.startAction();
							}
						});
			}
		});
		// The list offered depends on role_type (models, photographers or dressers); all three
		// branches share ItemClickListener, which writes the chosen index into user_type.
		mainNeed_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View popupWindow_view1 = getLayoutInflater().inflate(
						R.layout.gridview_popupwindow, null, false);
				popupWindow1 = new PopupWindow(popupWindow_view1,
						Utils.SCREEN_WIDTH, LayoutParams.WRAP_CONTENT, true);
				popupWindow1.setBackgroundDrawable(new BitmapDrawable());
				popupWindow1.showAsDropDown(mainNeed_title2);
				GridView popgridview = (GridView) popupWindow_view1
						.findViewById(R.id.popgridview);

				// 添加数据
				if (role_type == 1) {

					// 新建List
					ArrayList<HashMap<String, Object>> lstImageItem3 = new ArrayList<HashMap<String, Object>>();
					// 获取数据
					for (int i = 0; i < models.length; i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("ItemImage", models[i]);
						lstImageItem3.add(map);// 添加一条item数据
					}

					saImageItems = new SimpleAdapter(More.this, lstImageItem3,
							R.layout.item_grid, new String[] { "ItemImage" },
							new int[] { R.id.item_gridview });
					popgridview.setAdapter(saImageItems);
					popgridview.setOnItemClickListener(new ItemClickListener());

				} else if (role_type == 2) {

					// 新建List
					ArrayList<HashMap<String, Object>> lstImageItem4 = new ArrayList<HashMap<String, Object>>();
					// 获取数据
					for (int i = 0; i < photographers.length; i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("ItemImage", photographers[i]);
						lstImageItem4.add(map);// 添加一条item数据
					}

					saImageItems = new SimpleAdapter(More.this, lstImageItem4,
							R.layout.item_grid, new String[] { "ItemImage" },
							new int[] { R.id.item_gridview });
					popgridview.setAdapter(saImageItems);
					popgridview.setOnItemClickListener(new ItemClickListener());

				} else if (role_type == 3) {

					// 新建List
					ArrayList<HashMap<String, Object>> lstImageItem5 = new ArrayList<HashMap<String, Object>>();
					// 获取数据
					for (int i = 0; i < dressers.length; i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("ItemImage", dressers[i]);
						lstImageItem5.add(map);// 添加一条item数据
					}

					saImageItems = new SimpleAdapter(More.this, lstImageItem5,
							R.layout.item_grid, new String[] { "ItemImage" },
							new int[] { R.id.item_gridview });
					popgridview.setAdapter(saImageItems);
					popgridview.setOnItemClickListener(new ItemClickListener());
				}

			}
		});

		// Title bar and the second bar are sized from Utils constants rather than from the layout.
		mainNeed_title2.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH,
				Utils.TITLE_HEIGHT));
		morev = (LinearLayout) findViewById(R.id.morev);
		morev.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH,
				Utils.TITLE_HEIGHT));
		moreback = (LinearLayout) findViewById(R.id.moreback);

		mainNeed_careertype = (TextView) findViewById(R.id.mainNeed_careertype);
		mainNeed_careertype.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// City dialog: the picker takes four fifths of the screen width and its county
				// column is hidden, so only province and city are chosen.
				View view = LayoutInflater.from(More.this).inflate(
						R.layout.activity_main_province, null);
				view.setLayoutParams(new LinearLayout.LayoutParams(
						Utils.SCREEN_WIDTH * 4 / 5, LayoutParams.WRAP_CONTENT));
				final CityPicker_three cityPicker = (CityPicker_three) view
						.findViewById(R.id.citypicker);
				cityPicker.setCountyGone();
				AlertDialog alertDialog = new AlertDialog.Builder(More.this)
						.setTitle("请选择城市").setView(view)
						.setPositiveButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						})
						.setNegativeButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Applies the chosen city as area_name, restarts at page 1 with an
								// action 0 request, and shows the city name highlighted in the
								// filter bar.
								String cityName = cityPicker
										.getCitys_string();
								area_name = cityName;
								click = 1;
								ActionGet actionDologin = new ActionGet(0,
										Utils.MoJieServletClass.homeMoreDatasServlet);
								actionDologin.setString("user_type",
										"" + user_type);
								actionDologin
										.setString("page_index", "" + click);
								actionDologin.setString("page_size", "10");
								actionDologin.setString("area_name", area_name);
								actionDologin
										.setString("role_type", new StringBuilder(
												role_type + "").toString());
								actionDologin.setString("price", "" + price);
								actionDologin.setString("gender", "" + gender);
								actionDologin.setOnActionListener(More.this);
								actionDologin.startAction();
								mainNeed_careertype.setText(cityName);
								mainNeed_careertype.setTextColor(Color.parseColor("#FF7EA0"));
								Utils.canCloseDialog(dialog, true);
							}
						}).create();
				alertDialog.show();
				alertDialog.setCanceledOnTouchOutside(false);
			}
		});

		moreback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		grid = (PullToRefreshGridView) findViewById(R.id.Grid2);
		// The adapter starts with no data; the first action 0 reply fills it.
		moreAdapter = new MoreAdapter(this, null);
		grid.getRefreshableView().setAdapter(moreAdapter);
		grid.setOnItemClickListener(new ItemClickListener1());
		// BOTH enables pull-down (reload) and pull-up (next page) on the same grid.
		Utils.setRefreshType(grid, PullToRefreshBase.Mode.BOTH);
		grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// Pull-down waits 100 ms, then reloads page 1 with the current filters through
				// initData, which also shows the loading dialog.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						initData();
					}
				}, 100);

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {

				// With click at 0 no request is sent; the toast is shown and the refresh indicator
				// is stopped after 100 ms so it does not keep spinning.
				if (click == 0) {
					Utils.MyToast(More.this, "无法加载更多");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							grid.onRefreshComplete();
						} // 停止刷新
					}, 100);

				} else {
					downLoadData();
				}

			}

		});
	}

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		// Both cases parse the reply body with ParseHelper.parJsonMore and act only when status is
		// 1; any other status leaves the grid unchanged and only stops the indicator.
		switch (actionId) {
		case 0: {
			HomeMoreDatasServlet response = ParseHelper.parJsonMore(ret.getObject()
					.toString());
			int status = response.getStatus();
			String msg = response.getMsg();
			if (status == 1) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// A successful first-page reply clears the end flag, so pull-up advances pages
				// again after any reload or filter change.
				css = 0;
				// This message means the filter matched nothing: the grid is cleared with an empty
				// list instead of keeping the previous results.
				if (msg.equals("没有更多数据")) {
					ArrayList<MoreDatas> datas = new ArrayList<MoreDatas>();
					moreAdapter.setDatas(datas);
					moreAdapter.notifyDataSetChanged();
					Utils.MyToast(this, "无法加载更多");
				} else {
					moreAdapter.setDatas(response.getMoreDatas());
					moreAdapter.notifyDataSetChanged();
				}
			}
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Stopped after 500 ms whether or not the status was 1, so a failed reload
					// does not leave the indicator running.
					grid.onRefreshComplete();
				} // 停止刷新
			}, 500);

		}
			break;
		case 1: {
			HomeMoreDatasServlet response1 = ParseHelper.parJsonMore(ret
					.getObject().toString());
			int status = response1.getStatus();
			if (status == 1) {
				// Also closes a loading dialog still shown from an earlier initData, since
				// downLoadData opens none.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// A page shorter than page_size 10 is taken as the last one; e.g. 7 items set css
				// to 1, show the toast and still append all 7. A null list shows the toast but
				// leaves css and the grid unchanged.
				if (response1.getMoreDatas() != null
						&& response1.getMoreDatas().size() < 10) {
					css = 1;
				}
				if (response1.getMoreDatas() == null
						|| response1.getMoreDatas().size() < 10) {
					Utils.MyToast(this, "无法加载更多");
				}

				if (response1 != null && response1.getMoreDatas() != null) {
					moreAdapter.addLstImageItem(response1.getMoreDatas());
					moreAdapter.notifyDataSetChanged();
				}
			}
			// The indicator is stopped whatever the status.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					grid.onRefreshComplete();
				} // 停止刷新
			}, 500);
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		onLoadError();
	}

	@Override
	public void onActionException(int actionId, String exception) {
		onLoadError();
	}

	/**
	 * Shared by transport failure and exception for both action ids: closes the dialog, stops the
	 * indicator at once without the delay used on success, and shows a failure toast. click is not
	 * rolled back here.
	 */
	private void onLoadError() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		grid.onRefreshComplete();
		Utils.MyToast(this, "加载失败");
	}

	/**
	 * Handles the category popup: the tapped index becomes user_type (0 is the first label),
	 * paging restarts at 1 with an action 0 request, and the label is shown in the filter bar
	 * before the popup closes.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			HashMap<String, Object> item = (HashMap<String, Object>) saImageItems
					.getItem(position);
			user_type = position;
			click = 1;
			ActionGet actionDologin = new ActionGet(0,
					Utils.MoJieServletClass.homeMoreDatasServlet);
			actionDologin.setString("user_type", "" + user_type);
			actionDologin.setString("page_index", "" + click);
			actionDologin.setString("page_size", "10");
			actionDologin.setString("area_name", area_name);
			actionDologin
					.setString("role_type", new StringBuilder(role_type + "")
							.toString());
			actionDologin.setString("price", "" + price);
			actionDologin.setString("gender", "" + gender);
			actionDologin.setOnActionListener(More.this);
			actionDologin.startAction();
			mainNeed_type.setText("" + item.get("ItemImage"));

			if (popupWindow1.isShowing()) {
				popupWindow1.dismiss();
			}
		}

	}

	/**
	 * Maps a tapped cell to the adapter's current list by position and opens MainActivity with
	 * that entry's user id under the key "userid".
	 */
	class ItemClickListener1 implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ArrayList<MoreDatas> datas = moreAdapter.getDatas();
			MoreDatas moreDatas = datas.get(position);
			Intent intent = new Intent(More.this, MainActivity.class);
			intent.putExtra("userid", moreDatas.getUserId());
			startActivity(intent);
		}

	}

}
