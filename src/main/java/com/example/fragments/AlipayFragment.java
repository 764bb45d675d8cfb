/*
 * Shows the user's bills in a pull-to-refresh list, fetched in pages of 10 through ActionGet
 * requests whose results come back to onActionSuccess, onActionFailed or onActionException.
 * initData asks for page 1 with action id 0 and replaces the adapter's data, while downLoadData
 * asks for page `click` with action id 1 and appends to it. The fields next and click carry paging
 * state between those calls and are updated only by the callbacks. A "lingqianReceiver" broadcast,
 * registered in onCreate and unregistered in onDestroy, switches loading to billSortServlet with
 * the broadcast type and reloads from page 1.
 */
package com.example.fragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.example.adapter.ShangchengAdapter;
import com.example.home.BillListServlet;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import my.test.models_app.R;

import tools.ParseHelper;
import tools.Utils;
import tools.Utils.MoJieServletClass;

public class AlipayFragment extends Fragment implements OnActionListener {
	private PullToRefreshListView billlistview;
	private ProgressDialog progressDialog;
	private View fragmentView;
	private ShangchengAdapter adapter;
	LinearLayout meiyouLayout;
	/**
	 * Bill type sent to billSortServlet; set only from the broadcast's "id" extra.
	 */
	private int type;
	private MyReceivera receiver;
	/**
	 * Page index for the next pull-up load; starts at 2 because initData always loads page 1, and
	 * is reset to 2 on each successful first-page load.
	 */
	private int click = 2;
	/**
	 * Whether another page may exist; false after a first page shorter than 10 items, which makes
	 * downLoadData skip the request.
	 */
	private boolean next = true;
	/**
	 * 0 means billListServlet with fixed type 1; the shown code only ever changes it to 1, after
	 * which billSortServlet with `type` is used.
	 */
	private int ss = 0;

	@Override
	public void onDestroy() {
		// A dialog still showing is dismissed here so it does not outlive the fragment.
		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog = null;
		}
		// Pairs with the registration in onCreate; the receiver is registered once per fragment
		// instance.
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		receiver = new MyReceivera();
		IntentFilter filter = new IntentFilter();
		// Priority only affects delivery order when the broadcast is sent as an ordered broadcast.
		filter.setPriority(1000);
		filter.addAction("lingqianReceiver");
		getActivity().registerReceiver(receiver, filter);
		super.onCreate(savedInstanceState);
	}

	/**
	 * 内部类：广播接收者 收到账单类型后按该类型重新加载
	 */
	private class MyReceivera extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("lingqianReceiver")) {
				// A missing extra gives -1, so only broadcasts with a non-negative id reload; e.g.
				// id 3 sets type 3, ss 1, and initData requests billSortServlet page 1 with type
				// 3.
				type = intent.getIntExtra("id", -1);
				if (type > -1) {
					ss = 1;
					initData();
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.activity_bill, container,
				false);
		billlistview = (PullToRefreshListView) fragmentView
				.findViewById(R.id.billlistview);
		meiyouLayout = (LinearLayout) fragmentView
				.findViewById(R.id.meiyourendashang);
		// Starts with no data; rows arrive through setdata after the first successful load.
		adapter = new ShangchengAdapter(getActivity(), 1, null);
		billlistview.getRefreshableView().setAdapter(adapter);
		// Both pull directions start enabled; the first-page result may narrow this to pull-down
		// only.
		Utils.setRefreshType(billlistview, Mode.BOTH);
		initData();
		billlistview
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The reload runs on the main thread 100 ms after the pull callback
						// instead of inside it.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								initData();
							}
						}, 100);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new Handler().postDelayed(new Runnable() {
							public void run() {
								downLoadData();
							}
						}, 100);
					}
				});
		return fragmentView;
	}

	/**
	 * Fetches the next page for whichever endpoint ss selects, using action id 1 so the result is
	 * appended rather than replacing the list.
	 */
	protected void downLoadData() {
		// Without a network, the network-error image becomes the list's empty view and the refresh
		// spinner is stopped.
		if (!Utils.isNetworkConnected(getActivity())) {
			((ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1))
					.setImageResource(R.drawable.wangluoyichang);
			billlistview.setEmptyView(meiyouLayout);
			billlistview.onRefreshComplete();
		} else {
			// The dialog can be cancelled with the back key (last argument true) but not by
			// touching outside it.
			progressDialog = ProgressDialog.show(getActivity(), "正在加载中",
					"请耐心等待...", true, true);
			progressDialog.setCanceledOnTouchOutside(false);
			if (ss == 1) {
				// With next false no request is sent and only the refresh spinner is stopped; e.g.
				// after a first page of 7 items, pulling up does nothing.
				if (next) {
					ActionGet actionGet = new ActionGet(1,
							MoJieServletClass.billSortServlet);
					actionGet.setString("user_id", Utils.USERID + "");
					// With click at 2 this asks for page 2; each non-empty appended page then
					// raises it by one.
					actionGet.setString("page_index", click + "");
					actionGet.setString("type", type + "");
					actionGet.setString("page_size", "10");
					actionGet.setOnActionListener(this);
					actionGet.startAction();
				} else {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							billlistview.onRefreshComplete();
						}
					}, 100);
				}
			} else {
				if (next) {
					ActionGet actionGet = new ActionGet(1,
							MoJieServletClass.billListServlet);
					actionGet.setString("user_id", Utils.USERID + "");
					actionGet.setString("page_index", click + "");
					actionGet.setString("type", 1 + "");
					actionGet.setString("page_size", "10");
					actionGet.setOnActionListener(this);
					actionGet.startAction();
				} else {
					new Handler().postDelayed(new Runnable() {
						public void run() {
							billlistview.onRefreshComplete();
						}
					}, 100);
				}
			}
		}
	}

	/**
	 * Always requests page 1 with action id 0, so the result replaces the adapter's data.
	 */
	protected void initData() {
		if (!Utils.isNetworkConnected(getActivity())) {
			((ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1))
					.setImageResource(R.drawable.wangluoyichang);
			billlistview.setEmptyView(meiyouLayout);
			billlistview.onRefreshComplete();
		} else {
			progressDialog = ProgressDialog.show(getActivity(), "正在加载中",
					"请耐心等待...", true, true);
			progressDialog.setCanceledOnTouchOutside(false);
			if (ss == 1) {
				ActionGet actionGet = new ActionGet(0,
						MoJieServletClass.billSortServlet);
				actionGet.setString("user_id", Utils.USERID + "");
				actionGet.setString("page_index", 1 + "");
				actionGet.setString("type", type + "");
				actionGet.setString("page_size", "10");
				actionGet.setOnActionListener(this);
				actionGet.startAction();
			} else {
				ActionGet actionGet = new ActionGet(0,
						MoJieServletClass.billListServlet);
				actionGet.setString("user_id", Utils.USERID + "");
				actionGet.setString("page_index", 1 + "");
				actionGet.setString("type", 1 + "");
				actionGet.setString("page_size", "10");
				actionGet.setOnActionListener(this);
				actionGet.startAction();
			}
		}
	}

	public static AlipayFragment Instances() {
		AlipayFragment mineFragment = new AlipayFragment();
		return mineFragment;
	}

	/**
	 * Action id 0 results replace the list and set paging state; action id 1 results append and
	 * advance click.
	 */
	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
		}
		((ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1))
				.setImageResource(R.drawable.zhangdanempty);
		billlistview.setEmptyView(meiyouLayout);
		switch (actionId) {
		case 0:
			new Handler().postDelayed(new Runnable() {
				public void run() {
					billlistview.onRefreshComplete();
				}
			}, 100);
			BillListServlet billListServlet = ParseHelper.parJsonbill(ret
					.getObject().toString());
			// This local holds the response status and is separate from the field ss that picks
			// the endpoint.
			int ss = billListServlet.getStatus();
			if(ss==1){
				click = 2;
				// A page shorter than page_size 10 is taken as the last one: 7 items sets next
				// false and allows only pull-down, while exactly 10 keeps both directions.
				if (billListServlet.getPays().size() < 10) {
					next = false;
					Utils.setRefreshType(billlistview, Mode.PULL_DOWN_TO_REFRESH);
				} else {
					next = true;
					Utils.setRefreshType(billlistview, Mode.BOTH);
				}
				adapter.setdata(billListServlet.getPays());
				adapter.notifyDataSetChanged();
			}
			
			new Handler().postDelayed(new Runnable() {
				public void run() {
					billlistview.onRefreshComplete();
				}
			}, 100);
			break;
		case 1:
			new Handler().postDelayed(new Runnable() {
				public void run() {
					billlistview.onRefreshComplete();
				}
			}, 100);
			BillListServlet billListServlet1 = ParseHelper.parJsonbill(ret
					.getObject().toString());
			int status1 = billListServlet1.getStatus();
			if (status1 == 1) {
				// An empty page leaves the list and click unchanged, so the same page is requested
				// on the next pull-up.
				if (billListServlet1.getPays().size() == 0) {
				} else {
					adapter.addLstImageItem(billListServlet1.getPays());
					adapter.notifyDataSetChanged();
					click++;
				}
			}
			new Handler().postDelayed(new Runnable() {
				public void run() {
					billlistview.onRefreshComplete();
				}
			}, 100);
			break;
		}
	}

	/**
	 * Failures show the server-error image as the empty view and stop the spinner immediately.
	 */
	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
		}
		((ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1))
				.setImageResource(R.drawable.fuwuqiempty);
		billlistview.setEmptyView(meiyouLayout);
		billlistview.onRefreshComplete();
	}

	@Override
	public void onActionException(int actionId, String exception) {
		// Exceptions are handled like failed requests, with 0 passed as the HTTP status.
		onActionFailed(actionId, 0);
	}
}
