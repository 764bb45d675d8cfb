/*
 * Shows a list of Market entries fetched from publishActServlet for the current user with the tag
 * "pub". Loading starts in onResume, but only while the static flag is raised; onCreate and
 * onCreateView raise it. setUserVisibleHint also calls onResume once the fragment has been
 * created, so a page that becomes visible can trigger the load. A successful response is cached in
 * DbUtils under the request string, then MyAsy parses it off the main thread and hands the list to
 * the adapter. Network, server and empty cases each show meiyouLayout with their own image as the
 * list's empty view.
 */
package fragments;

import activitys.NeedDetailActivity;

import adapters.FindHuodong2_ListViewAdapter;

import android.annotation.SuppressLint;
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
public class FindFragment_Huodong2  extends Fragment implements OnActionListener{
	/**
	 * Refreshing is disabled in onCreateView, so this acts as a plain list; positions it reports
	 * to the click listener are one higher than adapter indexes.
	 */
	PullToRefreshListView listView;
	/**
	 * Holds the image view meiyourendashang1; every error or empty case swaps that image and
	 * installs this layout as the list's empty view.
	 */
	LinearLayout meiyouLayout;
	/**
	 * DbUtils handle for the response cache, opened in onCreate before any load can run.
	 */
	private DbUtils create;
	/**
	 * String form of the last request; it is the cache key both when a response is saved and when
	 * one is looked up.
	 */
	private String url;
	/**
	 * Set in onCreate so that a setUserVisibleHint call arriving before creation does not start a
	 * load.
	 */
	boolean isCreat;
	/**
	 * Static, so every instance shares it. onCreate and onCreateView raise it and the next onResume
	 * lowers it, which limits loading to once per created view.
	 */
	public static boolean flag = false;

	public static FindFragment_Huodong2 Instance(){
		FindFragment_Huodong2 fragment = new FindFragment_Huodong2();
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		create = DbUtils.create(getActivity());
		isCreat = true;
		flag = true;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		// Both onResume and setUserVisibleHint come through here, and the flag is cleared before
		// loading, so whichever arrives second does nothing.
		if(flag){
			flag = false;
			initData();
		}
		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Example: when the page becomes visible after onCreate, this calls onResume, which loads
		// only if flag is still true.
		if(isCreat && isVisibleToUser){
			onResume();
		}
	}

	private void initData() {
		// When offline, no request is sent and no cache is read; only the wangluoyichang image is
		// shown.
		if (!Utils.isNetworkConnected(getActivity())) {
			ImageView meiyou = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
			meiyou.setImageResource(R.drawable.wangluoyichang);
			listView.setEmptyView(meiyouLayout);
		} else {
			// Action id 0 is the one handled by case 0 in onActionSuccess.
			ActionGet actionGet = new ActionGet(0, Utils.MoJieServletClass.publishActServlet);
			actionGet.setString("user_id",Utils.USERID+"");
			actionGet.setString("tag","pub");
			actionGet.setOnActionListener(this);
			// Taken after both parameters are set, so the cache key includes user_id and tag.
			url = actionGet.toString();
			// The first check already passed, so this normally sends the request; the cached path
			// below runs only if connectivity changes between the two checks.
			if (Utils.isNetworkConnected(getActivity())) {
				actionGet.startAction();
			} else {
				try {
					CacheItem findFirst = create.findFirst(Selector.from(CacheItem.class).where("name", "=", url));
					if(findFirst!=null){
						// A cached entry with empty content is skipped, leaving the list as it
						// was.
						if(!findFirst.getContent().equals("")){
							JSONObject jsonObject = JSONObject.parseObject(findFirst.getContent());
							ImageView meiyou = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
							meiyou.setImageResource(R.drawable.huodongempty);
							listView.setEmptyView(meiyouLayout);
							
							int status = jsonObject.getIntValue("status");
							String msg = jsonObject.getString("msg");
							// Status 1 fills the list from "markets" and status 0 clears it; any
							// other status leaves the adapter's rows unchanged.
							if (status == 1) {
								JSONArray jsonArray = jsonObject.getJSONArray("markets");
								ArrayList<Market> followings = (ArrayList<Market>) JSONArray.parseArray(jsonArray.toJSONString(), Market.class);
								adapter.setData(followings);
								adapter.notifyDataSetChanged();
							} else if (status == 0) {
								ArrayList<Market> d = new ArrayList<Market>();
								adapter.setData(d);
								adapter.notifyDataSetChanged();
							}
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
		View view = inflater.inflate(R.layout.find_attention_listview, container, false);
		listView= (PullToRefreshListView) view.findViewById(R.id.findattention_recyclerview);
		Utils.setBar(listView.getRefreshableView());
		meiyouLayout = (LinearLayout) view.findViewById(R.id.meiyourendashang);
		
		Utils.setRefreshType(listView, PullToRefreshBase.Mode.DISABLED);
		// The adapter starts with null data; rows arrive through setData after a load.
		adapter = new FindHuodong2_ListViewAdapter(getActivity(), null);
		// Raised here too, so a view built again for an existing fragment loads on its next
		// onResume.
		flag = true;
		listView.getRefreshableView().setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ArrayList<Market> markets = adapter.getData();
				Intent intent = new Intent(getActivity(),NeedDetailActivity.class);
				// The list reports positions starting one higher than adapter indexes, so the
				// first data row (position 1) maps to index 0.
				intent.putExtra("market_id", markets.get(position-1).getMarketId());
				startActivity(intent);
			}
		});
		return view;
	}

	private FindHuodong2_ListViewAdapter adapter;
	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		switch (actionId) {
		case 0:
			// The raw response is cached under url before parsing starts.
			Utils.DBHelpers.saveToDb(create, url, ret);
			new MyAsy().execute(ret.getObject().toString());
			break;

		default:
			break;
		}
	}

	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		// Failures and exceptions are handled the same way, with the fuwuqiempty image.
		ImageView meiyou = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
		meiyou.setImageResource(R.drawable.fuwuqiempty);
		listView.setEmptyView(meiyouLayout);

	}

	@Override
	public void onActionException(int actionId, String exception) {
		ImageView meiyou = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
		meiyou.setImageResource(R.drawable.fuwuqiempty);
		listView.setEmptyView(meiyouLayout);
	}
	
	 /**
	  * Parses the response JSON in doInBackground, then updates the adapter and empty view in
	  * onPostExecute on the main thread.
	  */
	 class MyAsy extends AsyncTask<String, Integer, ArrayList<Market>>{
		String msg;
		@Override
		protected ArrayList<Market> doInBackground(String... params) {
			String s = params[0];
			JSONObject jsonObject = JSONObject.parseObject(s);
			int status = jsonObject.getIntValue("status");
			msg = jsonObject.getString("msg");
			// Stays null unless status is 1; onPostExecute then only shows the empty image.
			ArrayList<Market> markets  = null ;
			if (status == 1) {
				JSONArray jsonArray = jsonObject.getJSONArray("markets");
				markets = (ArrayList<Market>) JSONArray.parseArray(jsonArray.toJSONString(), Market.class);
			}
			return markets;
		}

		@Override
		protected void onPostExecute(ArrayList<Market> result) {
			if(result != null){
				// An empty list still goes to the adapter, so old rows disappear and the
				// huodongempty view shows.
				if (result.size() == 0) {
					ImageView meiyou = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
					meiyou.setImageResource(R.drawable.huodongempty);
					listView.setEmptyView(meiyouLayout);
				}
				adapter.setData(result);
				adapter.notifyDataSetChanged();
			}else{
				// With a null result the adapter keeps its previous rows; only the empty view is
				// set.
				ImageView meiyou = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
				meiyou.setImageResource(R.drawable.huodongempty);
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
