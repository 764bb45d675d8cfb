/*
 * Buys VIP with the cash wallet. The screen shows the price from the "money" extra and loads the
 * balance as action 1. The pay button asks for the payment password in a dialog and posts the
 * purchase as action 0. onActionSuccess splits the two actions by id. A successful purchase raises
 * Utils.Vip, sets MainFragment_USER.flag and closes the screen. The server's msg text chooses the
 * follow-up: a top-up offer, a prompt to set a password, a wrong-password toast, or the message
 * itself.
 */
package com.example.activitys;

import activitys.BaseActivity;
import activitys.SetPayActivity;
import activitys.ZhifubaoXianjin_PayActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.user.ActionPost;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;

import fragments.MainFragment_USER;

import my.test.models_app.R;

import tools.MD5Util;
import tools.Utils;

/**
 * 购买VIP: 用现金钱包的余额支付所选套餐(money元), 需输入支付密码。Action 0 是购买, action 1 查询钱包。
 */
public class Buyvip extends BaseActivity implements OnActionListener {
	/**
	 * The price in yuan, or 0 when the extra is missing. It is shown and sent as is.
	 */
	private int money;
	private TextView balanceText;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyvip_ui);
		money = getIntent().getIntExtra("money", 0);
		findViewById(R.id.topView_titlelayout).setLayoutParams(
				new LinearLayout.LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		((TextView) findViewById(R.id.topView_titleTextView)).setText("购买VIP");
		findViewById(R.id.topView_backLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.buyvip_plan)).setText("VIP会员 " + money + "元");
		balanceText = (TextView) findViewById(R.id.buyvip_balance);
		findViewById(R.id.buyvip_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.EditSimpleDialog.SimpleDialog1(v, Buyvip.this, "支付", "请输入支付密码", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The password is read from the static field of the dialog that
						// Utils.EditSimpleDialog shows.
						String password = Utils.EditSimpleDialog.messageText1.getText().toString().trim();
						if (password.equals("")) {
							Utils.MyToast(Buyvip.this, "请输入支付密码");
							Utils.EditSimpleDialog.cancleDialog(1, false);
							return;
						}
						Utils.EditSimpleDialog.cancleDialog(1, true);
						// Back can cancel the spinner, but a touch outside it cannot.
						progressDialog = ProgressDialog.show(Buyvip.this, "", "", true, true);
						progressDialog.setCanceledOnTouchOutside(false);
						ActionPost action = new ActionPost(0, Utils.MoJieServletClass.rechargeServlet);
						action.setString("user_id", Utils.USERID + "");
						// The request is signed with Utils.sign1 over the user id.
						action.setString("sign", Utils.sign1(Utils.USERID + ""));
						action.setString("type", "30");
						action.setString("money", money + "");
						// The password is passed through MD5Util.MD5 before it is sent.
						action.setString("pay_pwd", MD5Util.MD5(password));
						action.setOnActionListener(Buyvip.this);
						action.startAction();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Utils.EditSimpleDialog.cancleDialog(1, true);
					}
				}, "确定", "取消", Utils.SCREEN_WIDTH * 4 / 5, 100, 1, 6);
			}
		});
		ActionGet action = new ActionGet(1, Utils.MoJieServletClass.userWalletServlet);
		action.setString("user_id", Utils.USERID + "");
		action.setOnActionListener(this);
		action.startAction();
	}

	@Override
	public void onDestroy() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		super.onDestroy();
	}

	@Override
	public void onActionSuccess(int actionId, ResponseParam response) {
		// Both actions come here. The balance request never shows the spinner, so for it this
		// check does nothing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		JSONObject json = JSONObject.parseObject(response.getObject().toString());
		int status = json.getIntValue("status");
		String msg = json.getString("msg");
		// Action 1 only updates the balance, and only on status 1. The return keeps the purchase
		// branches from reading its msg.
		if (actionId == 1) {
			if (status == 1) {
				balanceText.setText("现金余额 " + json.getJSONObject("wallet").getDoubleValue("balance") + "元");
			}
			return;
		}
		if (status == 1) {
			// 服务器已扣款开通, 我的页面重新加载会员等级
			if (Utils.Vip <= 0) {
				Utils.Vip = 1;
			}
			MainFragment_USER.flag = true;
			Utils.MyToast(this, "开通VIP成功啦");
			finish();
		} else if ("余额不足".equals(msg)) {
			Utils.MySimpleDialog.SimpleDialog1(null, this, "温馨提示", "余额不足,是否现在就去充值?", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Buyvip.this, ZhifubaoXianjin_PayActivity.class));
					Utils.MySimpleDialog.cancleDialog(1, true);
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Utils.MySimpleDialog.cancleDialog(1, true);
				}
			}, "确定", "取消", 0);
		} else if ("未设置支付密码".equals(msg)) {
			Utils.MySimpleDialog.SimpleDialog1(null, this, "温馨提示", "您还没设置支付密码，是否现在就去设置?", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Buyvip.this, SetPayActivity.class));
					Utils.MySimpleDialog.cancleDialog(1, true);
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Utils.MySimpleDialog.cancleDialog(1, true);
				}
			}, "设置", "取消", 0);
		} else if ("密码错误".equals(msg)) {
			Utils.MyToast(this, "支付密码好像错了呢");
		} else {
			Utils.MyToast(this, msg);
		}
	}

	@Override
	public void onActionFailed(int actionId, int status) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Only a failed purchase is reported; a failed balance load leaves the text unchanged.
		if (actionId == 0) {
			Utils.MyToast(this, "支付失败,请检查网络后重试");
		}
	}

	@Override
	public void onActionException(int actionId, String msg) {
		// Status 0 stands for "no HTTP status" and sends exceptions down the same path as
		// failures.
		onActionFailed(actionId, 0);
	}
}
