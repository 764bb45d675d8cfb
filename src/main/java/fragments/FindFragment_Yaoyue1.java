/*
 * Lists InvitedRecord entries from orderServlet for one user: the id passed to Instance, or
 * Utils.USERID when none was given. Loading uses a static flag: onCreate raises it, onResume and
 * setUserVisibleHint consume it, and initData shows a progress dialog and sends the request.
 * Successful responses are cached under the request string and parsed in MyAsy before reaching the
 * adapter. A tap opens UserInfoActivity with the chosen record's order, payment and inviter
 * fields. Every callback dismisses the dialog before updating the view.
 */
package fragments;

import adapters.FindYaoyue1_ListViewAdapter;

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
import com.ralvevex.mojie.UserInfoActivity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

import models.CacheItem;
import models.InvitedRecord;

import my.test.models_app.R;

import tools.Utils;

@SuppressLint("ShowToast")
public class FindFragment_Yaoyue1 extends Fragment implements OnActionListener {
	PullToRefreshListView listView;
	LinearLayout meiyouLayout;
	boolean isCreat;
	/**
	 * Static, so shared by every instance; onResume clears it before loading so one raise gives
	 * one load.
	 */
	public static boolean flag = false;
	private DbUtils create;
	private String url;
	private ProgressDialog progressDialog;

	/**
	 * The id goes into the arguments Bundle so onCreate can read it; arguments are restored when
	 * the system recreates the fragment.
	 */
	public static FindFragment_Yaoyue1 Instance(int userId) {
		FindFragment_Yaoyue1 fragment = new FindFragment_Yaoyue1();
		Bundle args = new Bundle();
		args.putInt("userId", userId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onDestroy() {
		// A dialog still showing at destruction is dismissed; the null reference makes later
		// callbacks skip it.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		super.onDestroy();
	}
	
	/**
	 * -1 means no user was given; onCreate overwrites it only when arguments exist.
	 */
	private int userId = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle arguments = getArguments();
		if(arguments != null){
			userId = arguments.getInt("userId");
		}
		
		isCreat = true;
		flag = true;
		// Built here because it needs the activity; initData shows it and the callbacks dismiss
		// it.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在加载数据，请稍后...");
		// DbUtils handle for the response cache, keyed by url.
		create = DbUtils.create(getActivity());
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		if (flag) {
			flag = false;
			initData();
		}
		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Once created, becoming visible calls onResume, which loads only if flag is still true.
		if (isCreat && isVisibleToUser) {
			onResume();
		}
	}

	private void initData() {
		// When offline, the dialog is never shown and no request is sent.
		if (!Utils.isNetworkConnected(getActivity())) {
			ImageView meiyou = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
			meiyou.setImageResource(R.drawable.wangluoyichang);
			listView.setEmptyView(meiyouLayout);
		} else {
			progressDialog.show();
			ActionGet actionGet = new ActionGet(0, Utils.MoJieServletClass.orderServlet);
			// Example: Instance(42) sends invited_id=42, while a fragment created without
			// arguments sends Utils.USERID.
			if(userId == -1){
				actionGet.setString("invited_id", Utils.USERID + "");
			}else{
				actionGet.setString("invited_id", userId + "");
			}
			actionGet.setOnActionListener(this);
			// Taken after invited_id is set, so each user's response has its own cache key.
			url = actionGet.toString();
			// The first check already passed, so this normally sends the request; the cached path
			// runs only if connectivity changes between the two checks.
			if (Utils.isNetworkConnected(getActivity())) {
				actionGet.startAction();
			} else {
				try {
					CacheItem findFirst = create.findFirst(Selector.from(CacheItem.class).where("name", "=", url));
					if (findFirst != null) {
						JSONObject jsonObject = JSONObject.parseObject(findFirst.getContent());
						int status = jsonObject.getIntValue("status");
						String msg = jsonObject.getString("msg");
						JSONArray invitedArray = jsonObject.getJSONArray("invitors");

						ImageView meiyou = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
						meiyou.setImageResource(R.drawable.yaoyueempty);
						listView.setEmptyView(meiyouLayout);
						// Status 1 fills the adapter from "invitors"; any other status only
						// dismisses the dialog and leaves the rows unchanged.
						if (status == 1) {
							ArrayList<InvitedRecord> invitedRecords = (ArrayList<InvitedRecord>) JSONObject
									.parseArray(invitedArray.toJSONString(), InvitedRecord.class);
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							adapter.setData(invitedRecords);
							adapter.notifyDataSetChanged();
						} else {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.find_attention_listview, container, false);
		listView = (PullToRefreshListView) view.findViewById(R.id.findattention_recyclerview);
		Utils.setBar(listView.getRefreshableView());
		meiyouLayout = (LinearLayout) view.findViewById(R.id.meiyourendashang);

		// The adapter starts with null data; rows arrive through setData.
		adapter = new FindYaoyue1_ListViewAdapter(getActivity(), null);
		listView.getRefreshableView().setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), UserInfoActivity.class);
				ArrayList<InvitedRecord> orders = adapter.getData();
				// Reported positions start one higher than adapter indexes, so position 1 maps to
				// the record at index 0.
				InvitedRecord invitedRecord = orders.get(position - 1);
				// the order id is passed under the "invitedId" key
				intent.putExtra("invitedId", invitedRecord.getOrder_id());
				intent.putExtra("inviteFlag", 0);
				intent.putExtra("pay_now", invitedRecord.getPay_now());
				// The record's invite id travels under "userid".
				intent.putExtra("userid", invitedRecord.getInvite_id()); 
				
				startActivity(intent);
			}
		});

		
		// Refreshing is disabled, so the list never starts a pull-to-refresh.
		Utils.setRefreshType(listView, PullToRefreshBase.Mode.DISABLED);

		return view;
	}

	private FindYaoyue1_ListViewAdapter adapter;

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		if( progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		switch (actionId) {
		case 0:
			// The raw response is cached under url before MyAsy parses it.
			Utils.DBHelpers.saveToDb(create, url, ret);
			new MyAsy().execute(ret.getObject().toString());
			break;

		default:
			break;
		}
	}

	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		if( progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		// Failures and exceptions are handled the same way, with the fuwuqiempty image.
		ImageView meiyou = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
		meiyou.setImageResource(R.drawable.fuwuqiempty);
		listView.setEmptyView(meiyouLayout);
	}

	@Override
	public void onActionException(int actionId, String exception) {
		if( progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		ImageView meiyou = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
		meiyou.setImageResource(R.drawable.fuwuqiempty);
		listView.setEmptyView(meiyouLayout);
	}

	/**
	 * Parses the JSON in doInBackground and updates the adapter and empty view in onPostExecute on
	 * the main thread.
	 */
	class MyAsy extends AsyncTask<String, Integer, ArrayList<InvitedRecord>> {
		String msg;

		@Override
		protected ArrayList<InvitedRecord> doInBackground(String... params) {
			String s = params[0];

			JSONObject jsonObject = JSONObject.parseObject(s);
			int status = jsonObject.getIntValue("status");
			msg = jsonObject.getString("msg");
			ArrayList<InvitedRecord> invitedRecords = null;
			// Any status other than 1 leaves the result null.
			if (status == 1) {
				JSONArray invitedArray = jsonObject.getJSONArray("invitors");
				invitedRecords = (ArrayList<InvitedRecord>) JSONObject.parseArray(invitedArray.toJSONString(),
						InvitedRecord.class);
			}
			return invitedRecords;
		}

		@Override
		protected void onPostExecute(ArrayList<InvitedRecord> result) {
			// A null result shows the yaoyueempty image and keeps the old rows; an empty list also
			// goes to the adapter, clearing them.
			if (result == null) {
				ImageView meiyou = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
				meiyou.setImageResource(R.drawable.yaoyueempty);
				listView.setEmptyView(meiyouLayout);
			} else {
				if (result.size() == 0) {
					ImageView meiyou = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
					meiyou.setImageResource(R.drawable.yaoyueempty);
					listView.setEmptyView(meiyouLayout);
				}
				adapter.setData(result);
				adapter.notifyDataSetChanged();
			}
			
			super.onPostExecute(result);
		}
	}
}
