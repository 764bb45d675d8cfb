/*
 * Screen for withdrawing cash from the user's wallet to an Alipay account (sent as user_alipay).
 * onCreate requests the wallet with action id 0 and caches the balance in xianjin, which is also
 * shown as the amount hint. The commit button checks the inputs, the 500 minimum and the cached
 * balance, then asks for confirmation before sending the withdrawal as action id 1. ActionHelper
 * reports both requests back to this activity, and onActionSuccess picks the branch by action id.
 * Failed or thrown requests close the spinner and show a network toast.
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
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.util.ActionHelper;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.example.activitys.Lq;

import java.util.HashMap;

import my.test.models_app.R;

import myviews.DoubleTextWatcher;

import tools.MD5Util;
import tools.Utils;

/**
 * 提现界面
 */
public class ZhifubaoXianjin_GetActivity extends BaseActivity implements OnClickListener, OnActionListener
{
	private LinearLayout backLayout;
	private LinearLayout titleLayout;
	private TextView titleText;

	private ImageView payCommit;

	private TextView payForgetPassword;

	private EditText payAccount, payMoney, payPassword;
	private EditText xingmingEdit;
	/**
	 * Created in onCreate and shown only while the withdrawal request (id 1) is in flight;
	 * onDestroy sets it to null.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Balance from the wallet response. It stays 0.0 until a status 1 wallet reply arrives, so any
	 * amount that passes the 500 check is above it and opens the recharge prompt instead of the
	 * withdrawal.
	 */
	double xianjin;
	private LinearLayout xingmingLayout;
	private LinearLayout xingmingLine;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhifubaotixianjin_ui);
		findView();

		// Touching outside does not close it; it is closed in the id 1 success branch, in
		// onRequestError or in onDestroy.
		progressDialog = new ProgressDialog(ZhifubaoXianjin_GetActivity.this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在提交申请，请稍后...");

		// load the wallet to show the available balance
		HashMap<String, String> paramz;
		paramz = new HashMap<String, String>();
		paramz.put("user_id", Utils.USERID + "");
		// Action id 0 (second argument) is answered in case 0 of onActionSuccess.
		ActionHelper.request(1, 0, Utils.MoJieServletClass.userWalletServlet, paramz, ZhifubaoXianjin_GetActivity.this);
		setListener();

	}

	@Override
	protected void onDestroy()
	{
		// A dialog still showing when the activity is destroyed causes a leaked-window error, so
		// it is dismissed first.
		if (progressDialog != null)
		{
			if (progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		super.onDestroy();
	}

	private void setListener()
	{
		backLayout.setOnClickListener(this);
		payCommit.setOnClickListener(this);
		payForgetPassword.setOnClickListener(this);

	}

	private void findView()
	{
		backLayout = (LinearLayout) findViewById(R.id.topView_backLayout);

		titleLayout = (LinearLayout) findViewById(R.id.topView_titlelayout);
		titleText = (TextView) findViewById(R.id.topView_titleTextView);
		titleText.setText("提现");
		titleLayout.setLayoutParams(new LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));

		payAccount = (EditText) findViewById(R.id.zhifubao_tixianjinzhanghao);
		payMoney = (EditText) findViewById(R.id.zhifubao_tixianjinmoney);
		payPassword = (EditText) findViewById(R.id.zhifubao_tixianjinpassword);

		payForgetPassword = (TextView) findViewById(R.id.zhifubaoforgetpassword);
		payCommit = (ImageView) findViewById(R.id.zhifubaocommit);
		payCommit.setImageResource(R.drawable.querentixian_selector);

		payMoney.addTextChangedListener(new DoubleTextWatcher(payMoney));
		payAccount.setHintTextColor(this.getResources().getColor(R.color.grayb7b7b7));

		payMoney.setHintTextColor(this.getResources().getColor(R.color.grayb7b7b7));

		payPassword.setHintTextColor(this.getResources().getColor(R.color.grayb7b7b7));

		xingmingLayout = (LinearLayout) findViewById(R.id.xingmingLayout);
		xingmingLine = (LinearLayout) findViewById(R.id.xingmingline);
		// The holder-name row is made visible because the name is one of the four fields the
		// commit check requires.
		xingmingLayout.setVisibility(View.VISIBLE);
		xingmingLine.setVisibility(View.VISIBLE);
		xingmingEdit = (EditText) findViewById(R.id.zhifubao_tixianjinxiangming);
		xingmingEdit.setHintTextColor(this.getResources().getColor(R.color.grayb7b7b7));

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.topView_backLayout:
			finish();
			break;
		case R.id.zhifubaoforgetpassword:
			startActivity(new Intent(ZhifubaoXianjin_GetActivity.this, ForgetPayPasswordActivity.class));
			break;
		case R.id.zhifubaocommit:
		{
			// Captured as finals so the confirm listener sends the values entered when commit was
			// tapped.
			final String zhanghao = payAccount.getText().toString().trim();
			final String money = payMoney.getText().toString().trim();
			final String password = payPassword.getText().toString().trim();
			final String name = xingmingEdit.getText().toString().trim();

			// The values are trimmed, so a field holding only spaces counts as empty and gets the
			// "please complete the withdrawal info" toast.
			if (zhanghao.equals("") || money.equals("") || password.equals("") || name.equals(""))
			{
				Utils.MyToast(ZhifubaoXianjin_GetActivity.this, "请完善提现信息");
				return;
			}

			// The parsed number is used only for the checks; the request sends the trimmed string
			// as typed.
			double m1 = Double.parseDouble(money);

			// Example: "499.99" is rejected with the "not less than 500 yuan" toast, while "500"
			// passes.
			if (m1 < 500)
			{
				Utils.MyToast(ZhifubaoXianjin_GetActivity.this, "提现金额不小于500元");
				return;
			}

			// Compared against the cached balance. With a balance of 800, entering 900 offers a
			// recharge through ZhifubaoXianjin_PayActivity; entering 600 opens the confirm dialog.
			if (m1 > xianjin)
			{
				Utils.MySimpleDialog.SimpleDialog1(null, ZhifubaoXianjin_GetActivity.this, "温馨提示", "余额不足，是否进行充值？",
						new OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								startActivity(new Intent(ZhifubaoXianjin_GetActivity.this, ZhifubaoXianjin_PayActivity.class));

								Utils.MySimpleDialog.cancleDialog(1, true);
							}
						}, new OnClickListener()
						{

							@Override
							public void onClick(View v)
							{

								Utils.MySimpleDialog.cancleDialog(1, true);
							}
						}, "马上充值", "暂不充值", 0);
				return;
			}
			else
			{
				Utils.MySimpleDialog.SimpleDialog1(null, ZhifubaoXianjin_GetActivity.this, "提现", "是否确定提现？", new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{

						// The confirm dialog is closed before the spinner shows.
						Utils.MySimpleDialog.cancleDialog(1, true);

						progressDialog.show();

						HashMap<String, String> paramz;
						paramz = new HashMap<String, String>();
						paramz.put("user_id", Utils.USERID + "");
						paramz.put("sign", Utils.sign1(Utils.USERID + ""));
						paramz.put("type", 10 + "");

						paramz.put("name", name);
						paramz.put("money", money);
						paramz.put("user_alipay", zhanghao);

						// The password goes through MD5Util.MD5, and only that result is put in
						// the map.
						paramz.put("pay_pwd", MD5Util.MD5(password));
						// Action id 1 is answered in case 1 of onActionSuccess.
						ActionHelper.request(1, 1, Utils.MoJieServletClass.rechargeServlet, paramz, ZhifubaoXianjin_GetActivity.this);

					}
				}, new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{

						Utils.MySimpleDialog.cancleDialog(1, true);
					}
				}, "马上提现", "暂不提现", 0);
			}

			break;
		}

		default:

			break;
		}

	}

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret)
	{

		switch (actionId)
		{
		case 0:
		{
			// Both replies use status 1 for success and status 0 for failure, with msg carrying
			// the text shown to the user.
			JSONObject jsonObject = JSONObject.parseObject(ret.getObject().toString());
			final int status = jsonObject.getIntValue("status");
			final String msg = jsonObject.getString("msg");
			if (status == 1)
			{
				JSONObject wallet = jsonObject.getJSONObject("wallet");
				// fastjson's getDoubleValue gives 0 when balance is absent. A balance of 800 shows
				// the hint "可用余额800.0元" because the double is concatenated as-is.
				xianjin = wallet.getDoubleValue("balance");
				payMoney.setHint("可用余额" + xianjin + "元");

			}
			else if (status == 0)
			{
				Utils.MyToast(ZhifubaoXianjin_GetActivity.this, msg);
			}
		}
			break;
		case 1:
		{
			JSONObject jsonObject = JSONObject.parseObject(ret.getObject().toString());
			final int status = jsonObject.getIntValue("status");
			final String msg = jsonObject.getString("msg");
			// The spinner is closed before any outcome is handled, so it never stays up after a
			// reply.
			if (progressDialog != null)
			{
				if (progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
			}
			if (status == 1)
			{
				// Only this exact message closes the screen; any other status 1 message leaves it
				// open with no toast.
				if (msg.equals("提现申请中"))
				{
					Lq.flag = true;
					finish();
					Utils.MyToast(ZhifubaoXianjin_GetActivity.this, msg);
				}

			}
			else if (status == 0)
			{
				// A failure is handled by its message text. "密码错误" (wrong password) shows a toast,
				// "余额不足" (insufficient balance) offers a recharge, and any other message opens the
				// prompt to set a pay password through SetPayActivity.
				if (msg.equals("密码错误"))
				{
					Utils.MyToast(ZhifubaoXianjin_GetActivity.this, msg);
				}
				else if (msg.equals("余额不足"))
				{

					Utils.MySimpleDialog.SimpleDialog1(null, ZhifubaoXianjin_GetActivity.this, "温馨提示", "余额不足，是否进行充值？",
							new OnClickListener()
							{

								@Override
								public void onClick(View v)
								{
									startActivity(new Intent(ZhifubaoXianjin_GetActivity.this, ZhifubaoXianjin_PayActivity.class));

									Utils.MySimpleDialog.cancleDialog(1, true);
								}
							}, new OnClickListener()
							{

								@Override
								public void onClick(View v)
								{

									Utils.MySimpleDialog.cancleDialog(1, true);
								}
							}, "马上充值", "暂不充值", 0);

				}
				else
				{
					Utils.MySimpleDialog.SimpleDialog1(null, ZhifubaoXianjin_GetActivity.this, "温馨提示", "您还没设置支付密码，是否现在就去设置?",
							new OnClickListener()
							{

								@Override
								public void onClick(View v)
								{
									startActivity(new Intent(ZhifubaoXianjin_GetActivity.this, SetPayActivity.class));

									Utils.MySimpleDialog.cancleDialog(1, true);
								}
							}, new OnClickListener()
							{

								@Override
								public void onClick(View v)
								{

									Utils.MySimpleDialog.cancleDialog(1, true);
								}
							}, "马上设置", "暂不设置", 0);
				}

			}

		}
			break;

		default:
			break;
		}

	}

	@Override
	public void onActionFailed(int actionId, int httpStatus)
	{
		// Both failure callbacks ignore actionId, so a failed wallet load shows the same network
		// toast as a failed withdrawal.
		onRequestError();
	}

	@Override
	public void onActionException(int actionId, String exception)
	{
		onRequestError();
	}

	private void onRequestError()
	{
		// The null check covers the dialog having been cleared in onDestroy.
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		Utils.MyToast(ZhifubaoXianjin_GetActivity.this, "网络异常，请稍后重试");
	}

}
