/*
 * Lists invitation records kept to state 7, for the user id passed in or for the current user when
 * none was given. onCreateView sends the order request; with no network it shows a network-error
 * image and fills the list from the cached copy of an earlier reply instead. A successful reply is
 * stored in the cache under the request's string form, then parsed off the main thread by MyAsy,
 * whose onPostExecute fills the adapter or shows the empty image. Tapping a row opens the user
 * info screen for that record's inviter.
 */
package com.example.fragments;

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
import adapters.FindYaoyue1_ListViewAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralvevex.mojie.UserInfoActivity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

import models.CacheItem;
import models.InvitedRecord;

import my.test.models_app.R;

import tools.Utils;

@SuppressLint("ShowToast")
public class Yaoyue1 extends Fragment implements OnActionListener  {
	PullToRefreshListView listView;
	LinearLayout meiyouLayout;
	private FindYaoyue1_ListViewAdapter adapter;
	private DbUtils create;
	private String url;

	/**
	 * The id travels in the fragment arguments, so onCreate reads it back even when the framework
	 * re-creates the fragment.
	 */
	public static Yaoyue1 Instance(int userId){
		Yaoyue1 fragment=new Yaoyue1();
		Bundle bundle=new Bundle();
		bundle.putInt("userId", userId);
		fragment.setArguments(bundle);
		return fragment;	
	}
	
	/**
	 * -1 means no id was given; the request then uses the current user's id instead.
	 */
	private int userId=-1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle arguments = getArguments();
		if (arguments!=null) {
			userId=arguments.getInt("userId");
		}
		// The database handle is opened before any view exists, because both the offline path and
		// onActionSuccess read it.
		create = DbUtils.create(getActivity());
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.find_attention_listview, container, false);

		meiyouLayout = (LinearLayout) view.findViewById(R.id.meiyourendashang);

		listView = (PullToRefreshListView) view.findViewById(R.id.findattention_recyclerview);
		Utils.setBar(listView.getRefreshableView());

		adapter = new FindYaoyue1_ListViewAdapter(getActivity(), null);
		listView.getRefreshableView().setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(getActivity(), UserInfoActivity.class);

				ArrayList<InvitedRecord> data = adapter.getData();
				// position counts the list's header row
				InvitedRecord rec=data.get(position-1);

				i.putExtra("state", rec.getState());
				i.putExtra("off", 1);
				
				i.putExtra("invitedId", rec.getOrder_id());
				i.putExtra("inviteFlag", 0);
				
				i.putExtra("userid", rec.getInvite_id());
				
				
				startActivity(i);
			}
		});

		// Pull-to-refresh is turned off, so the list loads only once each time the view is
		// created.
		Utils.setRefreshType(listView, PullToRefreshBase.Mode.DISABLED);
		
		ActionGet getActionGet=new ActionGet(0, Utils.MoJieServletClass.orderServlet);
		if (userId==-1) {
			getActionGet.setString("invited_id", Utils.USERID+"");
			
		}
		else {
			getActionGet.setString("invited_id", userId+"");
		}
		getActionGet.setString("tag", "1");
		getActionGet.setOnActionListener(this);
		// This string is the key for both the cache lookup below and the cache save in
		// onActionSuccess, so both paths must build the same request.
		url = getActionGet.toString();
		if (Utils.isNetworkConnected(getActivity())) {
			getActionGet.startAction();
		}
		else {
			ImageView ivdata = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
			ivdata.setImageResource(R.drawable.wangluoyichang);
			// The empty view appears only if the cache is missing or yields no rows.
			listView.setEmptyView(meiyouLayout);
			try {
				CacheItem cache = create.findFirst(Selector.from(CacheItem.class).where("name", "=", url));
				if (cache!=null) {
					JSONObject jobj=JSONObject.parseObject(cache.getContent());
					int status = jobj.getIntValue("status");
					String msg = jobj.getString("msg");
					JSONArray jJSONArray = jobj.getJSONArray("invitors");
					// Same parsing and filtering as MyAsy.doInBackground, but done on the main
					// thread; a stored status other than 1 toasts the stored message.
					if (status==1) {
						ArrayList<InvitedRecord> dArrayList = (ArrayList<InvitedRecord>) JSONObject.parseArray(jJSONArray.toJSONString(), InvitedRecord.class);
						// keep only records in state 7
						for (int i = 0; i < dArrayList.size(); i++) {
							InvitedRecord rec=dArrayList.get(i);
							if (rec.getState()!=7) {
								// Removing shifts the next record into index i, so i is stepped
								// back to test it: states [7,3,5,7] become [7,7].
								dArrayList.remove(i);
								i--;
							}
						}
						adapter.setData(dArrayList);
						adapter.notifyDataSetChanged();
					}
					else {
						Utils.MyToast(getActivity(), msg);
					}
				}
				else {
					Utils.MyToast(getActivity(), "本地没有缓存");
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return view;
	}
	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		switch (actionId) {
		case 0:

			try {
				// The first reply for this key inserts a row; later replies overwrite only the
				// content column of the existing row.
				CacheItem cache = create.findFirst(Selector.from(CacheItem.class).where("name", "=", url));
				if (cache==null) {
					cache = new CacheItem();
					cache.setContent(ret.getObject().toString());
					cache.setName(url);
					create.save(cache);
				}
				else {
					cache.setContent(ret.getObject().toString());
					create.update(cache, WhereBuilder.b("name", "=", url), "content");
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
			// Parsing goes ahead even if saving to the cache threw, since the exception is caught
			// above.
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
		ImageView ivdata = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
		ivdata.setImageResource(R.drawable.fuwuqiempty);
		listView.setEmptyView(meiyouLayout);
	}

	@Override
	public void onActionException(int actionId, String exception) {
		ImageView ivdata = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
		ivdata.setImageResource(R.drawable.fuwuqiempty);
		listView.setEmptyView(meiyouLayout);
	}
	class MyAsy extends AsyncTask<String, Integer, ArrayList<InvitedRecord> >{
		/**
		 * Set in doInBackground and read in onPostExecute, which runs after it.
		 */
		String msg;
		@Override
		protected ArrayList<InvitedRecord> doInBackground(String... arg0) {
			// Stays null when status is not 1; onPostExecute treats null as an error and toasts
			// msg.
			ArrayList<InvitedRecord> dArrayList=null;
			String content = arg0[0];
			
			JSONObject jobj=JSONObject.parseObject(content);
			int status = jobj.getIntValue("status");
			msg = jobj.getString("msg");
			JSONArray jJSONArray = jobj.getJSONArray("invitors");
			if (status==1) {
				dArrayList = (ArrayList<InvitedRecord>) JSONObject.parseArray(jJSONArray.toJSONString(), InvitedRecord.class);
				// keep only records in state 7
				for (int i = 0; i < dArrayList.size(); i++) {
					InvitedRecord rec=dArrayList.get(i);
					if (rec.getState()!=7) {
						// Same step-back removal as the offline path, so adjacent non-7 records
						// are both dropped.
						dArrayList.remove(i);
						i--;
					}
				}
				return dArrayList;
			}

			return dArrayList;
		}

		@Override
		protected void onPostExecute(ArrayList<InvitedRecord> result) {
			if (result==null) {
				ImageView ivdata = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
				ivdata.setImageResource(R.drawable.yaoyueempty);
				listView.setEmptyView(meiyouLayout);
				Utils.MyToast(getActivity(), msg);
			}
			else {
				adapter.setData(result);
				adapter.notifyDataSetChanged();
				// An empty filtered list shows the empty image with no toast, unlike the null case
				// above.
				if (result.size()==0) {
					ImageView ivdata = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
					ivdata.setImageResource(R.drawable.yaoyueempty);
					listView.setEmptyView(meiyouLayout);
				}
			}
			super.onPostExecute(result);
		}
	}
}
