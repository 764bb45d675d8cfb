/*
 * Shows, as a grid of avatars and nicknames, the users returned by the views-check servlet for one
 * dynamic id passed in through the launching intent. onCreate reads that id, binds the views and
 * the adapter, then, when a network is available, shows a spinner and sends request 0 through
 * ActionHelper with this activity as the listener. A successful reply is parsed on a background
 * AsyncTask and swapped into the adapter. The failure and exception callbacks only dismiss the
 * spinner and set meiyouLayout, with a different image, as the grid's empty view. Tapping an
 * avatar opens MainActivity for that user.
 */
package activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.util.ActionHelper;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.ralvevex.mojie.MainActivity;

import common.CommonAdapter;
import common.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

import models.PageViewModel;

import my.test.models_app.R;

import tools.Utils;

public class PageViewGridActivity extends BaseActivity implements
		OnActionListener {
	LinearLayout titleLayout;
	TextView titleTextView;
	LinearLayout back;
	GridView gridView;
	LinearLayout meiyouLayout;
	CommonAdapter<PageViewModel> adapter;
	private ProgressDialog progressDialog;
	// 动态id
	int dymicId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pageview_layout_ui);

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在加载数据，请稍后...");

		Intent intent = getIntent();
		if (intent != null) {
			// -1 is the default when the extra is absent and later stands for "no id", which skips
			// the request entirely.
			dymicId = intent.getIntExtra("dymicId", -1);
		}

		findView();
		setListener();
		
		// With no id, neither the request nor an empty view is set up, so the grid stays blank.
		if (dymicId != -1) {
			// When offline, nothing is requested and the placeholder gets its network image
			// straight away.
			if (!Utils.isNetworkConnected(this)) {
				((ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1))
						.setImageResource(R.drawable.wangluoyichang);
				gridView.setEmptyView(meiyouLayout);
			} else {
				progressDialog.show();
				HashMap<String, String> paramz = new HashMap<String, String>();
				paramz.put("dynamic_id", dymicId + "");
				// Action id 0 here must match the case 0 branch in onActionSuccess, or the reply
				// is ignored.
				ActionHelper.request(0, 0,
						Utils.MoJieServletClass.viewsCheckServlet, paramz, this);
			}

		}

	}

	@Override
	protected void onDestroy() {
		// The callbacks check for null before dismissing, so clearing the field here keeps a late
		// reply from touching a destroyed dialog.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		super.onDestroy();
	}

	// 设置监听
	private void setListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void findView() {

		titleLayout = (LinearLayout) findViewById(R.id.topView_titlelayout);
		titleTextView = (TextView) findViewById(R.id.topView_titleTextView);
		back = (LinearLayout) findViewById(R.id.topView_backLayout);
		gridView = (GridView) findViewById(R.id.pageView_gridView);
		meiyouLayout = (LinearLayout) findViewById(R.id.meiyourendashang);
		ArrayList<PageViewModel> data = new ArrayList<PageViewModel>();
		// The adapter starts with an empty list, and onPostExecute replaces it wholesale with the
		// parsed users.
		adapter = new CommonAdapter<PageViewModel>(this, data,
				R.layout.pageview_item) {
			@Override
			public void convert(ViewHolder helper, final PageViewModel item) {
				helper.setImageByUrl(R.id.pageView_roundAngleImageViewHead,
						item.getHeadUrl(), new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										PageViewGridActivity.this,
										MainActivity.class);
								intent.putExtra("userid", item.getUserId());
								startActivity(intent);
							}
						});
				// Each avatar is a square one third of the screen width after 40dp is taken off;
				// for example, a 1080 width with 40dp converting to 120 gives (1080 - 120) / 3 =
				// 320 on each side.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						(Utils.SCREEN_WIDTH - Utils.Dp2Px(mContext, 40)) / 3,
						(Utils.SCREEN_WIDTH - Utils.Dp2Px(mContext, 40)) / 3);
				// A 5dp horizontal margin on both sides of each avatar.
				params.setMargins(Utils.Dp2Px(mContext, 5), 0,
						Utils.Dp2Px(mContext, 5), 0);
				helper.getView(R.id.pageView_roundAngleImageViewHead)
						.setLayoutParams(params);
				helper.setText(R.id.pageView_text1, item.getNickName());
			}
		};
		gridView.setAdapter(adapter);

		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(
				Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		titleTextView.setText("浏览详情");
	}

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		switch (actionId) {
		case 0: {
			// Parsing runs off the main thread, and onPostExecute brings the result back to the UI
			// thread to update the adapter.
			new AsyncTask<String, Integer, ArrayList<PageViewModel>>() {

				String msg;

				@Override
				protected ArrayList<PageViewModel> doInBackground(
						String... params) {
					String string = params[0];
					JSONObject jsObject = JSONObject.parseObject(string);
					// Only status 1 yields a list; any other status returns null, which leaves the
					// adapter unchanged.
					int status = jsObject.getIntValue("status");
					JSONArray jsonArray = jsObject.getJSONArray("userInfo");
					msg = jsObject.getString("msg");

					if (status == 1) {
						// The userInfo array is serialized back to a string and parsed into
						// PageViewModel items with fastjson.
						return (ArrayList<PageViewModel>) JSONArray
								.parseArray(jsonArray.toJSONString(),
										PageViewModel.class);
					} else {
						return null;
					}
				}

				@Override
				protected void onPostExecute(ArrayList<PageViewModel> result) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					// On null, the adapter keeps its current data, so an untouched empty list
					// makes the empty view appear.
					if (result != null) {
						adapter.setmDatas(result);
						adapter.notifyDataSetChanged();
					}
					((ImageView) meiyouLayout
							.findViewById(R.id.meiyourendashang1))
							.setImageResource(R.drawable.meiyoushujuempty);
					// The empty view is set on every parsed reply, but GridView only shows it when
					// the adapter has no items.
					gridView.setEmptyView(meiyouLayout);
					super.onPostExecute(result);
				}

			}.execute(ret.getObject().toString());
		}
			break;
		}

	}

	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		// Failure and exception handling are identical: they dismiss the spinner and show the
		// server-side placeholder image.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		((ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1))
				.setImageResource(R.drawable.fuwuqiempty);
		gridView.setEmptyView(meiyouLayout);
	}

	@Override
	public void onActionException(int actionId, String exception) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		((ImageView) meiyouLayout.findViewById(R.id.meiyourendashang1))
				.setImageResource(R.drawable.fuwuqiempty);
		gridView.setEmptyView(meiyouLayout);
	}

}
