/*
 * Shows a paged bill list of type 3 for the current user in a pull-to-refresh list. initData
 * requests page 1 as action 0 and replaces the adapter's rows. downLoadData requests page `click`
 * as action 1 and appends to them. Both report back through onActionSuccess, onActionFailed or
 * onActionException. The fields next and click carry the paging state between calls: a full page 1
 * of 10 items sets next and resets click to 2, and each non-empty appended page advances click.
 * Each outcome ends the list's refreshing state and puts a network, empty or server image in the
 * empty view.
 */
package com.example.fragments;

import static tools.Utils.USERID;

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

public class Fragmentbzj extends Fragment implements OnActionListener {

	private ShangchengAdapter adapter;
	LinearLayout meiyouLayout;
	private View fragmentView;
	private PullToRefreshListView billlistview;
	/**
	 * True only after a page 1 load returned at least 10 items; while it is false, downLoadData
	 * sends no request.
	 */
	private boolean next; 
	/**
	 * Page index that the next pull-up request asks for; it is reset to 2 by each successful page
	 * 1 load and incremented after each non-empty appended page.
	 */
	private int click=2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentView = inflater
				.inflate(R.layout.activity_bill, container, false);
		billlistview = (PullToRefreshListView) fragmentView
				.findViewById(R.id.billlistview);
		meiyouLayout = (LinearLayout) fragmentView
				.findViewById(R.id.meiyourendashang);
		adapter = new ShangchengAdapter(getActivity(), 3, null);
		billlistview.getRefreshableView().setAdapter(adapter);
		// Starts with both pull directions enabled; onActionSuccess narrows this to pull-down only
		// when page 1 comes back short.
		Utils.setRefreshType(billlistview, Mode.BOTH);
		// Loads page 1 as soon as the view is created, before any pull gesture.
		initData();
		
		billlistview.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads from page 1 after a 100 ms delay; pull-up fetches the next
				// page the same way.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						initData();
					}
				}, 100);
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						downLoadData();
					}
				}, 100);
			}
		});
		return fragmentView;
	}

	/**
	 * Fetches the next page as action 1. Offline, it shows the network image and ends the refresh;
	 * when next is false, it only ends the refresh, so the pull-up gesture finishes without a
	 * request.
	 */
	protected void downLoadData() {
		if (!Utils.isNetworkConnected(getActivity())) {
			ImageView meiyou = (ImageView) meiyouLayout
					.findViewById(R.id.meiyourendashang1);
			meiyou.setImageResource(R.drawable.wangluoyichang);
			billlistview.setEmptyView(meiyouLayout);
			// onRefreshComplete is posted 100 ms later rather than called inline, so it runs after
			// the current refresh callback has returned.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					billlistview.onRefreshComplete();
				}
			}, 100);
		}else{
			if(next){
				ActionGet get = new ActionGet(1,
						MoJieServletClass.billListServlet);
				get.setString("user_id", USERID + "");
				// Example: after a full page 1 and one appended page, click is 3, so page 3 is
				// requested.
				get.setString("page_index", click + "");
				get.setString("page_size", "10");
				get.setString("type", "3");
				get.setOnActionListener(this);
				get.startAction();
			}else{
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						billlistview.onRefreshComplete();
					}
				}, 100);
			}
		}
	}

	/**
	 * Requests page 1 as action 0; its result replaces the adapter's contents rather than
	 * appending to them.
	 */
	protected void initData() {
		if (!Utils.isNetworkConnected(getActivity())) {
			ImageView meiyou = (ImageView) meiyouLayout
					.findViewById(R.id.meiyourendashang1);
			meiyou.setImageResource(R.drawable.wangluoyichang);
			billlistview.setEmptyView(meiyouLayout);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					billlistview.onRefreshComplete();
				}
			}, 100);
		} else {
			ActionGet get = new ActionGet(0,
					MoJieServletClass.billListServlet);
			get.setString("user_id", USERID + "");
			get.setString("page_index", "1");
			get.setString("type", "3");
			get.setString("page_size", "10");
			get.setOnActionListener(this);
			get.startAction();
		}
	}

	public static Fragment Instances() {
		Fragmentbzj baozjfragment = new Fragmentbzj();
		return baozjfragment;
	}

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		// Every success sets the empty-bill image first, so a list without rows shows it in place
		// of an earlier network or server image.
		ImageView meiyou = (ImageView) meiyouLayout
				.findViewById(R.id.meiyourendashang1);
		meiyou.setImageResource(R.drawable.zhangdanempty);
		billlistview.setEmptyView(meiyouLayout);
		switch (actionId) {
		case 0:
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					billlistview.onRefreshComplete();
				}
			}, 100);
			BillListServlet parJsonbill = ParseHelper.parJsonbill(ret
					.getObject().toString());
			int status = parJsonbill.getStatus();
			// Only status 1 changes the list; any other status leaves the current rows and paging
			// state as they were.
			if (status == 1) {
				// page 1 reloaded, so paging continues from page 2
				click = 2;
				// Example: 7 items on page 1 means no further page, so next becomes false and only
				// pull-down stays; exactly 10 items enables pull-up for page 2.
				if (parJsonbill.getPays().size() < 10) {
					next = false;
					Utils.setRefreshType(billlistview, Mode.PULL_DOWN_TO_REFRESH);
				}else{
					next = true;
					Utils.setRefreshType(billlistview, Mode.BOTH);
				}
				adapter.setdata(parJsonbill.getPays());
				adapter.notifyDataSetChanged();
			}
			break;
		case 1:
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					billlistview.onRefreshComplete();
				}
			}, 100);
			BillListServlet parJsonbill1 = ParseHelper.parJsonbill(ret
					.getObject().toString());
			int status2 = parJsonbill1.getStatus();
			if (status2 == 1 ) {
				// An empty page adds nothing and leaves click unchanged, so the next pull-up asks
				// for the same page again.
				if(parJsonbill1.getPays().size()!=0){
				adapter.addLstImageItem(parJsonbill1.getPays());
				adapter.notifyDataSetChanged();
				click++;
				}
			}
			break;
		}

	}

	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		// Shows the server-error image for either action and ends the refresh; existing rows and
		// paging state are kept.
		ImageView meiyou = (ImageView) meiyouLayout
				.findViewById(R.id.meiyourendashang1);
		meiyou.setImageResource(R.drawable.fuwuqiempty);
		billlistview.setEmptyView(meiyouLayout);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				billlistview.onRefreshComplete();
			}
		}, 100);
	}

	@Override
	public void onActionException(int actionId, String exception) {
		// An exception is handled like a failed request with HTTP status 0.
		onActionFailed(actionId, 0);
	}
}
