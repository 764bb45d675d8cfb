/*
 * Loads the list of users that a given user follows, shows it sorted in a sticky-header list, and
 * in one mode hides people already in a group. The fragment reads userid, clickFlag and an
 * optional qunMem phone list from its arguments, then requests the follow list the first time it
 * resumes or becomes visible. A successful response is cached in the local database under the
 * request string, then parsed, sorted and filtered on a background task. The adapter gets the
 * result; empty results, network loss and server errors each put a different image in the shared
 * empty view.
 */
package fragments;

import adapters.FindAttention_ListViewAdapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.ralvevex.mojie.MainActivity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import models.CacheItem;
import models.FriendAbout;

import my.test.models_app.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import tools.PingYinUtil;
import tools.Utils;

/**
 * Receives request callbacks itself, so the request id 0 set in initData comes back as reqType 0.
 */
@SuppressLint("ShowToast")
public class FindFragment_Friend_attention extends Fragment implements
		OnActionListener {
	/**
	 * 0 means no user was given, and initData then uses Utils.USERID.
	 */
	int userId = 0;
	int clickFlag = 0;// 0：显示全部关注；1：只显示不在讨论组里的好友

	public FindAttention_ListViewAdapter adapter;
	public StickyListHeadersListView listView;
	/**
	 * Static, so any instance's onCreate arms it and the next onResume of any instance consumes
	 * it, running initData once.
	 */
	public static boolean flag = false;
	ProgressDialog progressDialog;
	LinearLayout meiyouLayout;
	/**
	 * Database handle for CacheItem rows, created in onCreate and used by both the offline path
	 * and the caching step.
	 */
	DbUtils create;
	/**
	 * Request string from actionGet.toString(), used as the CacheItem name so a response can be
	 * stored and found again.
	 */
	private String url;
	/**
	 * Set in onCreate; setUserVisibleHint ignores visibility changes before this, when the views
	 * and dialog do not exist yet.
	 */
	boolean isCreat;
	/**
	 * Footer under the list; in clickFlag 0 mode it shows the number of followed users after a
	 * load.
	 */
	TextView footText;
	/**
	 * Factory without a member list; qunmenArrayList then becomes null in onCreate, so mode 1
	 * keeps every friend.
	 */
	public static FindFragment_Friend_attention Instance(int userid,
			int clickFlag) {
		FindFragment_Friend_attention attention = new FindFragment_Friend_attention();
		Bundle b = new Bundle();
		b.putInt("userid", userid);
		b.putInt("clickFlag", clickFlag);
		attention.setArguments(b);
		return attention;
	}

	/**
	 * Factory for mode 1: qunMem holds phone numbers, and friends whose phone is in it are left
	 * out of the list.
	 */
	public static FindFragment_Friend_attention Instance(int userid,
			int clickFlag, ArrayList<String> qunMem) {
		FindFragment_Friend_attention attention = new FindFragment_Friend_attention();
		Bundle b = new Bundle();
		b.putInt("userid", userid);
		b.putInt("clickFlag", clickFlag);
		b.putStringArrayList("qunMem", qunMem);
		attention.setArguments(b);
		return attention;
	}

	@Override
	public void onDestroy() {
		// Dismisses a dialog still on screen when the fragment is destroyed, and drops the
		// reference.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		create = DbUtils.create(getActivity());
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在加载数据，请稍后...");
		isCreat = true;
		flag = true;
		// Missing keys keep their defaults, and a missing qunMem list reads as null, replacing the
		// empty list the field starts with.
		Bundle b = getArguments();
		if (b != null) {
			userId = b.getInt("userid", 0);
			clickFlag = b.getInt("clickFlag", 0);
			qunmenArrayList = b.getStringArrayList("qunMem");
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Calls onResume directly when the page becomes visible; the flag check there keeps this
		// from loading a second time.
		if (isCreat) {
			if (isVisibleToUser) {
				onResume();
			}
		}
	}

	@Override
	public void onResume() {
		// Clearing flag before initData means later resumes do not reload until onCreate sets it
		// again.
		if (flag) {
			flag = false;
			initData();
		}
		super.onResume();
	}

	private void initData() {
		// No network: shows the network error image in the empty view and sends no request.
		if (!Utils.isNetworkConnected(getActivity())) {
			ImageView imageView = (ImageView) meiyouLayout
					.findViewById(R.id.meiyourendashang1);
			imageView.setImageResource(R.drawable.wangluoyichang);
			listView.setEmptyView(meiyouLayout);
		} else {
			progressDialog.show();
			// 封装网络请求
			ActionGet actionGet = new ActionGet(0,
					Utils.MoJieServletClass.FriendsServlet);
			// Fills in the current user once, so later loads reuse this id.
			if (userId == 0) {
				userId = Utils.USERID;
			}
			actionGet.setString("user_id", userId + "");
			actionGet.setString("tag", "attens");
			actionGet.setOnActionListener(this);
			// Taken after both parameters are set, so the cache key matches the one
			// onActionSuccess writes.
			url = actionGet.toString();
			// Checked again after the dialog is shown; if the network is gone now, the cached
			// response for url is used instead of a request.
			if (Utils.isNetworkConnected(getActivity())) {
				actionGet.startAction();
			} else {
				try {
					CacheItem item = create.findFirst(Selector
							.from(CacheItem.class).where("name", "=", url));
					if (item != null) {
						JSONObject jsonObject = JSONObject.parseObject(item
								.getContent());
						int status = jsonObject.getIntValue("status");
						JSONArray jsonArray = jsonObject.getJSONArray("friends");
						ImageView imageView = (ImageView) meiyouLayout
								.findViewById(R.id.meiyourendashang1);
						imageView.setImageResource(R.drawable.haoyouempty);
						listView.setEmptyView(meiyouLayout);
						if (progressDialog != null
								&& progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						// Only status 1 is parsed; any other status leaves the adapter unchanged.
						if (status == 1) {
							ArrayList<FriendAbout> list = (ArrayList<FriendAbout>) JSONObject
									.parseArray(jsonArray.toJSONString(),
											FriendAbout.class);

							FriendAbout[] array = new FriendAbout[list.size()];
							for (int i = 0; i < array.length; i++) {
								array[i] = list.get(i);
							}
							// Orders by the first lowercase letter of PingYinUtil.getPingYin of
							// each nickname: 'b' minus 'a' is 1, so "b…" sorts after "a…".
							// Arrays.sort on objects is stable, so names with the same first
							// letter keep their server order.
							Arrays.sort(array, new Comparator<FriendAbout>() {
								@Override
								public int compare(FriendAbout arg0,
										FriendAbout arg1) {
									return PingYinUtil
											.getPingYin(arg0.getNickName())
											.toLowerCase()
											.charAt(0)
											- PingYinUtil
													.getPingYin(
															arg1.getNickName())
													.toLowerCase().charAt(0);
								}
							});
							list.clear();
							for (int i = 0; i < array.length; i++) {
								// Mode 0 keeps everyone; mode 1 drops friends whose phone is in
								// qunmenArrayList; any other clickFlag value yields an empty list.
								if (clickFlag == 0) {
									list.add(array[i]);
								} else if (clickFlag == 1) {
									if (qunmenArrayList == null
											|| qunmenArrayList
													.contains(array[i].getPhone()) == false) {
										list.add(array[i]);
									}
								}
							}
							if (progressDialog != null
									&& progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							adapter.setData(list);
							adapter.notifyDataSetChanged();
						}
					} else {
						if (progressDialog != null
								&& progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
				} catch (DbException e) {
					// A database error is shown with the network error image, after closing the
					// dialog.
					e.printStackTrace();
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					ImageView imageView = (ImageView) meiyouLayout
							.findViewById(R.id.meiyourendashang1);
					imageView.setImageResource(R.drawable.wangluoyichang);
					listView.setEmptyView(meiyouLayout);
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.find_attention_stickyheaderslistview, container,
				false);
		listView = (StickyListHeadersListView) view
				.findViewById(R.id.findattention_recyclerview1);
		listView.setHorizontalScrollBarEnabled(false);
		listView.setVerticalScrollBarEnabled(true);

		meiyouLayout = (LinearLayout) view.findViewById(R.id.meiyourendashang);

		// Starts with no data; setData fills it after a load.
		adapter = new FindAttention_ListViewAdapter(getActivity(), null, clickFlag);
		TextView fentText=new TextView(getActivity());
		// One-dp-high grey strip, added as the first footer to separate the list from the count
		// text.
		AbsListView.LayoutParams fentParams = new AbsListView.LayoutParams(Utils.TITLE_WIDTH, Utils.Dp2Px(getActivity(), 1.0F));
		fentText.setBackgroundColor(Color.parseColor("#eeeeee"));
		fentText.setLayoutParams(fentParams);
		
		footText=new TextView(getActivity());
		AbsListView.LayoutParams textParams = new AbsListView.LayoutParams(Utils.TITLE_WIDTH, AbsListView.LayoutParams.WRAP_CONTENT);
		footText.setTextColor(Color.parseColor("#7c7c7c"));
		footText.setBackgroundColor(Color.parseColor("#ffffff"));
		footText.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
		footText.setPadding(0, 15, 0, 15);
		footText.setGravity(Gravity.CENTER);
		footText.setLayoutParams(textParams);
		
		// Both footers pass false for selectable, so taps on them do not reach the item listener
		// as list items.
		listView.addFooterView(fentText,null,false);
		listView.addFooterView(footText,null,false);
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only mode 0 opens MainActivity with the tapped friend's user id; taps do nothing
				// in mode 1.
				switch (clickFlag) {
				case 0:
					Intent intent = new Intent(getActivity(),
							MainActivity.class);
					intent.putExtra("userid",
							((FriendAbout) adapter.getItem(position)).getUserId());
					startActivity(intent);
					break;
				}

			}
		});
		return view;
	}

	@Override
	public void onActionSuccess(int reqType, ResponseParam ret) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Request 0 is the follow-list request from initData.
		switch (reqType) {
		case 0:// 获取关注列表
			try {
				CacheItem item = create.findFirst(Selector
						.from(CacheItem.class).where("name", "=", url));
				// Inserts a new cache row for url the first time, otherwise overwrites only its
				// content column.
				if (item == null) {
					CacheItem item2 = new CacheItem();
					item2.setContent(ret.getObject().toString());
					item2.setName(url);
					create.save(item2);
				} else {
					item.setContent(ret.getObject().toString());
					create.update(item, WhereBuilder.b("name", "=", url),
							"content");
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			// Parsing, sorting and filtering run on a background thread; the cache write above has
			// already finished.
			new MyAsy().execute(ret.getObject().toString());
			break;
		}
	}

	@Override
	public void onActionFailed(int reqType, int statusCode) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Server failure shows the server error image.
		ImageView imageView = (ImageView) meiyouLayout
				.findViewById(R.id.meiyourendashang1);
		imageView.setImageResource(R.drawable.fuwuqiempty);
		listView.setEmptyView(meiyouLayout);
	}

	@Override
	public void onActionException(int reqType, String exception) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		ImageView imageView = (ImageView) meiyouLayout
				.findViewById(R.id.meiyourendashang1);
		imageView.setImageResource(R.drawable.fuwuqiempty);
		listView.setEmptyView(meiyouLayout);
	}

	/**
	 * Parses the response in doInBackground and publishes it to the adapter in onPostExecute; it
	 * reads clickFlag and qunmenArrayList from the fragment.
	 */
	class MyAsy extends AsyncTask<String, Integer, ArrayList<FriendAbout>> {
		String msg;

		@Override
		protected ArrayList<FriendAbout> doInBackground(String... params) {
			String json = params[0];
			JSONObject jsonObject = JSONObject.parseObject(json);
			int status = jsonObject.getIntValue("status");
			msg = jsonObject.getString("msg");
			JSONArray jsonArray = jsonObject.getJSONArray("friends");
			// A status other than 1 returns null, which onPostExecute shows as an empty list.
			if (status == 1) {
				ArrayList<FriendAbout> list = (ArrayList<FriendAbout>) JSONObject
						.parseArray(jsonArray.toJSONString(),
								FriendAbout.class);
				FriendAbout[] array = new FriendAbout[list.size()];
				for (int i = 0; i < array.length; i++) {
					array[i] = list.get(i);
				}
				Arrays.sort(array, new Comparator<FriendAbout>() {
					@Override
					public int compare(FriendAbout arg0, FriendAbout arg1) {
						return PingYinUtil.getPingYin(arg0.getNickName())
								.toLowerCase().charAt(0)
								- PingYinUtil.getPingYin(arg1.getNickName())
										.toLowerCase().charAt(0);
					}
				});
				list.clear();
				for (int i = 0; i < array.length; i++) {
					// Same filter as the offline path: mode 0 keeps all, mode 1 skips phones in
					// qunmenArrayList or keeps all when it is null.
					if (clickFlag == 0) {
						list.add(array[i]);
					} else if (clickFlag == 1) {
						if (qunmenArrayList == null) {
							list.add(array[i]);
						} else if (qunmenArrayList.contains(array[i].getPhone()) == false) {
							list.add(array[i]);
						}
					}
				}
				return list;
			} else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(ArrayList<FriendAbout> result) {
			// null leaves the adapter data as it was and only sets the empty image.
			if (result == null) {
				ImageView imageView = (ImageView) meiyouLayout
						.findViewById(R.id.meiyourendashang1);
				imageView.setImageResource(R.drawable.haoyouempty);
				listView.setEmptyView(meiyouLayout);
			} else {
				// An empty list still goes to the adapter below, so old rows are cleared.
				if (result.size() == 0) {
					ImageView imageView = (ImageView) meiyouLayout
							.findViewById(R.id.meiyourendashang1);
					imageView.setImageResource(R.drawable.haoyouempty);
					listView.setEmptyView(meiyouLayout);
				}
				// The footer count is only written in mode 0; for 3 results it shows 3.
				if (clickFlag == 0) {
					footText.setText("关注"+ result.size()+"人");
				}
				adapter.setData(result);
				adapter.notifyDataSetChanged();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Starts empty but is replaced by the qunMem argument, or by null, in onCreate.
	 */
	ArrayList<String> qunmenArrayList = new ArrayList<String>();

}
