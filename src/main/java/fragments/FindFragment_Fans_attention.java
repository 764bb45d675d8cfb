/*
 * Shows the fan list of one user, whose id is passed through the arguments Bundle, in a
 * sticky-header list with a count footer. A load starts from onResume, or from setUserVisibleHint,
 * only while the static flag is set. When the network is up, the FriendsServlet request reports
 * back through the OnActionListener callbacks. A success stores the raw JSON in a CacheItem row
 * keyed by the request string. MyAsy then parses the JSON and sorts it by the first pinyin letter
 * of each nickname off the main thread, and onPostExecute fills the adapter. Failures, errors and
 * empty results swap the image inside meiyouLayout and make it the list's empty view.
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

@SuppressLint("ShowToast")
public class FindFragment_Fans_attention extends Fragment implements
		OnActionListener {

	public StickyListHeadersListView listView;
	public FindAttention_ListViewAdapter adapter;
	ProgressDialog progressDialog;

	private TextView footText;
	/**
	 * Static, so one value is shared by every instance of this fragment; onCreate sets it and the
	 * next onResume clears it, so one set causes one load.
	 */
	public static boolean flag = false;
	LinearLayout meiyouLayout;
	int userId;

	/**
	 * Database handle used only as a cache of raw server responses, looked up by the request
	 * string in url.
	 */
	DbUtils create;
	/**
	 * String form of the request; initData sets it before any request so onActionSuccess can use
	 * it as the cache key.
	 */
	String url;
	/**
	 * Set in onCreate so setUserVisibleHint does nothing before the fields and Bundle data are
	 * ready.
	 */
	boolean isCreat = false;

	/**
	 * Keeps the user id in the arguments Bundle, which onCreate reads back under the same "userid"
	 * key.
	 */
	public static FindFragment_Fans_attention Instance(int userid) {

		FindFragment_Fans_attention fragment = new FindFragment_Fans_attention();
		Bundle fragmentArg = new Bundle();
		fragmentArg.putInt("userid", userid);
		fragment.setArguments(fragmentArg);
		return fragment;
	}

	@Override
	public void onDestroy() {

		// Closes a still-visible dialog before the reference is dropped, so no open dialog
		// outlives the fragment.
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

		Bundle data = getArguments();
		if (data != null) {

			// A missing key gives -1, which initData then sends as the string "-1".
			userId = data.getInt("userid", -1);
		}

	}

	@Override
	public void onResume() {

		// Clearing the flag first means repeated onResume calls, including those from
		// setUserVisibleHint, load only once until the flag is set again.
		if (flag) {

			flag = false;

			initData();
		}

		super.onResume();
	}

	private void initData() {

		// Without a network only the network-error image is shown; no request is made and the
		// cache is not read.
		if (!Utils.isNetworkConnected(getActivity())) {
			ImageView yichang = (ImageView) meiyouLayout
					.findViewById(R.id.meiyourendashang1);
			yichang.setImageResource(R.drawable.wangluoyichang);

			listView.setEmptyView(meiyouLayout);
		} else {

			ActionGet getActionGet = new ActionGet(0,
					Utils.MoJieServletClass.FriendsServlet);
			getActionGet.setString("user_id", userId + "");
			getActionGet.setString("tag", "fans");
			getActionGet.setOnActionListener(this);
			// The request string doubles as the cache key, so the same user id and tag always map
			// to the same CacheItem row.
			url = getActionGet.toString();
			// The cache branch below runs only if connectivity dropped between this check and the
			// one at the top of the method.
			if (Utils.isNetworkConnected(getActivity())) {

				getActionGet.startAction();
			} else {

				try {
					CacheItem first = (CacheItem) create
							.findFirst(Selector.from(CacheItem.class).where(
									"name", "=", url));

					if (first != null) {
						String content = first.getContent();

						JSONObject parseObject = JSONObject
								.parseObject(content);

						int status = parseObject.getIntValue("status");

						JSONArray invitedArray = parseObject
								.getJSONArray("friends");

						ImageView yichang = (ImageView) meiyouLayout
								.findViewById(R.id.meiyourendashang1);
						yichang.setImageResource(R.drawable.fensiempty);

						// The fans-empty image is set as the empty view before any data, so a
						// cached empty list shows it.
						listView.setEmptyView(meiyouLayout);

						if (status == 1) {

							ArrayList<FriendAbout> friends = (ArrayList<FriendAbout>) JSONObject
									.parseArray(invitedArray.toJSONString(),
											FriendAbout.class);

							FriendAbout[] friendAbouts = new FriendAbout[friends
									.size()];

							for (int i = 0; i < friendAbouts.length; i++) {

								friendAbouts[i] = friends.get(i);
							}

							// 排序
							Arrays.sort(friendAbouts, new Comparator<FriendAbout>() {

								@Override
								public int compare(FriendAbout lhs,
										FriendAbout rhs) {

									// Compares only the first lowercase pinyin character: if names
									// give "li" and "zhang", 'l' - 'z' = 108 - 122 = -14, so "li"
									// comes first. Names with the same initial compare equal, and
									// Arrays.sort on objects is stable, so they keep server order.
									return PingYinUtil
											.getPingYin(lhs.getNickName())
											.toLowerCase()
											.charAt(0)
											- PingYinUtil
													.getPingYin(
															rhs.getNickName())
													.toLowerCase().charAt(0);

								}
							});

							// Refills the list returned by parseArray in sorted order, so the
							// adapter receives that same list.
							friends.clear();
							for (int i = 0; i < friendAbouts.length; i++) {

								friends.add(friendAbouts[i]);
							}

							adapter.setData(friends);
							adapter.notifyDataSetChanged();
						}

					}
				} catch (DbException e) {

					e.printStackTrace();
				}
			}

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.find_attention_stickyheaderslistview,
				container, false);

		listView = (StickyListHeadersListView) v
				.findViewById(R.id.findattention_recyclerview1);

		listView.setHorizontalScrollBarEnabled(false);
		listView.setVerticalScrollBarEnabled(true);

		meiyouLayout = (LinearLayout) v.findViewById(R.id.meiyourendashang);

		// Starts with no data; the cache branch or onPostExecute supplies the list later.
		adapter = new FindAttention_ListViewAdapter(getActivity(), null, 0);

		// A 1dp light-grey line that separates the last row from the count footer below it.
		TextView footText1 = new TextView(getActivity());
		AbsListView.LayoutParams layoutParams1 = new AbsListView.LayoutParams(Utils.TITLE_WIDTH,
				Utils.Dp2Px(getActivity(), 1.0F));
		footText1.setBackgroundColor(Color.parseColor("#eeeeee"));

		footText1.setLayoutParams(layoutParams1);

		footText = new TextView(getActivity());
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(Utils.TITLE_WIDTH,
				AbsListView.LayoutParams.WRAP_CONTENT);

		footText.setTextColor(Color.parseColor("#7c7c7c"));
		footText.setBackgroundColor(Color.parseColor("#ffffff"));
		footText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		footText.setPadding(0, 15, 0, 15);
		footText.setGravity(Gravity.CENTER);

		footText.setLayoutParams(layoutParams);
		// Both footers are added as not selectable, and they sit after all data rows.
		listView.addFooterView(footText1, null, false);
		listView.addFooterView(footText, null, false);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(getActivity(), MainActivity.class);

				// Since the footers come after the data rows, a row's position is also its index
				// in the adapter.
				intent.putExtra("userid", ((FriendAbout) adapter
						.getItem(position)).getUserId());

				startActivity(intent);

			}
		});

		return v;
	}

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {

		switch (actionId) {
		case 0:

			try {
				// Upserts the cache: a new row if none has this url, otherwise only the content
				// column of the matching row is rewritten.
				CacheItem first = (CacheItem) create.findFirst(Selector.from(
						CacheItem.class).where("name", "=", url));

				if (first == null) {
					CacheItem followingCacheItem = new CacheItem();
					followingCacheItem.setContent(ret.getObject().toString());
					followingCacheItem.setName(url);
					create.save(followingCacheItem);
				} else {
					first.setContent(ret.getObject().toString());
					create.update(first,
							WhereBuilder.b("name", "=", url), "content");
				}

			} catch (DbException e) {

				e.printStackTrace();
			}

			// JSON parsing and pinyin sorting run on a background thread; results reach the views
			// in onPostExecute.
			new MyAsy().execute(ret.getObject().toString());

			break;

		default:
			break;
		}

	}

	@Override
	public void onActionFailed(int actionId, int httpStatus) {

		// An HTTP failure and an exception both show the same server-error image as the empty
		// view.
		ImageView yichang = (ImageView) meiyouLayout
				.findViewById(R.id.meiyourendashang1);
		yichang.setImageResource(R.drawable.fuwuqiempty);

		listView.setEmptyView(meiyouLayout);

	}

	@Override
	public void onActionException(int actionId, String exception) {

		ImageView yichang = (ImageView) meiyouLayout
				.findViewById(R.id.meiyourendashang1);
		yichang.setImageResource(R.drawable.fuwuqiempty);

		listView.setEmptyView(meiyouLayout);

	}

	/**
	 * Parses the response string, returns a sorted list when status is 1, and null otherwise.
	 */
	class MyAsy extends AsyncTask<String, Integer, ArrayList<FriendAbout>> {

		String msg;

		@Override
		protected ArrayList<FriendAbout> doInBackground(String... params) {

			String result = params[0];
			ArrayList<FriendAbout> list = null;
			JSONObject parseObject = JSONObject.parseObject(result);

			int status = parseObject.getIntValue("status");
			msg = parseObject.getString("msg");

			JSONArray invitedArray = parseObject.getJSONArray("friends");

			// For any status other than 1, list stays null, and onPostExecute shows the fans-empty
			// image.
			if (status == 1) {

				list = (ArrayList<FriendAbout>) JSONObject.parseArray(
						invitedArray.toJSONString(), FriendAbout.class);

				FriendAbout[] friendAbouts = new FriendAbout[list.size()];

				for (int i = 0; i < friendAbouts.length; i++) {

					friendAbouts[i] = list.get(i);
				}

				// 排序
				Arrays.sort(friendAbouts, new Comparator<FriendAbout>() {

					@Override
					public int compare(FriendAbout lhs, FriendAbout rhs) {

						return PingYinUtil.getPingYin(lhs.getNickName())
								.toLowerCase().charAt(0)
								- PingYinUtil
										.getPingYin(rhs.getNickName())
										.toLowerCase().charAt(0);

					}
				});

				list.clear();
				for (int i = 0; i < friendAbouts.length; i++) {

					list.add(friendAbouts[i]);
				}

			}
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<FriendAbout> result) {

			super.onPostExecute(result);

			if (result != null) {

				// An empty but valid list still updates the footer ("粉丝0人") and the adapter, with
				// the empty-view image set as well.
				if (result.size() == 0) {
					ImageView yichang = (ImageView) meiyouLayout
							.findViewById(R.id.meiyourendashang1);
					yichang.setImageResource(R.drawable.fensiempty);

					listView.setEmptyView(meiyouLayout);

				}
				footText.setText("粉丝" + result.size() + "人");
				adapter.setData(result);
				adapter.notifyDataSetChanged();

				// Resets a counter kept in another fragment each time a valid list arrives, even
				// an empty one.
				MainFragment_MOJIE.friendCount = 0;

			} else {

				ImageView yichang = (ImageView) meiyouLayout
						.findViewById(R.id.meiyourendashang1);
				yichang.setImageResource(R.drawable.fensiempty);

				listView.setEmptyView(meiyouLayout);
			}

		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Calling onResume directly reuses the flag-guarded load, so becoming visible reloads only
		// while flag is still set.
		if (isCreat && isVisibleToUser) {
			onResume();
		}

	}
}
