/*
 * Shows a pull-to-refresh list of Market entries loaded page by page from the market servlet,
 * filtered by city, role, type, price and gender. A single PopupWindow holding one GridView serves
 * all four filter labels: changeTextViewColor swaps the grid adapter's data set and toggles the
 * popup, and the grid's item listener turns the chosen cell into a filter code and reloads from
 * page 1. Every load goes through PostRequest, which sends the current filter fields and attaches
 * a MyOnActionListener. The listener replaces the list for action 0 and appends for action 1, and
 * it stores each response in the local database under the request string. One instance is shared
 * through the static find field, so the reset code in onCreate and onDestroy matters between uses.
 */
package fragments;

import activitys.NeedDetailActivity;
import activitys.NeedPublishActivity;

import adapters.MainNeed_PopupWindow_typeAdapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beifeng.sdk.user.ActionPost;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.example.activitys.Citychange;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import common.CommonAdapter;
import common.ViewHolder;

import java.util.ArrayList;

import models.CacheItem;
import models.Market;
import models.Markets;

import my.test.models_app.R;

import tools.ParseHelper;
import tools.Utils;

/**
 * 找一找
 */

@SuppressLint({ "ShowToast", "NewApi" })
public class MainFragment_FIND2 extends Fragment {

	// Root view inflated in onCreateView; findView and setListener look up all other views from
	// it.
	private View fragmentView;
	private PullToRefreshListView testListView;
	private ProgressDialog progressDialog;
	// Created in findView and reused by every filter label; only the data set of type_gridView
	// changes between labels.
	public PopupWindow type_PopupWindow;
	private GridView type_gridView;
	private LinearLayout Location;
	private LinearLayout title1Layout;
	private LinearLayout title2Layout;
	private TextView type_Spinner, career_Spineer, price_Spinner, sex_Spineer,
			city;
	private LinearLayout publishLayout;
	LinearLayout meiyouLayout;
	// Each flag is true while the popup is open for that label, so a second tap on the same label
	// closes it instead of reopening it.
	private boolean type_flag, price_flag, career_flag, sex_flag;

	private CommonAdapter<Market> needAdapter;

	private MainNeed_PopupWindow_typeAdapter typeAdapter;
	// pagerindex is the 1-based page last requested. roletype (0 to 3), type_id1, gender1 (0 to 2)
	// and price1 (0 to 4) are the filter codes sent with every request and are set by the grid
	// item listener.
	private int pagerindex = 1, roletype = 0, pagerSize = Utils.PAGE_SIZE,
			type_id1 = 0, gender1 = 0, price1 = 0;
	// moreFlag turns false when a response has status 0 and stops pull-up paging until a refresh
	// or filter change sets it back. isRefreToast makes the success toast appear once per
	// user-started reload.
	private boolean moreFlag = true, isRefreToast;
	// Database handle used both to save responses and to read them back as CacheItem rows keyed by
	// request string.
	DbUtils create;
	public static MainFragment_FIND2 find;// 实例化

	// Data-set number the type label loads into the grid; the career choice sets it to 7, 2, 4 or
	// 5 so the type choices follow the selected role.
	private int typeDataPoint = 7;// 类型的数据源的确定
	// String form of the last request built by PostRequest; it is copied into the listener as the
	// cache key.
	String url = "";// 缓存URL

	// 获取类型的popupWindow
	public PopupWindow getType_PopupWindow() {
		return type_PopupWindow;
	}

	// 设置类型的popupWindow
	public void setType_PopupWindow(PopupWindow type_PopupWindow) {
		this.type_PopupWindow = type_PopupWindow;
	}

	// -----------------懒加载----------------
	public static boolean flag;// 初始加载数据
	// Set at the end of onCreateView and cleared in onDestroy, so setUserVisibleHint only reloads
	// while a view exists.
	private boolean isCreat;// 判断界面是否显示
	// Empty means the nationwide label is shown; any other value is cut at the first "市" for the
	// city label and is sent as area_name.
	public static String areaName = "";// 城市名称
	// Id of the filter label tapped most recently, or 0 if none has been tapped; initPopWindows
	// uses it to know which popup state to close.
	int typeFlag;// 判断切啊按下了那一个

	// Returns the shared instance, creating it on the first call; later calls get the same object,
	// including its filter fields.
	public static MainFragment_FIND2 Instances() {
		if (find != null) {
			return find;
		} else {
			find = new MainFragment_FIND2();
			return find;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog is built here, before any view exists, because list loads and grid choices
		// show it and the listener callbacks dismiss it.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("数据拼命加载中");
		progressDialog.setCanceledOnTouchOutside(false);

		type_flag = false;
		price_flag = false;
		career_flag = false;
		sex_flag = false;

		moreFlag = true;
		// The instance is reused, so the city is cleared here to start each creation with the
		// nationwide label.
		areaName = "";
		create = DbUtils.create(getActivity());

		ArrayList<Market> needDatas = new ArrayList<Market>();
		// Starts with an empty list so onCreateView can attach it right away; responses later
		// replace or extend its data.
		needAdapter = new CommonAdapter<Market>(getActivity(), needDatas,
				R.layout.mainneed_listview_item) {
			@Override
			public void convert(ViewHolder helper, Market item) {
				// Sizes the image box as a square a quarter of the screen wide, with margins given
				// in dp; on a 1080-pixel-wide screen the box is 270 by 270.
				helper.setLayoutParams(R.id.mainNeed_listView_itemImage_RelLayout,
						Utils.SCREEN_WIDTH / 4, Utils.SCREEN_WIDTH / 4,
						Utils.Dp2Px(mContext, 20), Utils.Dp2Px(mContext, 15), 0,
						Utils.Dp2Px(mContext, 15));
				helper.setImageByUrl(R.id.mainneed_item_image, item.getHeadUrl());
				helper.setText(R.id.mainneed_item_name, item.getTitle());
				helper.setText(R.id.mainneed_item_modelType, item.getShootType());
				helper.setText(R.id.mainneed_item_time, item.getActDate());
				// Builds the budget text as fee, "元/", total time, a space and unit; for example
				// fee 500, time 2 and unit "小时" give "500元/2 小时".
				StringBuilder builder2 = new StringBuilder();
				builder2.append(item.getPreFees()).append("元").append("/");
				builder2.append(item.getTotalTime()).append(" ")
						.append(item.getUnit());
				helper.setText(R.id.mainneed_item_budget, builder2.toString(),
						null);
				helper.setText(R.id.mainneed_item_personNum, item.getPlanMan()
						+ "人", null);
				helper.setText(R.id.mainneed_item_remark, item.getRemarks(), null);
			}
		};
		typeAdapter = new MainNeed_PopupWindow_typeAdapter(getActivity(), 1);

	}

	@Override
	public void onDestroy() {
		// The dialog is dismissed before it is dropped so it does not stay on screen after the
		// fragment is gone.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		// Paging and filter codes go back to their start values because the same instance is
		// handed out again by Instances.
		pagerindex = 1;
		pagerSize = 10;
		roletype = 0;
		type_id1 = 0;
		gender1 = 0;
		price1 = 0;
		// Cleared so a visibility change before the next onCreateView does not call onResume on
		// views that are gone.
		isCreat = false;
		super.onDestroy();
	}

	// flag becomes the action id that tells the listener whether to replace (0) or append (1).
	// last_marketid chooses how the request is built, and every call in this class passes -1.
	private void PostRequest(int flag, int pagerindex, int pagerSize,
			int roletype, int type_id, int gender, int price,
			int last_marketid, String address) {
		// The online branch builds and sends the request; the else branch further down handles
		// being offline.
		if (Utils.isNetworkConnected(getActivity())) {// 判断是否联网

			ActionPost actionPost = null;
			if (last_marketid == -1) {
				actionPost = new ActionPost(flag,
						Utils.MoJieServletClass.marketServlet);
				actionPost.setString("pageIndex", pagerindex + "");
				actionPost.setString("pageSize", pagerSize + "");
			} else if (last_marketid == 0) {
				actionPost = new ActionPost(flag,
						Utils.MoJieServletClass.marketServlet);
				actionPost.setString("pageIndex", pagerindex + "");
				actionPost.setString("pageSize", pagerSize + "");

			}
			// Stores the page being requested so that the failure handlers and a later pull-up
			// work from it.
			this.pagerindex = pagerindex;

			actionPost.setString("roletyle", roletype + "");
			actionPost.setString("type_id", type_id + "");
			actionPost.setString("gender", gender + "");
			actionPost.setString("price", price + "");// 把筛选字段补上
			actionPost.setString("area_name", address);
			MyOnActionListener listener = new MyOnActionListener();
			actionPost.setOnActionListener(listener);
			// The request string is taken after all parameters are set, so the cache key includes
			// the filter values, page and city.
			url = actionPost.toString();
			listener.url = url;
			// Connectivity is checked a second time here, so the cache lookup below runs only when
			// this second check fails.
			if (Utils.isNetworkConnected(getActivity())) {
				actionPost.startAction();
			} else {
				try {
					// Reads the first cached response whose name equals the request string; status
					// 1 shows its markets and status 0 clears the list.
					CacheItem cache = create.findFirst(Selector.from(
							CacheItem.class).where("name", "=", url));
					if (cache != null && !cache.getContent().equals("")) {
						Markets parJson = ParseHelper.parJsonMarkets(cache
								.getContent());
						if (parJson.getStatus() == 1) {
							needAdapter.setmDatas(parJson.getMarkets());
							needAdapter.notifyDataSetChanged();
						} else if (parJson.getStatus() == 0) {
							ArrayList<Market> d = new ArrayList<Market>();
							needAdapter.setmDatas(d);
							needAdapter.notifyDataSetChanged();
						}
					} else {
						// With no usable cache the refresh spinner is stopped after 100 ms and the
						// list is left as it was.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								testListView.onRefreshComplete();
							}
						}, 100);

					}
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		} else {
			// An append request that cannot be sent gives back its page number, so the next
			// pull-up asks for the same page again; for example page 3 goes back to 2.
			if (flag == 1) {
				this.pagerindex = pagerindex - 1;
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					testListView.onRefreshComplete();
				}
			}, 100);
			// Puts the network-error picture in the empty view, which shows only while the adapter
			// has no rows.
			ImageView meiyou = (ImageView) meiyouLayout
					.findViewById(R.id.meiyourendashang1);
			meiyou.setImageResource(R.drawable.wangluoyichang);
			testListView.setEmptyView(meiyouLayout);
		}
	}

	/**
	 * 判断是否被显示
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reloads only when the view has been created and the fragment becomes visible; onResume
		// is called directly with flag set so it runs its reload branch.
		if (isCreat && isVisibleToUser) {
			flag = true;
			onResume();
		}
	}

	@Override
	public void onResume() {

		// flag is static and is cleared right away, so one set leads to one reload. Without it
		// onResume only closes the popup.
		if (flag) {
			progressDialog.show();
			flag = false;

			if (areaName != null) {
				if (areaName.equals("")) {
					city.setText("全国 ▼");
					pagerindex = 1;
					isRefreToast = true;
					PostRequest(0, pagerindex, pagerSize, roletype,
							type_id1, gender1, price1, -1, areaName);
				} else {
					// Takes the text before the first "市" for the label; for example "杭州市" shows
					// "杭州 ▼".
					String[] split = areaName.split("市");
					city.setText(split[0] + " ▼");
					pagerindex = 1;
					isRefreToast = true;
					PostRequest(0, pagerindex, pagerSize, roletype,
							type_id1, gender1, price1, -1, areaName);
				}

			}

		}
		// The popup is closed on every resume so it does not stay open over a screen that is
		// returning.
		type_PopupWindow.dismiss();
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.mainfragment_need_ui,
				container, false);
		// findView must run before setListener because setListener uses the views and the popup
		// that findView creates.
		findView(fragmentView);
		setListener(fragmentView);
		Utils.setRefreshType(testListView, PullToRefreshBase.Mode.BOTH);
		testListView.getRefreshableView().setAdapter(needAdapter);
		needAdapter.notifyDataSetChanged();
		if (areaName.equals("")) {
			city.setText("全国 ▼");
		} else {
			String[] split = areaName.split("市");
			city.setText(split[0] + " ▼");
		}
		// The first load uses the page and filter values already on the instance, which onCreate
		// and onDestroy have set to their start values.
		PostRequest(0, pagerindex, pagerSize, roletype, type_id1, gender1,
				price1, -1, areaName);
		// Set last, after the first request is sent, so visibility changes during creation do not
		// start a second load.
		isCreat = true;
		return fragmentView;
	}

	// Closes whichever filter popup was last opened: it marks that label's flag as open so
	// changeTextViewColor toggles it shut and turns the label gray. With typeFlag still 0,
	// changeTextViewColor(0) instead resets all four labels to their default text.
	private void initPopWindows() {
		switch (typeFlag) {

		case R.id.mainNeed_careertype:
			career_flag = true;
			break;
		case R.id.mainNeed_type:
			type_flag = true;
			break;
		case R.id.mainNeed_sex:
			sex_flag = true;
			break;
		case R.id.mainNeed_price:
			price_flag = true;
			break;
		default:
			break;
		}
		changeTextViewColor(typeFlag);

		if (type_PopupWindow.isShowing()) {
			type_PopupWindow.dismiss();
		}
	}

	private void setListener(View v) {
		type_gridView.setAdapter(typeAdapter);
		typeAdapter.notifyDataSetChanged();

		// Gives the first title bar the fixed title width and the second the full screen width,
		// both at the title height.
		title1Layout.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH,
				Utils.TITLE_HEIGHT));
		title2Layout.setLayoutParams(new LinearLayout.LayoutParams(Utils.SCREEN_WIDTH,
				Utils.TITLE_HEIGHT));

		type_PopupWindow.setBackgroundDrawable(getActivity().getResources()
				.getDrawable(R.drawable.white));
		Location.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Opens the city picker, tagged with fragmentType "find", only when location is
				// available; otherwise a dialog offers to open the system app management settings.
				if (Utils.isLocation(getActivity())) {
					Intent intent = new Intent(getActivity(), Citychange.class);
					intent.putExtra("fragmentType", "find");
					startActivity(intent);
				} else {

					Utils.MySimpleDialog.SimpleDialog1(v, getActivity(),"温馨提示", "定位权限未开启，是否立即开启定位", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Utils.MySimpleDialog.cancleDialog(1,true);
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_MAIN);
									intent.setClassName("com.android.settings",
											"com.android.settings.ManageApplications");
									startActivity(intent);
								}
							}, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Utils.MySimpleDialog.cancleDialog(1,true);
								}
							}, "开启", "取消",0);
				}
			}
		});
		// -----------------------判断是否登录
		publishLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The filter popup is closed before leaving the screen, so it is not left open
				// when the user comes back.
				initPopWindows();
				// A USERID of 0 is treated as not logged in, so the login prompt is shown instead
				// of the publish screen.
				if (Utils.USERID == 0) {
					Utils.isLogin(v, getActivity());
				} else {
					startActivity(new Intent(getActivity(),
							NeedPublishActivity.class));
				}
				type_PopupWindow.dismiss();
			}
		});
		type_Spinner.setOnClickListener(new View.OnClickListener() {
			// popuWindow点击
			@Override
			public void onClick(View arg0) {
				// The label is toggled first and then recorded as typeFlag, so initPopWindows
				// later closes this same label.
				changeTextViewColor(type_Spinner.getId());
				typeFlag = type_Spinner.getId();
			}
		});

		type_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				progressDialog.show();
				isRefreToast = true;
				// The case numbers match the data-set numbers passed to setDatas: 1 career, 2, 4
				// and 5 role-specific types, 3 price, 7 default types, 8 gender. Each branch sets
				// its filter code, goes back to page 1 and sends a replacing request.
				switch (typeAdapter.getAdapter_Type()) {
				case 1:
					String career = (String) typeAdapter.getItem(position);
					career_Spineer.setText(career);
					// A career choice sets roletype to 0 to 3, picks the matching type data set
					// and resets type_id1 and the type label, so a type chosen under one role is
					// not sent with another role.
					if (career.equals("全部")) {
						typeDataPoint = 7;
						type_Spinner.setText("类型");
						typeAdapter.setDatas(typeDataPoint);
						typeAdapter.notifyDataSetChanged();
						roletype = 0;
						type_id1 = 0;
						moreFlag = true;
						pagerindex = 1;
						PostRequest(0, pagerindex, pagerSize, roletype,
								type_id1, gender1, price1, -1, areaName);
					} else if (career.equals("模特")) {
						typeDataPoint = 2;
						type_id1 = 0;
						typeAdapter.setDatas(typeDataPoint);
						type_Spinner.setText("类型");
						typeAdapter.notifyDataSetChanged();
						roletype = 1;
						moreFlag = true;
						pagerindex = 1;
						PostRequest(0, pagerindex, pagerSize, roletype,
								type_id1, gender1, price1, -1, areaName);
					} else if (career.equals("摄影师")) {
						typeDataPoint = 4;
						type_id1 = 0;
						type_Spinner.setText("类型");
						typeAdapter.setDatas(typeDataPoint);
						typeAdapter.notifyDataSetChanged();
						roletype = 2;
						moreFlag = true;
						pagerindex = 1;
						PostRequest(0, pagerindex, pagerSize, roletype,
								type_id1, gender1, price1, -1, areaName);
					} else if (career.equals("化妆师")) {
						typeDataPoint = 5;
						type_Spinner.setText("类型");
						typeAdapter.setDatas(typeDataPoint);
						typeAdapter.notifyDataSetChanged();
						roletype = 3;
						type_id1 = 0;
						moreFlag = true;
						pagerindex = 1;
						PostRequest(0, pagerindex, pagerSize, roletype,
								type_id1, gender1, price1, -1, areaName);
					}
					changeTextViewColor(career_Spineer.getId());
					type_PopupWindow.dismiss();
					break;

				case 2:
					String modetype = (String) typeAdapter.getItem(position);
					type_Spinner.setText(modetype);
					moreFlag = true;
					pagerindex = 1;
					// For role-specific types the grid position itself is the type code; the first
					// cell, at position 0, sends type_id1 0.
					type_id1 = position;
					PostRequest(0, pagerindex, pagerSize, roletype, type_id1,
							gender1, price1, -1, areaName);
					type_PopupWindow.dismiss();
					changeTextViewColor(type_Spinner.getId());
					break;

				case 3:
					String price = (String) typeAdapter.getItem(position);
					price_Spinner.setText(price);
					moreFlag = true;
					// Price labels map to codes in order: the all label 0, "0~500" 1, "501~1000"
					// 2, "1001~2000" 3, "2000以上" 4. A label matching none of these sends no
					// request.
					if (price.equals("全部")) {
						price1 = 0;
						pagerindex = 1;
						PostRequest(0, pagerindex, pagerSize, roletype,
								type_id1, gender1, price1, -1, areaName);
					} else if (price.toString().trim().equals("0~500")) {
						price1 = 1;
						pagerindex = 1;
						PostRequest(0, pagerindex, pagerSize, roletype,
								type_id1, gender1, price1, -1, areaName);
					} else if (price.toString().trim().equals("501~1000")) {
						price1 = 2;
						pagerindex = 1;
						PostRequest(0, pagerindex, pagerSize, roletype,
								type_id1, gender1, price1, -1, areaName);
					} else if (price.toString().trim().equals("1001~2000")) {
						price1 = 3;
						pagerindex = 1;
						PostRequest(0, pagerindex, pagerSize, roletype,
								type_id1, gender1, price1, -1, areaName);
					} else if (price.toString().trim().equals("2000以上")) {
						price1 = 4;
						pagerindex = 1;
						PostRequest(0, pagerindex, pagerSize, roletype,
								type_id1, gender1, price1, -1, areaName);
					}

					type_PopupWindow.dismiss();
					changeTextViewColor(price_Spinner.getId());
					break;

				case 4:
					String photoertype = (String) typeAdapter.getItem(position);
					type_Spinner.setText(photoertype);
					moreFlag = true;
					pagerindex = 1;
					type_id1 = position;
					PostRequest(0, pagerindex, pagerSize, roletype, type_id1,
							gender1, price1, -1, areaName);
					type_PopupWindow.dismiss();
					changeTextViewColor(type_Spinner.getId());
					break;

				case 5:
					String dressertype = (String) typeAdapter.getItem(position);
					type_Spinner.setText(dressertype);
					moreFlag = true;
					pagerindex = 1;
					type_id1 = position;
					PostRequest(0, pagerindex, pagerSize, roletype, type_id1,
							gender1, price1, -1, areaName);
					type_PopupWindow.dismiss();
					changeTextViewColor(type_Spinner.getId());
					break;

				case 6:// 头部类型数据源
					String item = (String) typeAdapter.getItem(position);
					moreFlag = true;
					pagerindex = 1;
					// Same position-as-code rule as the role types, but the type label text is
					// left unchanged.
					type_id1 = position;
					PostRequest(0, pagerindex, pagerSize, roletype, type_id1,
							gender1, price1, -1, areaName);
					type_PopupWindow.dismiss();
					changeTextViewColor(type_Spinner.getId());
					break;
				case 7:// 点击头部初始数据
					String mtype = (String) typeAdapter.getItem(position);
					type_Spinner.setText(mtype);
					moreFlag = true;
					pagerindex = 1;
					// The default type data set always sends type code 0, whichever cell is
					// chosen; only the label text changes.
					type_id1 = 0;
					PostRequest(0, pagerindex, pagerSize, roletype, type_id1,
							gender1, price1, -1, areaName);
					type_PopupWindow.dismiss();
					changeTextViewColor(type_Spinner.getId());
					break;

				case 8:
					String sexString = (String) typeAdapter.getItem(position);
					sex_Spineer.setText(sexString);
					moreFlag = true;
					pagerindex = 1;
					// Gender labels map to 0 for no limit, 1 and 2 for the two genders; any other
					// text sends no request.
					if (sexString.toString().trim().equals("不限")) {
						gender1 = 0;
						PostRequest(0, pagerindex, pagerSize, roletype,
								type_id1, gender1, price1, -1, areaName);
					} else if (sexString.toString().trim().equals("男")) {
						gender1 = 1;
						PostRequest(0, pagerindex, pagerSize, roletype,
								type_id1, gender1, price1, -1, areaName);
					} else if (sexString.toString().trim().equals("女")) {
						gender1 = 2;
						PostRequest(0, pagerindex, pagerSize, roletype,
								type_id1, gender1, price1, -1, areaName);
					}

					type_PopupWindow.dismiss();

					changeTextViewColor(sex_Spineer.getId());
					break;

				default:
					type_PopupWindow.dismiss();
					break;
				}
			}
		});
		price_Spinner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				changeTextViewColor(price_Spinner.getId());
				typeFlag = price_Spinner.getId();
			}
		});
		career_Spineer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				changeTextViewColor(career_Spineer.getId());
				typeFlag = career_Spineer.getId();
			}
		});
		sex_Spineer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				changeTextViewColor(sex_Spineer.getId());
				typeFlag = sex_Spineer.getId();
			}
		});

		testListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					// 下拉刷新
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						initPopWindows();
						// The reload is posted through a Handler instead of run inline, so it
						// starts after the pull callback has returned.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								moreFlag = true;
								pagerindex = 1;
								isRefreToast = true;
								PostRequest(0, pagerindex, pagerSize,
										roletype, type_id1, gender1,
										price1, -1, areaName);
							}
						}, 1);
					}

					// 上拉加载
					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						initPopWindows();
						// Asks for the next page as action 1 so the listener appends; once
						// moreFlag is false the spinner is just stopped.
						if (moreFlag) {
							pagerindex = pagerindex + 1;
							PostRequest(1, pagerindex, pagerSize, roletype,
									type_id1, gender1, price1, -1, areaName);
						} else {
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									testListView.onRefreshComplete();
								}
							}, 1);
						}
					}
				});
		testListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any change in scroll state closes the open filter popup.
				initPopWindows();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		testListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				initPopWindows();

				// The list position is shifted down by one to get the adapter index, so the first
				// data row at position 1 reads item 0.
				Market item = (Market) needAdapter.getItem(position - 1);
				Intent intent = new Intent(getActivity(),
						NeedDetailActivity.class);
				intent.putExtra("market_id", item.getId());
				startActivity(intent);
			}
		});
		// Starts the filter bar in its default state once all listeners are set.
		changeTextViewColor(0);
	}

	private void findView(View fragmentView) {
		meiyouLayout = (LinearLayout) fragmentView
				.findViewById(R.id.meiyourendashang);
		city = (TextView) fragmentView.findViewById(R.id.find_city);// 城市
		Location = (LinearLayout) fragmentView.findViewById(R.id.mainNeed_point);

		testListView = (PullToRefreshListView) fragmentView
				.findViewById(R.id.mainhome_pullToRefreshListView1);
		// The ListView's background is set to the white drawable.
		testListView.getRefreshableView().setBackground(
				getActivity().getResources().getDrawable(R.drawable.white));
		Utils.setBar(testListView.getRefreshableView());

		title1Layout = (LinearLayout) fragmentView
				.findViewById(R.id.mainNeed_title1);
		title2Layout = (LinearLayout) fragmentView
				.findViewById(R.id.mainNeed_title2);

		type_Spinner = (TextView) fragmentView.findViewById(R.id.mainNeed_type);
		career_Spineer = (TextView) fragmentView
				.findViewById(R.id.mainNeed_careertype);
		price_Spinner = (TextView) fragmentView
				.findViewById(R.id.mainNeed_price);
		publishLayout = (LinearLayout) fragmentView
				.findViewById(R.id.mainNeed_publishLayout);
		sex_Spineer = (TextView) fragmentView.findViewById(R.id.mainNeed_sex);
		// The popup's content is inflated without a parent and held only by type_PopupWindow, at
		// full screen width and content height.
		View type_PopupView = LayoutInflater.from(getActivity()).inflate(
				R.layout.mainneed_popup_gridview1, null);
		type_gridView = (GridView) type_PopupView
				.findViewById(R.id.mainNeed_gridView1);
		type_PopupWindow = new PopupWindow(type_PopupView, Utils.SCREEN_WIDTH,
				ViewGroup.LayoutParams.WRAP_CONTENT);

	}

	// Takes a label id or 0. Id 0 resets all four labels and their flags. A label id loads that
	// filter's data set into the shared grid, toggles its popup and grays and closes the other
	// three. For example, tapping price twice opens and then closes the price choices.
	public void changeTextViewColor(int typeId) {
		switch (typeId) {
		case 0:// 恢复筛选栏的初始状态
			career_Spineer.setText("类别");
			career_Spineer.setTextColor(getActivity().getResources().getColor(
					R.color.gray2b2b2b));
			type_Spinner.setText("类型");
			type_Spinner.setTextColor(getActivity().getResources().getColor(
					R.color.gray2b2b2b));
			price_Spinner.setText("价格");
			price_Spinner.setTextColor(getActivity().getResources().getColor(
					R.color.gray2b2b2b));
			sex_Spineer.setText("性别");
			sex_Spineer.setTextColor(getActivity().getResources().getColor(
					R.color.gray2b2b2b));
			type_flag = false;
			price_flag = false;
			career_flag = false;
			sex_flag = false;
			type_PopupWindow.dismiss();
			break;

		case R.id.mainNeed_careertype:
			// The data set is swapped before the popup opens so the grid shows the choices for the
			// label that was tapped.
			typeAdapter.setDatas(1);
			typeAdapter.notifyDataSetChanged();
			// Toggle: an open popup is closed and its label goes gray; a closed one opens below
			// the label and turns pink.
			if (career_flag) {
				career_flag = false;
				career_Spineer
						.setTextColor(getActivity().getResources().getColor(
								R.color.gray2b2b2b));
				type_PopupWindow.dismiss();
			} else if (!career_flag) {
				career_flag = true;
				career_Spineer
						.setTextColor(getActivity().getResources().getColor(
								R.color.pinkff7ea0));
				type_PopupWindow.showAsDropDown(career_Spineer);
			}
			sex_Spineer.setTextColor(getActivity().getResources().getColor(
					R.color.gray2b2b2b));
			type_Spinner.setTextColor(getActivity().getResources().getColor(
					R.color.gray2b2b2b));
			price_Spinner.setTextColor(getActivity().getResources().getColor(
					R.color.gray2b2b2b));
			// Only the other three flags are cleared; career_flag keeps the value just toggled.
			price_flag = false;
			type_flag = false;
			sex_flag = false;
			break;

		case R.id.mainNeed_type:
			typeAdapter.setDatas(typeDataPoint);
			typeAdapter.notifyDataSetChanged();
			career_Spineer.setTextColor(getActivity().getResources().getColor(
					R.color.gray2b2b2b));
			career_flag = false;
			price_Spinner.setTextColor(getActivity().getResources().getColor(
					R.color.gray2b2b2b));
			price_flag = false;
			sex_Spineer.setTextColor(getActivity().getResources().getColor(
					R.color.gray2b2b2b));
			sex_flag = false;

			if (type_flag) {
				type_flag = false;
				type_Spinner.setTextColor(getActivity().getResources()
						.getColor(R.color.gray2b2b2b));
				type_PopupWindow.dismiss();
			} else if (!type_flag) {
				type_flag = true;
				type_Spinner.setTextColor(getActivity().getResources()
						.getColor(R.color.pinkff7ea0));
				type_PopupWindow.showAsDropDown(price_Spinner);
			}
			break;

		case R.id.mainNeed_sex:
			typeAdapter.setDatas(8);
			typeAdapter.notifyDataSetChanged();
			career_Spineer.setTextColor(getActivity().getResources().getColor(
					R.color.gray2b2b2b));
			career_flag = false;
			type_Spinner.setTextColor(getActivity().getResources().getColor(
					R.color.gray2b2b2b));
			type_flag = false;
			price_Spinner.setTextColor(getActivity().getResources().getColor(
					R.color.gray2b2b2b));
			price_flag = false;
			if (sex_flag) {
				sex_flag = false;
				sex_Spineer.setTextColor(getActivity().getResources().getColor(
						R.color.gray2b2b2b));
				type_PopupWindow.dismiss();
			} else if (!price_flag) {
				sex_flag = true;
				sex_Spineer.setTextColor(getActivity().getResources().getColor(
						R.color.pinkff7ea0));
				type_PopupWindow.showAsDropDown(sex_Spineer);
			}
			break;

		case R.id.mainNeed_price:
			typeAdapter.setDatas(3);
			typeAdapter.notifyDataSetChanged();
			career_Spineer.setTextColor(getActivity().getResources().getColor(
					R.color.gray2b2b2b));
			career_flag = false;
			type_Spinner.setTextColor(getActivity().getResources().getColor(
					R.color.gray2b2b2b));
			type_flag = false;
			sex_Spineer.setTextColor(getActivity().getResources().getColor(
					R.color.gray2b2b2b));
			sex_flag = false;

			if (price_flag) {
				price_flag = false;
				price_Spinner.setTextColor(getActivity().getResources()
						.getColor(R.color.gray2b2b2b));
				type_PopupWindow.dismiss();
			} else if (!price_flag) {
				price_flag = true;
				price_Spinner.setTextColor(getActivity().getResources()
						.getColor(R.color.pinkff7ea0));
				type_PopupWindow.showAsDropDown(price_Spinner);

			}
			break;

		default:
			break;
		}
	}

	public TextView getPrice_Spinner() {
		return price_Spinner;
	}

	public void setPrice_Spinner(TextView price_Spinner) {
		this.price_Spinner = price_Spinner;
	}

	public TextView getType_Spinner() {
		return type_Spinner;
	}

	public void setType_Spinner(TextView type_Spinner) {
		this.type_Spinner = type_Spinner;
	}

	public TextView getCareer_Spineer() {
		return career_Spineer;
	}

	public void setCareer_Spineer(TextView career_Spineer) {
		this.career_Spineer = career_Spineer;
	}

	public TextView getSex_Spineer() {
		return sex_Spineer;
	}

	public void setSex_Spineer(TextView sex_Spineer) {
		this.sex_Spineer = sex_Spineer;
	}

	public boolean isType_flag() {
		return type_flag;
	}

	public void setType_flag(boolean type_flag) {
		this.type_flag = type_flag;
	}

	public boolean isPrice_flag() {
		return price_flag;
	}

	public void setPrice_flag(boolean price_flag) {
		this.price_flag = price_flag;
	}

	public boolean isCareer_flag() {
		return career_flag;
	}

	public void setCareer_flag(boolean career_flag) {
		this.career_flag = career_flag;
	}

	public boolean isSex_flag() {
		return sex_flag;
	}

	public void setSex_flag(boolean sex_flag) {
		this.sex_flag = sex_flag;
	}

	// Handles results for PostRequest. It reads its own url field, which holds the request string
	// of the request it was attached to.
	public class MyOnActionListener implements OnActionListener {
		/**
		 * Holds the result parsed from the most recent response this listener received.
		 */
		Markets parJson = null;
		/**
		 * Set by PostRequest before startAction, so the listener saves the response under the same
		 * key that the offline path reads.
		 */
		String url;

		@Override
		public void onActionSuccess(int actionId, ResponseParam ret) {

			// Success first dismisses the dialog and stops the refresh spinner after 500 ms,
			// whatever the action id is.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					testListView.onRefreshComplete();// 瀑布流刷新
				}
			}, 500);
			switch (actionId) {
			case 0:

				// The raw response is saved under the request string before parsing, so the
				// offline path in PostRequest can show it later.
				Utils.DBHelpers.saveToDb(create, url, ret);
				parJson = ParseHelper.parJsonMarkets(ret.getObject().toString());

				if (parJson.getStatus() == 1) {
					// 数据刷新
					if (isRefreToast) {
						isRefreToast = false;
						Utils.MyToast(getActivity(), "数据刷新成功");
					}
					// For an empty page the empty picture is set; it only shows because the
					// adapter is then given the empty list too.
					if (parJson.getMarkets() == null
							|| parJson.getMarkets().size() == 0) {
						ImageView meiyou = (ImageView) meiyouLayout
								.findViewById(R.id.meiyourendashang1);
						meiyou.setImageResource(R.drawable.meiyoushujuempty);
						testListView.setEmptyView(meiyouLayout);
					}
					if (parJson.getMarkets() != null) {
						needAdapter.setmDatas(parJson.getMarkets());
						needAdapter.notifyDataSetChanged();
					}
				} else if (parJson.getStatus() == 0) {
					ImageView meiyou = (ImageView) meiyouLayout
							.findViewById(R.id.meiyourendashang1);
					meiyou.setImageResource(R.drawable.meiyoushujuempty);
					testListView.setEmptyView(meiyouLayout);
					moreFlag = false;
					ArrayList<Market> d = new ArrayList<Market>();
					needAdapter.setmDatas(d);
					needAdapter.notifyDataSetChanged();
				}
				break;
			// Action 1 is a pull-up page: markets are added after the rows already shown instead
			// of replacing them.
			case 1:
				Utils.DBHelpers.saveToDb(create, url, ret);
				parJson = ParseHelper.parJsonMarkets(ret.getObject().toString());

				if (parJson.getStatus() == 1) {
					if (parJson.getMarkets() == null
							|| parJson.getMarkets().size() == 0) {
						ImageView meiyou = (ImageView) meiyouLayout
								.findViewById(R.id.meiyourendashang1);
						meiyou.setImageResource(R.drawable.meiyoushujuempty);
						testListView.setEmptyView(meiyouLayout);
					}
					if (parJson.getMarkets() != null) {
						needAdapter.addmDatas(parJson.getMarkets());
						needAdapter.notifyDataSetChanged();
					}
				} else if (parJson.getStatus() == 0) {
					ImageView meiyou = (ImageView) meiyouLayout
							.findViewById(R.id.meiyourendashang1);
					meiyou.setImageResource(R.drawable.meiyoushujuempty);
					testListView.setEmptyView(meiyouLayout);
					moreFlag = false;
					Utils.MyToast(getActivity(), "沒有更多数据");
				}
				break;

			// Action 2 replaces the list like action 0, but it shows no toast, and on status 0 it
			// keeps the current rows.
			case 2:

				Utils.DBHelpers.saveToDb(create, url, ret);
				parJson = ParseHelper.parJsonMarkets(ret.getObject().toString());

				if (parJson.getStatus() == 1) {
					if (parJson.getMarkets() == null
							|| parJson.getMarkets().size() == 0) {
						ImageView meiyou = (ImageView) meiyouLayout
								.findViewById(R.id.meiyourendashang1);
						meiyou.setImageResource(R.drawable.meiyoushujuempty);
						testListView.setEmptyView(meiyouLayout);
					}
					if (parJson.getMarkets() != null) {
						needAdapter.setmDatas(parJson.getMarkets());
						needAdapter.notifyDataSetChanged();
					}
				} else if (parJson.getStatus() == 0) {
					moreFlag = false;
					ImageView meiyou = (ImageView) meiyouLayout
							.findViewById(R.id.meiyourendashang1);
					meiyou.setImageResource(R.drawable.meiyoushujuempty);
					testListView.setEmptyView(meiyouLayout);
				}
				break;

			default:
				break;
			}
		}

		@Override
		public void onActionFailed(int actionId, int HttpCode) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			ImageView meiyou = (ImageView) meiyouLayout
					.findViewById(R.id.meiyourendashang1);
			// Failure shows the server-error picture and a toast, and stops the spinner right away
			// instead of after a delay.
			meiyou.setImageResource(R.drawable.fuwuqiempty);
			testListView.setEmptyView(meiyouLayout);
			Utils.MyToast(getActivity(), "请求失败");
			testListView.onRefreshComplete();
			// A failed append gives back its page number so the next pull-up asks for the same
			// page again.
			if (actionId == 1) {
				pagerindex = pagerindex - 1;
			}
		}

		@Override
		public void onActionException(int actionId, String Exception) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			ImageView meiyou = (ImageView) meiyouLayout
					.findViewById(R.id.meiyourendashang1);
			meiyou.setImageResource(R.drawable.fuwuqiempty);
			testListView.setEmptyView(meiyouLayout);
			// The exception text from the action is shown as the toast.
			Utils.MyToast(getActivity(), Exception);
			testListView.onRefreshComplete();
			// Same page rollback as onActionFailed; for example a failed page 4 sets pagerindex
			// back to 3.
			if (actionId == 1) {
				pagerindex = pagerindex - 1;
			}
		}
	}
}
