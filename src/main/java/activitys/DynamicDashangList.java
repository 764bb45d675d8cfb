/*
 * Shows a pull-to-refresh, paged list of entries for the dynamic_id passed in the launching
 * intent, fetched page by page through ActionHelper with this activity as the listener. initData
 * requests page 1 under action id 0, and onActionSuccess replaces the adapter contents for that
 * id. moreData requests the next page under action id 1, and its result is appended. pageIndex and
 * moreDataFlag are shared by both paths: a pull-down resets them, a pull-up advances them, and the
 * callbacks update them. Failures and exceptions close the refresh indicator and swap the empty
 * view to an error image.
 */
package activitys;

import adapters.DynamicDashangListAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beifeng.sdk.util.ActionHelper;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import models.DynamicNewInfo;
import models.DynamicNewListServlet;

import my.test.models_app.R;

import tools.ParseHelper;
import tools.Utils;

/**
 * 动态中的打赏列表
 */
public class DynamicDashangList extends BaseActivity implements
		OnActionListener {
	LinearLayout backLayout, titleLayout, meiyouLayout;
	TextView titleTextView, emptyTextView;
	RelativeLayout dashangLayout;

	PullToRefreshListView listView;
	DynamicDashangListAdapter adapter;

	/**
	 * Read from the intent with a default of -1; when it stays -1, onCreate sends no request and
	 * the list stays empty.
	 */
	int dynamic_id;
	int infoCount;
	/**
	 * Page size sent to the server; onActionSuccess compares the first page's size against the
	 * literal 10 rather than this field.
	 */
	int pageSize = 10;
	/**
	 * One-based page number: initData sets it to 1, moreData increments it before requesting, and
	 * a failed action-1 call decrements it again.
	 */
	int pageIndex;
	/**
	 * Cleared when a response message equals "无人打赏"; while false, a pull-up only closes the
	 * refresh indicator without sending a request.
	 */
	boolean moreDataFlag;

	private ProgressDialog progressDialog;// 等待加载

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamicnewlistui);
		findView();
		setListener();
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("数据加载中，请稍后...");

		Intent intent = getIntent();
		if (intent != null) {
			dynamic_id = intent.getIntExtra("dynamic_id", -1);
		}

		// Without a valid id, no request is sent and no empty view is set.
		if (dynamic_id != -1) {
			if (!Utils.isNetworkConnected(this)) {
				// When offline, pulling is disabled and the meiyouLayout empty view shows the
				// network-error image, so the user cannot trigger requests that would fail.
				Utils.setRefreshType(listView, PullToRefreshBase.Mode.DISABLED);
				ImageView imageview = (ImageView) meiyouLayout
						.findViewById(R.id.meiyourendashang1);
				imageview.setImageResource(R.drawable.wangluoyichang);
				listView.setEmptyView(meiyouLayout);
			} else {
				// The dialog is dismissed in whichever callback answers the request.
				progressDialog.show();
				initData();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before destruction so its window is not left attached to a
		// finished activity.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Resetting both values makes a pull-down start from page 1 again and re-enables paging
		// after an earlier "no more" reply.
		pageIndex = 1;
		moreDataFlag = true;
		HashMap<String, String> paramz = new HashMap<String, String>();
		paramz.put("dynamic_id", dynamic_id + "");
		paramz.put("page_size", pageSize + "");
		paramz.put("page_index", pageIndex + "");

		// Action id 0 routes the reply to the branch that replaces the list.
		ActionHelper.request(1, 0, "RewardListServlet", paramz,
				DynamicDashangList.this);
	}

	/**
	 * 获取更多数据
	 */
	private void moreData() {
		if (moreDataFlag) {
			pageIndex++;
			HashMap<String, String> paramz = new HashMap<String, String>();
			paramz.put("dynamic_id", dynamic_id + "");
			paramz.put("page_size", pageSize + "");
			paramz.put("page_index", pageIndex + "");
			// Action id 1 routes the reply to the branch that appends to the list.
			ActionHelper.request(1, 1, Utils.MoJieServletClass.rewardListServlet,
					paramz, this);
		} else {
			// With no more pages, the pull-up gesture still needs the refresh indicator closed; it
			// is closed after 100 ms, as in the callbacks.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					listView.onRefreshComplete();
				}
			}, 100);
		}
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void findView() {
		backLayout = (LinearLayout) findViewById(R.id.topView_backLayout);
		titleLayout = (LinearLayout) findViewById(R.id.topView_titlelayout);
		titleTextView = (TextView) findViewById(R.id.topView_titleTextView);
		emptyTextView = (TextView) findViewById(R.id.empty_conversation_tv);
		titleTextView.setText("打赏");

		dashangLayout = (RelativeLayout) findViewById(R.id.dashanglistlayout);
		meiyouLayout = (LinearLayout) findViewById(R.id.meiyourendashang);

		listView = (PullToRefreshListView) findViewById(R.id.dynamicNewListView);
		adapter = new DynamicDashangListAdapter(this, null);
		listView.getRefreshableView().setAdapter(adapter);

		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(
				Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));

		// BOTH allows a pull-down reload and a pull-up load of the next page; onActionSuccess
		// narrows this after the first page.
		Utils.setRefreshType(listView, PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				moreData();
			}
		});
	}

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		// The dialog is shown only for the first load, but it is dismissed for either action.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		switch (actionId) {
		case 0:
			DynamicNewListServlet parJsonDynamicNew = ParseHelper
					.parJsonDynamicNew(ret.getObject().toString());
			int status = parJsonDynamicNew.getStatus();
			String msg = parJsonDynamicNew.getMsg();

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					listView.onRefreshComplete();
				}
			}, 100);
			if (status == 1) {
				// emptyTextView is the default empty view; it is replaced by meiyouLayout when the
				// server reports the "无人打赏" message.
				listView.setEmptyView(emptyTextView);
				if (msg.equals("无人打赏")) {
					moreDataFlag = false;
					ImageView imageview = (ImageView) meiyouLayout
							.findViewById(R.id.meiyourendashang1);
					imageview.setImageResource(R.drawable.meiyoudashang_ui);
					listView.setEmptyView(meiyouLayout);
				}
				ArrayList<DynamicNewInfo> infos = parJsonDynamicNew.getInfos();
				if (infos != null) {
					// A short first page means nothing follows, so pull-up is disabled. For
					// example, 7 items leave only pull-down, while 10 items keep both directions.
					// A null list leaves the adapter and mode unchanged.
					if (infos.size() < 10) {
						Utils.setRefreshType(listView, PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
					} else {
						Utils.setRefreshType(listView, PullToRefreshBase.Mode.BOTH);
					}
					adapter.setData(infos);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case 1:
			DynamicNewListServlet parJsonDynamicNew1 = ParseHelper
					.parJsonDynamicNew(ret.getObject().toString());
			int status1 = parJsonDynamicNew1.getStatus();
			String msg1 = parJsonDynamicNew1.getMsg();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					listView.onRefreshComplete();
				}
			}, 100);
			// Any status other than 1 keeps the already loaded pages untouched.
			if (status1 == 1) {
				if (msg1.equals("无人打赏")) {
					moreDataFlag = false;
					ImageView imageview = (ImageView) meiyouLayout
							.findViewById(R.id.meiyourendashang1);
					imageview.setImageResource(R.drawable.meiyoudashang_ui);
					listView.setEmptyView(meiyouLayout);
				}
				ArrayList<DynamicNewInfo> infos = parJsonDynamicNew1.getInfos();
				adapter.addData(infos);
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// The increment done in moreData is rolled back so the next pull-up retries the same page.
		// For example, if page 2 fails, pageIndex returns to 1, and the next pull requests 2
		// again.
		if (actionId == 1) {
			pageIndex--;
		}
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.onRefreshComplete();
			}
		}, 100);
		// The server-error image is set for both actions; it only shows if the adapter is empty.
		ImageView imageview = (ImageView) meiyouLayout
				.findViewById(R.id.meiyourendashang1);
		imageview.setImageResource(R.drawable.fuwuqiempty);
		listView.setEmptyView(meiyouLayout);
	}

	@Override
	public void onActionException(int actionId, String exception) {
		// Exceptions are handled exactly like failures, with httpStatus 0.
		onActionFailed(actionId, 0);
	}
}
