/*
 * Shows the users who have signed up for, or been hired on, one market need, identified by the
 * market id passed in the starting intent. onCreate reads the intent extras and, when the id is
 * present, shows a spinner and calls Request. Request sends a GET whose reply comes back through
 * onActionSuccess, where the JSON is parsed on a background thread and bound to a new list
 * adapter. Tapping a row opens another screen with that user's id. When the static flag is true on
 * resume, the list is fetched again.
 */
package activitys;

import adapters.Needdetail_MoreAdapter1;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import application.ECApplication;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;

import java.util.ArrayList;

import models.User;

import my.test.models_app.R;

import tools.Utils;

/**
 * @Description 市场需求详情->已报名、已雇佣
 * 
 */
public class NeedDetail_MoreActivity extends BaseActivity implements OnActionListener {

	LinearLayout titleLayout;
	LinearLayout backImageView;
	ListView listView;
	Needdetail_MoreAdapter1 adapter;
	

	private ProgressDialog progressDialog;

	/**
	 * Holds -1 when the intent lacks the extra, and then no request is made.
	 */
	int marketid;
	/** 市场需求状态 */
	int marketState;
	int needMan;
	/**
	 * Read and cleared in onResume, so each time it is set to true the list is fetched only once
	 * more.
	 */
	public static boolean flag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.needdetail_more_ui);
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("数据加载中，请稍后...");

		/** 添加没有销毁的activity */
		ECApplication.addActivity(this);
		findView();
		/** 取得其他activity传过来的参数 */
		 Intent intent = getIntent();
		
		if (intent != null) {
			marketid = intent.getIntExtra("marketid", -1);
			//传递过来的市场需求里面的状态
			marketState=intent.getIntExtra("marketstate", -1);
			//需求的用工人数
			needMan=intent.getIntExtra("needMan", -1);
		}
		// With no valid id the spinner is never shown and the list stays empty.
		if (marketid != -1) {
			
			progressDialog.show();
			Request();
		}
		setListener();
	}

	@Override
	protected void onDestroy() {
		
		// Dismisses a dialog that is still showing before the window goes away, and the null tells
		// the async callbacks below that the dialog is gone.
		if(progressDialog!=null){
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		super.onDestroy();
	}

	private void setListener() {
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(Utils.SCREEN_WIDTH, Utils.TITLE_HEIGHT));
		/** 返回键 */
		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		/** listview点击事件 */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Guards against a tap before any data is bound, or a null entry at that position.
				if (adapter.getDatas() != null && adapter.getDatas().get(position) != null) {
					int userId = ((User) adapter.getDatas().get(position)).getUserId();

					Intent intent = new Intent(NeedDetail_MoreActivity.this, com.ralvevex.mojie.MainActivity.class);
					intent.putExtra("userid", userId);
					NeedDetail_MoreActivity.this.startActivity(intent);
				}
			}
		});
	}

	/**
	 * 请求后台数据
	 */
	private void Request() {
		// Action id 0 is the value the switch in onActionSuccess matches to handle this reply.
		ActionGet ag = new ActionGet(0, Utils.MoJieServletClass.bmMoreListServlet);
		// The id is sent as text, so 42 becomes "42".
		ag.setString("market_id", marketid + "");
		ag.setOnActionListener(this);
		ag.startAction();
	}

	private void findView() {
		listView = (ListView) findViewById(R.id.needdetail_morelistView);
		titleLayout = (LinearLayout) findViewById(R.id.needdetail_more_titlelayout);
		backImageView = (LinearLayout) findViewById(R.id.needdetail_more_photoback);
	}

	@Override
	protected void onResume() {
		if (flag) {
			flag = false;
			Request();
		}
		super.onResume();
	}

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		switch (actionId) {
		case 0:// 请求已报名、已雇佣人列表
			
			// msg and employMan are written in doInBackground and read later in onPostExecute on
			// the main thread.
			new AsyncTask<String, Integer, ArrayList<User>>() {
				String msg;
				private int employMan;
				@Override
				protected ArrayList<User> doInBackground(String... params) {
					String jsonString = params[0];
					JSONObject jsStatus = JSONObject.parseObject(jsonString);
					msg = jsStatus.getString("msg");
					int status = jsStatus.getIntValue("status");
					JSONArray jsArray = jsStatus.getJSONArray("bmList");
					//获取雇佣的用工人数
					employMan = jsStatus.getIntValue("employNum");
					// Only status 1 yields a list. Any other status returns null, which makes
					// onPostExecute show the server's msg as a toast.
					if (status == 1) {
						ArrayList<User> users = (ArrayList<User>) JSONArray.parseArray(
								jsArray.toJSONString(), User.class);
						
						return users;
					}
					return null;
				}

				@Override
				protected void onPostExecute(ArrayList<User> result) {
					// The activity may already be destroyed, leaving the dialog null.
					if(progressDialog!=null){
						if(progressDialog.isShowing()){
							progressDialog.dismiss();
						}
					}
					if (result != null) {
						// Builds a fresh adapter on every load, combining the intent values with
						// the hired count from this reply.
						adapter = new Needdetail_MoreAdapter1(result,NeedDetail_MoreActivity.this, 
								marketid,marketState,needMan,employMan);
						listView.setAdapter(adapter);
					} else {

						Utils.MyToast(NeedDetail_MoreActivity.this, msg);
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					super.onPostExecute(result);
				}

			}.execute(ret.getObject().toString());
			break;

		default:
			break;
		}
	}

	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		if(progressDialog!=null){
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
		}
		Utils.MyToast(NeedDetail_MoreActivity.this, "数据加载失败，请稍后重试");
	}

	@Override
	public void onActionException(int actionId, String exception) {
		// Exceptions are handled the same as an HTTP failure, passing 0 as the status.
		onActionFailed(actionId, 0);
	}

}
