/*
 * Loads the activities the current user has joined, shows them in a list with pull-to-refresh
 * turned off, and opens a detail screen for a tapped item. The fragment requests the list once per
 * creation, guarded by a static flag, and stores each successful response through
 * Utils.DBHelpers.saveToDb keyed by the request string. A background task turns the JSON "markets"
 * array into Market objects for the adapter. Empty data, missing network and server errors each
 * set a different image in the empty view.
 */
package fragments;

import activitys.NeedDetailActivity;

import adapters.FindHuodong1_ListViewAdapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

import models.CacheItem;
import models.Market;

import my.test.models_app.R;

import tools.Utils;

@SuppressLint("ShowToast")
public class FindFragment_Huodong1 extends Fragment implements OnActionListener {
	/**
	 * Starts with null data; onCreateView creates it and both load paths fill it through setData.
	 */
	private FindHuodong1_ListViewAdapter adapter;
	PullToRefreshListView listView;
	private ProgressDialog progressDialog;
	/**
	 * Database handle for CacheItem rows, read by the offline path in initData.
	 */
	private DbUtils create;
	/**
	 * Request string from actionGet.toString(); it is the cache key passed to saveToDb and looked
	 * up offline.
	 */
	private String url;
	/**
	 * Static and shared by all instances. onCreate and onCreateView arm it and the first onResume
	 * clears it, so initData runs once per view creation.
	 */
	public static boolean flag = false;
	/**
	 * Set in onCreate so setUserVisibleHint only reacts after the dialog and database exist.
	 */
	boolean isCreat;
	LinearLayout meiyouLayout;

	/**
	 * Takes no arguments; the user id comes from Utils.USERID at load time.
	 */
	public static FindFragment_Huodong1 Instance() {
		FindFragment_Huodong1 meiFragment = new FindFragment_Huodong1();
		return meiFragment;
	}

	@Override
	public void onDestroy() {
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
		// Fields are set before super.onCreate runs, and flag is armed so the first onResume
		// loads.
		create = DbUtils.create(getActivity());
		isCreat = true;
		flag = true;
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在加载数据，请稍后...");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		// Consumes the static flag, so a second resume or a visibility change does not request
		// again.
		if (flag) {
			flag = false;
			initData();
		}
		super.onResume();
	}

	private void initData() {
		// Without a network, only the network error image is shown and no request is sent.
		if (!Utils.isNetworkConnected(getActivity())) {
			ImageView imageView = (ImageView) meiyouLayout
					.findViewById(R.id.meiyourendashang1);
			imageView.setImageResource(R.drawable.wangluoyichang);
			listView.setEmptyView(meiyouLayout);
		} else {
			progressDialog.show();
			ActionGet actionGet = new ActionGet(0,
					Utils.MoJieServletClass.publishActServlet);
			actionGet.setString("user_id", Utils.USERID + "");
			actionGet.setString("tag", "join");
			actionGet.setOnActionListener(this);
			url = actionGet.toString();
			// A second check after the dialog appears; if the network has gone by now, the cached
			// response is used instead.
			if (Utils.isNetworkConnected(getActivity())) {
				actionGet.startAction();
			} else {
				try {
					CacheItem item = create.findFirst(Selector
							.from(CacheItem.class).where("name", "=", url));
					// An empty cached string is skipped; the dialog then stays open on this path.
					if (item != null && !item.getContent().equals("")) {
						JSONObject jsonObject = JSONObject.parseObject(item
								.getContent());
						int status = jsonObject.getIntValue("status");
						jsonObject.getString("msg");
						ImageView imageView = (ImageView) meiyouLayout
								.findViewById(R.id.meiyourendashang1);
						imageView.setImageResource(R.drawable.huodongempty);
						listView.setEmptyView(meiyouLayout);
						// Status 1 fills the list, status 0 clears it with an empty list, and any
						// other status changes nothing.
						if (status == 1) {
							JSONArray jsonArray = jsonObject
									.getJSONArray("markets");
							ArrayList<Market> myactivityers = (ArrayList<Market>) JSONArray
									.parseArray(jsonArray.toJSONString(),
											Market.class);
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							adapter.setData(myactivityers);
							adapter.notifyDataSetChanged();
						} else if (status == 0) {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							ArrayList<Market> arrayList = new ArrayList<Market>();
							adapter.setData(arrayList);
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
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Calls onResume when the page becomes visible after onCreate; the flag check there stops
		// a repeat load.
		if (isCreat) {
			if (isVisibleToUser) {
				onResume();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.find_attention_listview,
				container, false);
		listView = (PullToRefreshListView) view
				.findViewById(R.id.findattention_recyclerview);

		Utils.setBar(listView.getRefreshableView());
		meiyouLayout = (LinearLayout) view.findViewById(R.id.meiyourendashang);
		adapter = new FindHuodong1_ListViewAdapter(getActivity(), null);
		// Armed again here, so a view created again for the same fragment loads on its next
		// resume.
		flag = true;
		listView.getRefreshableView().setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ArrayList<Market> myactivityers = adapter.getData();
				Intent intent = new Intent(getActivity(),
						NeedDetailActivity.class);
				// position - 1 is used as the index into the adapter data: a tap reported at
				// position 1 opens the first Market.
				intent.putExtra("market_id",
						myactivityers.get(position - 1).getMarketId());
				startActivity(intent);
			}
		});
		// Pulling is turned off; the list loads only through initData.
		Utils.setRefreshType(listView, PullToRefreshBase.Mode.DISABLED);
		return view;
	}

	@Override
	public void onActionSuccess(int reqType, ResponseParam ret) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		switch (reqType) {
		case 0:
			// The raw response is handed to saveToDb under url before parsing, so the offline path
			// can read it later.
			Utils.DBHelpers.saveToDb(create, url, ret);
			// JSON parsing runs on a background thread; the adapter is only touched in
			// onPostExecute.
			new MyAsy().execute(ret.getObject().toString());
			break;
		}
	}

	@Override
	public void onActionFailed(int reqType, int statusCode) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		ImageView imageView = (ImageView) meiyouLayout
				.findViewById(R.id.meiyourendashang1);
		// Server failure shows the server error image.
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

	class MyAsy extends AsyncTask<String, Integer, ArrayList<Market>> {
		String msg;

		@Override
		protected ArrayList<Market> doInBackground(String... params) {
			ArrayList<Market> list = null;
			String json = params[0];
			// Returns null unless status is 1, and only then reads the "markets" array.
			JSONObject jsonObject = JSONObject.parseObject(json);
			int status = jsonObject.getIntValue("status");
			msg = jsonObject.getString("msg");
			if (status == 1) {
				JSONArray jsonArray = jsonObject.getJSONArray("markets");
				list = (ArrayList<Market>) JSONArray.parseArray(
						jsonArray.toJSONString(), Market.class);
			}
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<Market> result) {
			// An empty list still replaces the adapter data; null leaves old rows in place and
			// only sets the empty image.
			if (result != null) {
				if (result.size() == 0) {
					ImageView imageView = (ImageView) meiyouLayout
							.findViewById(R.id.meiyourendashang1);
					imageView.setImageResource(R.drawable.huodongempty);
					listView.setEmptyView(meiyouLayout);
				}
				adapter.setData(result);
				adapter.notifyDataSetChanged();
			} else {
				ImageView imageView = (ImageView) meiyouLayout
						.findViewById(R.id.meiyourendashang1);
				imageView.setImageResource(R.drawable.huodongempty);
				listView.setEmptyView(meiyouLayout);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			super.onProgressUpdate(values);
		}

	}
}
