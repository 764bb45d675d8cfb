/*
 * Shows a payment screen for the amount passed in the launching intent, and the user's wallet
 * balance, which it fetches on create and again on resume when the static refresh flag is set.
 * Each server reply arrives through the OnActionListener callbacks and is routed by actionId: 0 is
 * the wallet query and 1 is the payment submission. The wallet reply sets the exist field, which
 * decides whether tapping commit opens the confirm dialog or a prompt to set a payment password.
 * Confirming sends the hashed password and the amount to the recharge servlet while a progress
 * dialog is shown.
 */
package activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.util.ActionHelper;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.example.activitys.Lq;

import java.util.HashMap;

import my.test.models_app.R;

import tools.MD5Util;
import tools.Utils;

public class LuyongZhifu extends BaseActivity implements OnActionListener,
		OnClickListener {
	LinearLayout back, titleLayout;
	TextView title, money, payMoney;
	EditText payPassword;
	ImageView commit;
	/**
	 * Static, so it can be set without a reference to this activity; onResume reads it and clears
	 * it.
	 */
	public static boolean refreshFlag = false;
	double payMoneyNum;
	/**
	 * Each of these is -1 when the intent lacks the extra.
	 */
	int market_id, invited_id, flag;
	String type;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.luyongzhifu_ui);
		// Shown only while a payment request is in flight; the action 1 reply or a failure
		// callback dismisses it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在提交申请，请稍后...");
		findView();
		Intent intent = getIntent();

		if (intent != null) {
			// If the extra is missing this stays -1, and the amount field and the request's money
			// parameter both read "-1.0".
			payMoneyNum = intent.getDoubleExtra("money", -1);
			market_id = intent.getIntExtra("marketId", -1);
			type = intent.getStringExtra("type");
			invited_id = intent.getIntExtra("invited_id", -1);
			flag = intent.getIntExtra("flag", -1);
		}
		payMoney.setText(payMoneyNum + "");
		HashMap<String, String> paramz = new HashMap<String, String>();
		paramz.put("user_id", Utils.USERID + "");
		// The second argument, 0, is the actionId that onActionSuccess uses to route this reply to
		// the wallet branch.
		ActionHelper.request(1, 0, Utils.MoJieServletClass.userWalletServlet, paramz,
				this);// 查询钱包
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing when the activity is destroyed would leak its window, so it is
		// dismissed first.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		if (refreshFlag) {
			// Cleared before the request so each time the flag is set only one refresh runs.
			refreshFlag = false;
			HashMap<String, String> paramz = new HashMap<String, String>();
			paramz.put("user_id", Utils.USERID + "");
			ActionHelper.request(1, 0, Utils.MoJieServletClass.userWalletServlet,
					paramz, this);// 查询钱包
		}
		super.onResume();
	}

	private void findView() {
		back = (LinearLayout) findViewById(R.id.topView_backLayout);
		titleLayout = (LinearLayout) findViewById(R.id.topView_titlelayout);
		title = (TextView) findViewById(R.id.topView_titleTextView);
		title.setText("付款");
		money = (TextView) findViewById(R.id.luyongLingqian);
		payMoney = (TextView) findViewById(R.id.modnumber);
		payPassword = (EditText) findViewById(R.id.modpassword);
		commit = (ImageView) findViewById(R.id.modfinfish);
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(
				Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		commit.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	/**
	 * False until the first wallet reply arrives, so tapping commit before then shows the
	 * set-password prompt.
	 */
	private boolean exist;

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {

		switch (actionId) {
		case 0:
			JSONObject jsonObject1 = JSONObject.parseObject(ret.getObject()
					.toString());
			int status1 = jsonObject1.getIntValue("status");
			String msg1 = jsonObject1.getString("msg");
			// Read before the status check, so a reply whose status is not 1 still updates it.
			exist = jsonObject1.getBooleanValue("exist");
			if (status1 == 1) {
				JSONObject wallet = jsonObject1.getJSONObject("wallet");
				double xianjin = wallet.getDoubleValue("balance");
				money.setText(xianjin + "元");
			} else {
				// A status other than 0 or 1 returns with no feedback to the user.
				if (status1 == 0) {
					Utils.MyToast(this, msg1);
				}
				return;
			}

			break;
		case 1:
			JSONObject jsonObject = JSONObject.parseObject(ret.getObject()
					.toString());
			int status = jsonObject.getIntValue("status");
			String msg = jsonObject.getString("msg");
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (status == 1) {
				// Success is treated as status 1 with an empty msg; status 1 with any other text
				// leaves the page open and shows nothing.
				if (msg.equals("")) {
					Lq.flag = true;
					NeedDetail_MoreActivity.flag = true;
					Utils.MyToast(LuyongZhifu.this, "支付成功啦");
					this.finish();
				}
			} else {
				if (status == 0) {
					// Messages are matched by exact text; any other status-0 message gets no
					// feedback.
					if (msg.equals("未设置支付密码")) {
						Utils.MySimpleDialog.SimpleDialog1(null, this, "温馨提示",
								"您还没设置支付密码，是否现在就去设置?", new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												LuyongZhifu.this,
												SetPayActivity.class);
										LuyongZhifu.this.startActivity(intent);
										Utils.MySimpleDialog.cancleDialog(1,
												true);
									}
								}, new OnClickListener() {

									@Override
									public void onClick(View v) {
										Utils.MySimpleDialog.cancleDialog(1,
												true);
									}
								}, "马上设置", "暂不设置", 0);
					}
					if (msg.equals("密码错误")) {
						Utils.MyToast(LuyongZhifu.this, "支付密码好像错了呢");
					}
					if (msg.equals("余额不足")) {
						Utils.MySimpleDialog.SimpleDialog1(null, this, "温馨提示",
								"余额不足，是否进行充值？", new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												LuyongZhifu.this,
												ZhifubaoXianjin_PayActivity.class);
										LuyongZhifu.this.startActivity(intent);
										Utils.MySimpleDialog.cancleDialog(1,
												true);
									}
								}, new OnClickListener() {

									@Override
									public void onClick(View v) {
										Utils.MySimpleDialog.cancleDialog(1,
												true);
									}
								}, "马上充值", "暂不充值", 0);
					}

				}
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
		Utils.MyToast(this, "网络请求失败，请稍后再试");
	}

	@Override
	public void onActionException(int actionId, String exception) {
		// Exceptions are handled like failures, with 0 passed as the HTTP status.
		onActionFailed(actionId, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topView_backLayout:
			this.finish();
			break;
		case R.id.modfinfish:
			// Trimmed, so a password of only spaces counts as empty.
			final String password = payPassword.getText().toString().trim();
			if (password.equals("")) {
				Utils.MyToast(this, "请输入支付密码");
				return;
			}
			// Checked on the client before confirming; the server can still report an unset
			// password in the action 1 reply.
			if (!exist) {
				Utils.MySimpleDialog.SimpleDialog1(null, this, "温馨提示",
						"您还没设置支付密码，是否现在就去设置?", new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(LuyongZhifu.this,
										SetPayActivity.class);
								LuyongZhifu.this.startActivity(intent);
								Utils.MySimpleDialog.cancleDialog(1, true);
							}
						}, new OnClickListener() {

							@Override
							public void onClick(View v) {
								Utils.MySimpleDialog.cancleDialog(1, true);
							}
						}, "马上设置", "暂不设置", 0);
				return;
			}
			Utils.MySimpleDialog.SimpleDialog1(null, this, "付款", "是否确定付款？",
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							Utils.MySimpleDialog.cancleDialog(1, true);
							// Shown before the request; onActionSuccess case 1 or onActionFailed
							// dismisses it.
							progressDialog.show();
							HashMap<String, String> paramz = new HashMap<String, String>();
							paramz.put("user_id", Utils.USERID + "");
							// The signature is computed from the user id alone.
							paramz.put("sign",
									Utils.sign1(Utils.USERID + ""));
							paramz.put("type", "40");
							// The password is sent as its MD5 hash, never as typed.
							paramz.put("pay_pwd", MD5Util.MD5(password));
							// The amount is sent as Java's double text, so 12.5 becomes "12.5".
							paramz.put("money", payMoneyNum + "");
							paramz.put("flag", "1");
							paramz.put("market_id", LuyongZhifu.this.market_id
									+ "");
							paramz.put("invited_id",
									LuyongZhifu.this.invited_id + "");
							ActionHelper.request(1, 1,
									Utils.MoJieServletClass.rechargeServlet, paramz,
									LuyongZhifu.this);
						}
					}, new OnClickListener() {

						@Override
						public void onClick(View v) {
							Utils.MySimpleDialog.cancleDialog(1, true);
						}
					}, "马上付款", "暂不付款", 0);

			break;
		default:
			break;
		}
	}
}
