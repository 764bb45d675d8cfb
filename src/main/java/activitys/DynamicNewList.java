/*
 * Shows a single, non-paged list loaded once in onCreate for the current user and the infoCount
 * passed in the intent. The request goes through ActionHelper as action 0. The JSON reply is
 * parsed on an AsyncTask background thread, and only onPostExecute touches the dialog and views.
 * Failures and exceptions both close the dialog and show the server-error image in the
 * meiyouLayout empty view.
 */
package activitys;

import adapters.DynamicNewListAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class DynamicNewList extends BaseActivity implements OnActionListener {
	LinearLayout backLayout, titleLayout,meiyouLayout;
	TextView titleTextView;

	PullToRefreshListView listView;
	DynamicNewListAdapter adapter;

	int infoCount;
	private ProgressDialog progressDialog;// 等待加载

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			// -1 is the default; in that case onCreate sends no request and leaves the list empty.
			infoCount = intent.getIntExtra("infoCount", -1);
		}
		// The dialog is only configured here and is shown just before the request.
		progressDialog=new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("数据加载中，请稍后...");
		setContentView(R.layout.dynamicnewlistui);
		findView();
		setListener();
		if (infoCount != -1) {
			// When offline, no request is sent; the empty view shows the network-error image
			// instead.
			if (!Utils.isNetworkConnected(this)) {
				ImageView imageview = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
				imageview.setImageResource(R.drawable.wangluoyichang);
				listView.setEmptyView(meiyouLayout);
			} else {
				progressDialog.show();
				HashMap<String, String> paramz = new HashMap<String, String>();
				// The user comes from Utils.USERID, and info_count echoes the value received in
				// the intent.
				paramz.put("user_id", Utils.USERID + "");
				paramz.put("info_count", infoCount + "");
				ActionHelper.request(0, 0,
						Utils.MoJieServletClass.dynamicNewInfoServlet, paramz, this);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a visible dialog from outliving the activity's window.
		if(progressDialog!=null){
			if(progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog=null;
		}
		super.onDestroy();
	}
	private void setListener() {
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void findView() {
		backLayout = (LinearLayout) findViewById(R.id.topView_backLayout);
		titleLayout = (LinearLayout) findViewById(R.id.topView_titlelayout);
		titleTextView = (TextView) findViewById(R.id.topView_titleTextView);
		titleTextView.setText("动态圈");

		listView = (PullToRefreshListView) findViewById(R.id.dynamicNewListView);
		// Pulling is disabled because the screen has no reload or paging path.
		Utils.setRefreshType(listView, PullToRefreshBase.Mode.DISABLED);
		adapter = new DynamicNewListAdapter(this, null);
		listView.getRefreshableView().setAdapter(adapter);

		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(
				Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		meiyouLayout = (LinearLayout) findViewById(R.id.meiyourendashang);
	}

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		switch (actionId) {
		case 0:
			// Parsing runs off the main thread; status and msg are written in doInBackground but
			// only the returned list is used later.
			AsyncTask<String, Integer, ArrayList<DynamicNewInfo>> async = new AsyncTask<String, Integer, ArrayList<DynamicNewInfo>>() {
				int status;
				String msg;

				@Override
				protected ArrayList<DynamicNewInfo> doInBackground(
						String... params) {
					String string = params[0];
					DynamicNewListServlet parJsonDynamicNew = ParseHelper
							.parJsonDynamicNew(string);
					status = parJsonDynamicNew.getStatus();
					msg = parJsonDynamicNew.getMsg();
					// Any status other than 1 yields null, which leaves the adapter unchanged in
					// onPostExecute.
					if (status == 1) {
						ArrayList<DynamicNewInfo> infos = parJsonDynamicNew
								.getInfos();
						return infos;
					}
					return null;
				}

				@Override
				protected void onPostExecute(ArrayList<DynamicNewInfo> result) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					// The empty-data image is set on every success, so an empty or rejected result
					// shows meiyouLayout with that image.
					ImageView imageview = (ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1);
					imageview.setImageResource(R.drawable.meiyoushujuempty);
					listView.setEmptyView(meiyouLayout);
					if(result!=null){
						adapter.setData(result);
						adapter.notifyDataSetChanged();
					}
					super.onPostExecute(result);
				}
			};
			// The whole response text is the task's only argument, read back as params[0].
			async.execute(ret.getObject().toString());
			break;
		default:
			break;
		}
	}

	/**
	 * Failure and exception handling are identical: the dialog closes and the server-error image
	 * replaces the empty view.
	 */
	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		ImageView imageview = (ImageView) meiyouLayout
				.findViewById(R.id.meiyourendashang1);
		imageview.setImageResource(R.drawable.fuwuqiempty);
		listView.setEmptyView(meiyouLayout);
	}

	@Override
	public void onActionException(int actionId, String exception) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		ImageView imageview = (ImageView) meiyouLayout
				.findViewById(R.id.meiyourendashang1);
		imageview.setImageResource(R.drawable.fuwuqiempty);
		listView.setEmptyView(meiyouLayout);
	}
}
