/*
 * Loads and shows the list of invitation records for one user and opens a user-info screen when a
 * row is tapped. The static flag is set in onCreate and cleared by the first onResume that sees
 * it, so initData runs once per set; setUserVisibleHint re-enters onResume once the fragment
 * exists. initData sends a GET action on the order servlet carrying invite_id, with this fragment
 * as the listener. On success the raw response is saved under the action's string form, then MyAsy
 * parses it off the main thread and fills the adapter; failure callbacks only change the
 * empty-view image.
 */
package fragments;

import adapters.FindYaoyue2_ListViewAdapter;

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
public class FindFragment_Yaoyue2 extends Fragment implements OnActionListener {
	PullToRefreshListView listView;
	private FindYaoyue2_ListViewAdapter adapter;
	/**
	 * Static, so it is shared by every instance: any instance's onCreate re-arms loading for
	 * whichever instance resumes next.
	 */
	public static boolean flag;
	LinearLayout meiyouLayout;
	private DbUtils create;
	private String url;
	/**
	 * Set in onCreate; setUserVisibleHint can arrive before creation, when views and the database
	 * handle do not exist yet.
	 */
	boolean isCreat;
	/**
	 * Keeping userId in the arguments bundle lets onCreate read it back through getArguments when
	 * the fragment is rebuilt.
	 */
	public static FindFragment_Yaoyue2 Instance(int userId){
		FindFragment_Yaoyue2 fragment = new FindFragment_Yaoyue2();
		Bundle bundle = new Bundle();
		bundle.putInt("userId", userId);
		fragment.setArguments(bundle);
		return fragment;
	}
	/**
	 * -1 means no id was passed, and initData then queries Utils.USERID instead.
	 */
	int userId = -1;
	public void onCreate(Bundle savedInstanceState) {
		Bundle arguments = getArguments();
		if(arguments!=null){
			userId = arguments.getInt("userId");
		}
		isCreat =true;
		flag =true;
		// The handle is needed later by the offline cache lookup in initData and by saveToDb in
		// onActionSuccess.
		create = DbUtils.create(getActivity());
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onResume(){
		if(flag){
			flag=false;
			initData();
		}
		super.onResume();
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isCreat&&isVisibleToUser){
			onResume();
		}
	}

	private void initData() {
		// Without a connection no request is built; only the network-error image is shown as the
		// empty view.
		if (!Utils.isNetworkConnected(getActivity())) {
			ImageView meiyou = (ImageView) meiyouLayout
					.findViewById(R.id.meiyourendashang1);
			meiyou.setImageResource(R.drawable.wangluoyichang);
			listView.setEmptyView(meiyouLayout);
		} else {
			ActionGet getActionGet = new ActionGet(0, Utils.MoJieServletClass.orderServlet);
			if(userId==-1){
				getActionGet.setString("invite_id", Utils.USERID+"");
			}else{
				getActionGet.setString("invite_id", userId+"");
			}
			
			getActionGet.setOnActionListener(this);
			// The adapter starts with null data, so the list has an adapter before any response
			// arrives.
			adapter = new FindYaoyue2_ListViewAdapter(getActivity(), null);
			listView.getRefreshableView().setAdapter(adapter);
			adapter.notifyDataSetChanged();
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(getActivity(),
							UserInfoActivity.class);
					ArrayList<InvitedRecord> data = adapter.getData();
					// The pull-to-refresh header takes position 0
					InvitedRecord record = data.get(position-1);
					intent.putExtra("invitedId", record.getOrder_id());
					intent.putExtra("inviteFlag", 1);
					intent.putExtra("pay_now", record.getPay_now());
					intent.putExtra("userid", record.getInvited_id());
					startActivity(intent);
				}
			});
			// Taken after invite_id is set, so the key differs per user; onActionSuccess saves
			// under this same key, which lets the cache branch find it.
			url = getActionGet.toString();
			// Because connectivity was already checked above, the cache branch runs only if that
			// second check fails.
			if(Utils.isNetworkConnected(getActivity())){
				getActionGet.startAction();
			}else{
				try {
					CacheItem cacheItem = create.findFirst(Selector.from(CacheItem.class).where("name", "=", url));
					if(cacheItem!=null&&!cacheItem.getContent().equals("")){
						JSONObject data = JSONObject.parseObject(cacheItem.getContent());
						int status = data.getIntValue("status");
						data.getString("msg");
						JSONArray inviteds = data.getJSONArray("inviteds");
						ImageView meiyou = (ImageView) meiyouLayout
								.findViewById(R.id.meiyourendashang1);
						meiyou.setImageResource(R.drawable.yaoyueempty);
						listView.setEmptyView(meiyouLayout);
						// As in MyAsy, only status 1 means the inviteds array holds records; other
						// statuses leave the empty view showing.
						if (status == 1) {
							ArrayList<InvitedRecord> dArrayList = (ArrayList<InvitedRecord>) JSONObject.parseArray(
									inviteds.toJSONString(),
									InvitedRecord.class);
							adapter.setData(dArrayList);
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
		
		View v = inflater.inflate(R.layout.find_attention_listview, container, false);
		listView = (PullToRefreshListView)v.findViewById(R.id.findattention_recyclerview);
		Utils.setBar(listView.getRefreshableView());
		meiyouLayout = (LinearLayout) v
				.findViewById(R.id.meiyourendashang);
		// Pull gestures are turned off, so the list is refreshed only through initData.
		Utils.setRefreshType(listView, PullToRefreshBase.Mode.DISABLED);
		return v;
	}

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {

		switch (actionId) {
		// 0 matches the action id passed to the ActionGet constructor in initData.
		case 0:
			// The raw response is stored before parsing, so a later offline load can rebuild the
			// list from it.
			Utils.DBHelpers.saveToDb(create, url, ret);
			MyAsy syAsy = new MyAsy();
			syAsy.execute(ret.getObject().toString());
			break;

		default:
			break;
		}
	}

	/**
	 * Parses the response JSON on a background thread and updates the list views in onPostExecute
	 * on the UI thread.
	 */
	class MyAsy extends AsyncTask<String, Integer, ArrayList<InvitedRecord>> {

		String msg;

		@Override
		protected ArrayList<InvitedRecord> doInBackground(String... params) {
			ArrayList<InvitedRecord> dArrayList = null;
			String result = params[0];
			JSONObject data = JSONObject.parseObject(result);
			int status = data.getIntValue("status");
			msg = data.getString("msg");
			// Any status other than 1 returns null, e.g. status 0 gives null and the adapter is
			// left unchanged.
			if (status == 1) {
				JSONArray inviteds = data.getJSONArray("inviteds");
				dArrayList = (ArrayList<InvitedRecord>) JSONObject.parseArray(
						inviteds.toJSONString(), InvitedRecord.class);
			}
			return dArrayList;
		}

		@Override
		protected void onPostExecute(ArrayList<InvitedRecord> result) {
			if (result == null) {
				ImageView meiyou = (ImageView) meiyouLayout
						.findViewById(R.id.meiyourendashang1);
				meiyou.setImageResource(R.drawable.yaoyueempty);
				listView.setEmptyView(meiyouLayout);
			} else {
				// An empty array still replaces the adapter data, so rows from an earlier load are
				// cleared while the empty image appears.
				if (result.size() == 0) {
					ImageView meiyou = (ImageView) meiyouLayout
							.findViewById(R.id.meiyourendashang1);
					meiyou.setImageResource(R.drawable.yaoyueempty);
					listView.setEmptyView(meiyouLayout);
				}
				adapter.setData(result);
				adapter.notifyDataSetChanged();
				
			}
			super.onPostExecute(result);
		}

	}

	@Override
	public void onActionFailed(int actionId, int responseCode) {
		// Both failure paths show the server-error image and leave the adapter data as it was.
		ImageView meiyou = (ImageView) meiyouLayout
				.findViewById(R.id.meiyourendashang1);
		meiyou.setImageResource(R.drawable.fuwuqiempty);
		listView.setEmptyView(meiyouLayout);
	}

	@Override
	public void onActionException(int actionId, String errorMessage) {
		ImageView meiyou = (ImageView) meiyouLayout
				.findViewById(R.id.meiyourendashang1);
		meiyou.setImageResource(R.drawable.fuwuqiempty);
		listView.setEmptyView(meiyouLayout);
	}

}
