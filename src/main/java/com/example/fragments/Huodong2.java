/*
 * Lists the markets published by one user, loading them once when the view is created, with
 * pull-to-refresh turned off. Online, the response is stored in a DbUtils cache keyed by the
 * request's string form and then parsed on a background thread by MyAsy. Offline, the last cached
 * response for the same key is parsed directly on the main thread. Tapping a row opens
 * NeedDetailActivity for that market's id. Failures and exceptions only swap the empty-view image.
 */
package com.example.fragments;

import activitys.NeedDetailActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import adapters.FindHuodong2_ListViewAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

import models.CacheItem;
import models.Market;

import my.test.models_app.R;

import tools.Utils;
import tools.Utils.MoJieServletClass;

@SuppressLint("ShowToast")
public class Huodong2 extends Fragment implements OnActionListener {
	private FindHuodong2_ListViewAdapter adapter;
	LinearLayout meiyouLayout;
	PullToRefreshListView listView;
	private DbUtils create;
	/**
	 * User whose markets are listed; -1 from the arguments suppresses the request, and without
	 * arguments the value stays 0.
	 */
	int userId;
	/**
	 * String form of the request, used as the cache key both when saving and when reading
	 * responses; it stays null until onCreateView builds the request.
	 */
	private String url;

	/**
	 * Passes the user id through the arguments Bundle, which the fragment keeps when it is
	 * re-created.
	 */
	public static Huodong2 Instance(int userId){
		Bundle bundle = new Bundle();
		bundle.putInt("userId", userId);
		Huodong2 huodong2=new Huodong2();
		huodong2.setArguments(bundle);
		return huodong2;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Opens the database handle that the offline path and the success path both use for the
		// response cache.
		create = DbUtils.create(getActivity());
		Bundle arguments = getArguments();
		if(arguments!=null){
			userId=arguments.getInt("userId",-1);
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View huodongView = inflater.inflate(R.layout.find_attention_listview, container, false);
		meiyouLayout = (LinearLayout) huodongView.findViewById(R.id.meiyourendashang);
		listView = (PullToRefreshListView) huodongView.findViewById(R.id.findattention_recyclerview);
		Utils.setBar(listView.getRefreshableView());
		Utils.setRefreshType(listView, PullToRefreshBase.Mode.DISABLED);
		adapter = new FindHuodong2_ListViewAdapter(getActivity(), null);
		listView.getRefreshableView().setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ArrayList<Market> data = adapter.getData();
				Intent intent = new Intent(getActivity(),
						NeedDetailActivity.class);
				// The position is shifted down by one before indexing the adapter's data, so the
				// first data row arrives as position 1.
				intent.putExtra("market_id", data.get(position - 1)
						.getMarketId());
				startActivity(intent);

			}
		});
		
		// Action 0 with tag pub; when userId is -1, nothing is requested and the list stays empty.
		ActionGet get= new ActionGet(0,MoJieServletClass.publishActServlet);
		if(userId!=-1){
			get.setString("user_id",userId+ "");
			get.setString("tag", "pub");
			get.setOnActionListener(this);
			url=get.toString();
			if (Utils.isNetworkConnected(getActivity())) {
				get.startAction();
			} else {
				ImageView meiyou = (ImageView) meiyouLayout
						.findViewById(R.id.meiyourendashang1);
				meiyou.setImageResource(R.drawable.wangluoyichang);
				listView.setEmptyView(meiyouLayout);
				// Offline, the network-error image becomes the empty view, and the last cached
				// response for this request, if there is one, is shown instead.
				try {
					CacheItem cache = create.findFirst(Selector.from(
							CacheItem.class).where("name", "=", url));
					if (cache != null && !cache.getContent().equals("")) {
						JSONObject jsonObject = JSONObject.parseObject(cache.getContent());
						int status = jsonObject.getIntValue("status");
						String msg = jsonObject.getString("msg");
						if (status == 1) {
							JSONArray jsonArray = jsonObject.getJSONArray("markets");
							ArrayList<Market> markets=(ArrayList<Market>)JSONArray.parseArray(jsonArray.toJSONString(), Market.class);
							// Keeps only markets with state 2. Example: states 2, 1, 2. At i = 1
							// the second item is removed and i steps back, so the third item, now
							// at index 1, is still checked. The result is 2, 2.
							for(int i=0;i<markets.size();i++){
								Market market = markets.get(i);
								if(market.getState()!=2){
									markets.remove(i);
									i--;
								}
							}
							adapter.setData(markets);
							adapter.notifyDataSetChanged();
						}else if(status==0){
							ArrayList<Market> d=new ArrayList<Market>();
							adapter.setData(d);
							adapter.notifyDataSetChanged();
						} 
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
		return huodongView;
	}
	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		switch (actionId) {
		case 0:
			try {
				CacheItem cache = create.findFirst(Selector.from(
						CacheItem.class).where("name", "=", url));
				// Inserts a cache row the first time this request succeeds and afterwards rewrites
				// only its content column, so repeated successes update that row instead of adding
				// new ones.
				if (cache == null) {
					CacheItem cacheItem = new CacheItem();
					cacheItem.setContent(ret.getObject().toString());
					cacheItem.setName(url);
					create.save(cacheItem);
				} else {
					cache.setContent(ret.getObject().toString());
					create.update(cache, WhereBuilder.b("name", "=", url),
							"content");
				}
			} catch (DbException e) {
				e.printStackTrace();
			}

			// The cache is written before parsing starts, and the parsing itself runs off the main
			// thread.
			new MyAsy().execute(ret.getObject().toString());
			break;
		}
	}
	
	class MyAsy extends AsyncTask<String, Integer, ArrayList<Market>> {

		/**
		 * Status message from the response; doInBackground writes it, and onPostExecute shows it
		 * when no list was parsed.
		 */
		String msg;

		@SuppressWarnings("unchecked")
		@Override
		protected ArrayList<Market> doInBackground(String... params) {
			// Stays null unless the status is 1, and onPostExecute treats null as a failure to
			// report with msg.
			ArrayList<Market> markets = null;
			String string = params[0];
			JSONObject jsonObject = JSONObject.parseObject(string);
			int status = jsonObject.getIntValue("status");
			msg = jsonObject.getString("msg");
			if (status == 1) {
				JSONArray jsonArray = jsonObject.getJSONArray("markets");
				markets=(ArrayList<Market>)JSONArray.parseArray(jsonArray.toJSONString(), Market.class);
				for(int i=0;i<markets.size();i++){
					Market market = markets.get(i);
				}
			}
			return markets;
		}

		@Override
		protected void onPostExecute(ArrayList<Market> result) {
			// A parsed but empty list shows the empty-activity image without a toast; a null
			// result shows the same image plus the server's message.
			if (result != null) {
				adapter.setData(result);
				adapter.notifyDataSetChanged();
				if(result.size()==0){
					ImageView meiyou = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
					meiyou.setImageResource(R.drawable.huodongempty);
					listView.setEmptyView(meiyouLayout);
				}
			} else {
				ImageView meiyou = (ImageView) meiyouLayout
						.findViewById(R.id.meiyourendashang1);
				meiyou.setImageResource(R.drawable.huodongempty);
				listView.setEmptyView(meiyouLayout);
				Utils.MyToast(getActivity(), msg);
			}
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		};
	}
	
	/**
	 * Only the empty-view image changes; any rows already shown are kept.
	 */
	@Override
	public void onActionFailed(int actionId, int httpStatus) {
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
}
