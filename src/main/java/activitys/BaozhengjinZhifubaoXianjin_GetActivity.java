/*
 * Sends a withdrawal request from the user's deposit ("bond") balance, with the account given as
 * user_alipay. onCreate requests the wallet under action id 0; its reply sets isAuth and the
 * available amount xianjin, which every submit is checked against. A submit checks certification,
 * filled fields and the amount, then asks for confirmation before sending action id 1 with the MD5
 * of the pay password while the progress dialog is shown. The action 1 reply or a request error
 * closes that dialog. A successful application sets BaozhengjinLq.flag and closes the screen, and
 * known error messages lead to a toast or to dialogs pointing at the pay-password or recharge
 * screens.
 */
package activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.util.ActionHelper;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.example.activitys.BaozhengjinLq;

import java.util.HashMap;

import my.test.models_app.R;

import myviews.DoubleTextWatcher;

import tools.MD5Util;
import tools.Utils;

public class BaozhengjinZhifubaoXianjin_GetActivity extends BaseActivity
		implements View.OnClickListener, OnActionListener {
	private LinearLayout backLayout, titleLayout;
	private TextView titleText;
	private EditText payAccount, payMoney, payPassword;
	private TextView payForgetPassword;
	private ImageView payCommit;
	private ProgressDialog progressDialog;
	/**
	 * Hidden in findView and not touched again.
	 */
	TextView noUseful;
	private LinearLayout xingmingLayout,xingmingLine;
	private EditText xingmingEdit;
	/**
	 * Stays false until an action 0 reply with status 1 sets it, so a submit before that reply
	 * shows the not-certified dialog.
	 */
	private boolean isAuth;
	/**
	 * Zero until the wallet reply arrives, so until then any positive amount exceeds it and leads
	 * to the recharge dialog.
	 */
	double xianjin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhifubaotixianjin_ui);
		findView();
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Outside touches cannot close the dialog, so it stays up until a response for
		// action 1 dismisses it.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在提交申请，请稍后...");

		// The wallet request goes out before listeners are attached; its reply can arrive at any
		// time after, and submits check the fields it fills.
		HashMap<String, String> paramz = new HashMap<String, String>();
		paramz.put("user_id", Utils.USERID + "");
		ActionHelper.request(1, 0,
				Utils.MoJieServletClass.userWalletServlet, paramz, this);
		setListener();
	}

	@Override
	protected void onDestroy() {
		// Dismissed before destruction so the dialog window is not left attached to a finished
		// activity. It is then nulled, and the null checks in the reply handlers skip it.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		super.onDestroy();
	}

	private void setListener() {
		backLayout.setOnClickListener(this);
		payCommit.setOnClickListener(this);
		payForgetPassword.setOnClickListener(this);
	}

	private void findView() {
		backLayout = (LinearLayout) findViewById(R.id.topView_backLayout);
		titleLayout = (LinearLayout) findViewById(R.id.topView_titlelayout);
		titleText = (TextView) findViewById(R.id.topView_titleTextView);
		titleText.setText("解冻");
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(
				Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		payAccount = (EditText) findViewById(R.id.zhifubao_tixianjinzhanghao);
		payMoney = (EditText) findViewById(R.id.zhifubao_tixianjinmoney);
		payPassword = (EditText) findViewById(R.id.zhifubao_tixianjinpassword);
		payForgetPassword = (TextView) findViewById(R.id.zhifubaoforgetpassword);
		payCommit = (ImageView) findViewById(R.id.zhifubaocommit);
		payCommit.setImageResource(R.drawable.querenjiedong_selector);
		payMoney.addTextChangedListener(new DoubleTextWatcher(payMoney));
		noUseful = (TextView) findViewById(R.id.tixianui_help);
		noUseful.setVisibility(View.GONE);

		payAccount.setHintTextColor(getResources().getColor(R.color.grayb7b7b7));
		payMoney.setHintTextColor(getResources().getColor(R.color.grayb7b7b7));
		payPassword.setHintTextColor(getResources().getColor(R.color.grayb7b7b7));
		
		//姓名
		xingmingLayout = (LinearLayout) findViewById(R.id.xingmingLayout);
		xingmingLine = (LinearLayout) findViewById(R.id.xingmingline);
		// The name row is shown on this screen, and a submit requires its field to be non-empty.
		xingmingLayout.setVisibility(View.VISIBLE);
		xingmingLine.setVisibility(View.VISIBLE);
		xingmingEdit = (EditText) findViewById(R.id.zhifubao_tixianjinxiangming);
		xingmingEdit.setHintTextColor(getResources().getColor(R.color.grayb7b7b7));
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.topView_backLayout:
			finish();
			break;
		case R.id.zhifubaoforgetpassword:
			startActivity(new Intent(this, ForgetPayPasswordActivity.class));
			break;
		case R.id.zhifubaocommit:
			// All four inputs are trimmed; xemail holds the text of the pay-password field.
			final String zhanghao = payAccount.getText().toString().trim();
			final String money = payMoney.getText().toString().trim();
			final String xemail = payPassword.getText().toString().trim();
			final String name = xingmingEdit.getText().toString().trim();
			// Certification is checked before the empty-field check, so an uncertified user sees
			// this dialog even with blank fields.
			if (!isAuth) {
				Utils.MySimpleDialog.SimpleDialog5(
						v,
						this,
						"温馨提示",
						"你尚未认证或认证尚未完成，无法进行提现操作",
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								Utils.MySimpleDialog.cancleDialog(5, true);
							}
						}, null, "确定", "");

				return;
			}
			if (zhanghao.equals("") || money.equals("") || xemail.equals("")
					|| name.equals("")) {
				Utils.MyToast(this, "请完善提现信息");
				return;
			}
			// An amount of zero or less returns with no message.
			double g = Double.parseDouble(money);
			if (g <= 0) {
				return;
			}
			// For example, with a bond of 50.0, entering 80 opens the recharge dialog and 30 goes
			// on to confirmation. Exactly 50 also passes, since only a larger amount is rejected.
			if (g > xianjin) {
				Utils.MySimpleDialog.SimpleDialog1(v, this, "温馨提示", "余额不足，是否现在就去充值?",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(new Intent(
										BaozhengjinZhifubaoXianjin_GetActivity.this,
										ZhifubaoXianjin_PayActivity.class));
								Utils.MySimpleDialog.cancleDialog(1, true);
							}
						}, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Utils.MySimpleDialog.cancleDialog(1, true);
							}
						}, "马上充值", "暂不充值", 0);
				return;
			}
			Utils.MySimpleDialog.SimpleDialog1(v, this, "提现", "是否确定提现？", new View.OnClickListener() {
				@Override
				public void onClick(View vs) {
					Utils.MySimpleDialog.cancleDialog(1, true);
					// Shown just before the request; it is closed in the action 1 reply or in
					// onRequestError.
					progressDialog.show();
					HashMap<String, String> paramz = new HashMap<String, String>();
					paramz.put("user_id", Utils.USERID + "");
					// The sign is computed by Utils.sign1 from the user id alone, and the type is
					// always "11" here.
					paramz.put("sign", Utils.sign1(Utils.USERID + ""));
					paramz.put("type", "11");
					paramz.put("name", name);
					paramz.put("money", money);
					paramz.put("user_alipay", zhanghao);
					// Only the MD5 hash of the trimmed password is sent.
					paramz.put("pay_pwd", MD5Util.MD5(xemail));
					ActionHelper.request(1, 1,
							Utils.MoJieServletClass.rechargeServlet, paramz,
							BaozhengjinZhifubaoXianjin_GetActivity.this);
				}
			}, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Utils.MySimpleDialog.cancleDialog(1, true);
				}
			}, "马上提现", "暂不提现", 0);
			break;
		}

	}

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		switch (actionId) {
		case 0:
			JSONObject jb = JSONObject.parseObject(ret.getObject().toString());
			int status = jb.getIntValue("status");
			String msg = jb.getString("msg");
			if (status == 1) {
				// On status 1 the flag and bond are stored and the hint shows the available
				// amount; status 0 toasts the message; any other status changes nothing.
				isAuth = jb.getBooleanValue("isAuth");
				JSONObject jsonObject = jb.getJSONObject("wallet");
				xianjin = jsonObject.getDoubleValue("bond");
				payMoney.setHint("可用余额" + xianjin + "元");
			} else if (status == 0) {

				Utils.MyToast(this, msg);
			}
			break;
		case 1:
			JSONObject jb2 = JSONObject.parseObject(ret.getObject().toString());
			// Null-checked because onDestroy nulls the field.
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
			int status2 = jb2.getIntValue("status");
			String msg2 = jb2.getString("msg");
			if (status2 == 1) {
				// Status 1 with any other message does nothing beyond closing the progress dialog.
				if (msg2.equals("提现申请中")) {
					// The flag is set before finish so it is already true when this screen closes.
					BaozhengjinLq.flag=true;
					finish();
					Utils.MyToast(this, msg2);
				}
			} else if (status2 == 0) {
				if (msg2.equals("未设置支付密码")) {
					Utils.MySimpleDialog.SimpleDialog1(null, this, "温馨提示", "您还没设置支付密码，是否现在就去设置?",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									startActivity(new Intent(
											BaozhengjinZhifubaoXianjin_GetActivity.this,
											SetPayActivity.class));
									Utils.MySimpleDialog.cancleDialog(1, true);
								}
							}, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Utils.MySimpleDialog.cancleDialog(1, true);
								}
							}, "马上设置", "暂不设置", 0);
				}
				// The three messages are checked one by one; a status 0 message matching none of
				// them shows nothing.
				if (msg2.equals("密码错误")) {
					Utils.MyToast(this, msg2);
				}
				if (msg2.equals("余额不足")) {
					Utils.MySimpleDialog.SimpleDialog1(null, this, "温馨提示", "余额不足，是否进行充值？",
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									startActivity(new Intent(
											BaozhengjinZhifubaoXianjin_GetActivity.this,
											ZhifubaoXianjin_PayActivity.class));
									Utils.MySimpleDialog.cancleDialog(1, true);
								}
							}, new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									Utils.MySimpleDialog.cancleDialog(1, true);
								}
							}, "马上充值", "暂不充值", 0);
				}
			}
			break;
		}
	}

	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		onRequestError(actionId);
	}

	@Override
	public void onActionException(int actionId, String exception) {
		onRequestError(actionId);
	}

	private void onRequestError(int actionId) {
		// Only action 1 shows the progress dialog, so only its errors dismiss it; the toast
		// appears for errors of either action.
		if (actionId == 1 && progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		Utils.MyToast(this, "网络异常，请稍后重试");
	}

}
