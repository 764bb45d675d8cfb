/*
 * Shows bills of type 2 from billListServlet in a pull-to-refresh list, loading pages of 10 with
 * no progress dialog and no broadcast handling. initData requests page 1 with action id 0 and
 * onActionSuccess replaces the adapter's data; downLoadData requests page `click` with action id 1
 * and the result is appended. The fields next and click are set only by onActionSuccess and decide
 * whether, and which, next page downLoadData asks for. Each path that ends a refresh does so
 * through a 100 ms delayed post.
 */
package com.example.fragments;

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

public class BaozjFragment extends Fragment implements OnActionListener {
	private PullToRefreshListView billlistview;
	private View fragmentView;
	private ShangchengAdapter adapter;
	LinearLayout meiyouLayout;
	/**
	 * False once a first page returns fewer than 10 items; downLoadData then sends no request.
	 */
	private boolean next = true;
	/**
	 * Page to ask for on pull-up; 2 because page 1 comes from initData, reset to 2 after each
	 * successful first-page load.
	 */
	private int click = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.activity_bill, container,
				false);
		meiyouLayout = (LinearLayout) fragmentView
				.findViewById(R.id.meiyourendashang);
		billlistview = (PullToRefreshListView) fragmentView
				.findViewById(R.id.billlistview);
		// Type 2 matches the bill type this fragment requests; the list starts empty until
		// setdata.
		adapter = new ShangchengAdapter(getActivity(), 2, null);
		billlistview.getRefreshableView().setAdapter(adapter);
		Utils.setRefreshType(billlistview, Mode.BOTH);
		// The first load starts as soon as the view is built, before the refresh listener is
		// attached.
		initData();
		billlistview
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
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

	protected void downLoadData() {
		if (!Utils.isNetworkConnected(getActivity())) {
			((ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1))
					.setImageResource(R.drawable.wangluoyichang);
			billlistview.setEmptyView(meiyouLayout);
			// Ending the refresh through a delayed post lets the pull gesture finish before the
			// spinner is reset.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					billlistview.onRefreshComplete();
				}
			}, 100);
		} else {
			// When next is false the pull-up only resets the spinner; e.g. after a first page of 4
			// items no page 2 is ever requested.
			if (next) {
				ActionGet actionGet = new ActionGet(1,
						MoJieServletClass.billListServlet);
				actionGet.setString("user_id", Utils.USERID + "");
				actionGet.setString("page_index", click + "");
				actionGet.setString("type", 2 + "");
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

	/**
	 * Always loads page 1 of type 2 with action id 0, so the result replaces the list.
	 */
	protected void initData() {
		if (!Utils.isNetworkConnected(getActivity())) {
			((ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1))
					.setImageResource(R.drawable.wangluoyichang);
			billlistview.setEmptyView(meiyouLayout);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					billlistview.onRefreshComplete();
				}
			}, 100);
		} else {
			ActionGet actionGet = new ActionGet(0,
					MoJieServletClass.billListServlet);
			actionGet.setString("user_id", Utils.USERID + "");
			actionGet.setString("page_index", 1 + "");
			actionGet.setString("type", 2 + "");
			actionGet.setString("page_size", "10");
			actionGet.setOnActionListener(this);
			actionGet.startAction();
		}
	}

	public static Fragment Instances() {
		BaozjFragment mineFragment = new BaozjFragment();
		return mineFragment;
	}

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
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
			// Holds the response status; items are used only when it equals 1.
			int ss = billListServlet.getStatus();
			if(ss==1){
				click = 2;
				// 10 is page_size: 9 items disables pull-up, 10 keeps both directions so page 2
				// can be tried.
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
				// An empty page keeps click where it was, so the next pull-up asks for the same
				// page again.
				if (billListServlet1.getPays().size() == 0) {
				} else {
					adapter.addLstImageItem(billListServlet1.getPays());
					adapter.notifyDataSetChanged();
					// Advanced only after rows were appended, e.g. from 2 to 3 after page 2
					// arrives.
					click++;
				}
			}
			break;
		}
	}

	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		((ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1))
				.setImageResource(R.drawable.fuwuqiempty);
		billlistview.setEmptyView(meiyouLayout);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				billlistview.onRefreshComplete();
			}
		}, 100);
	}

	@Override
	public void onActionException(int actionId, String exception) {
		// Exceptions reuse the failure path with HTTP status 0.
		onActionFailed(actionId, 0);
	}
}
