/*
 * Shows the wallet balance, loaded with one request when the screen opens, and takes an amount to
 * top up. Commit checks the amount, shows a spinner and calls AlipayStandIn.pay. The pay listener
 * dismisses the spinner; on success it sets static refresh flags and closes, and otherwise the
 * screen stays open for another try. onDestroy sets progressDialog to null, and the listener
 * checks for that before it touches any view.
 */
package activitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import billing.AlipayStandIn;

import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.util.ActionHelper;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.example.activitys.Lq;

import java.util.HashMap;

import my.test.models_app.R;

import myviews.DoubleTextWatcher;

import tools.Utils;

/**
 * 充值界面: 支付宝充值到现金钱包
 */
public class ZhifubaoXianjin_PayActivity extends BaseActivity implements OnClickListener, OnActionListener
{
	private LinearLayout backLayout;
	private LinearLayout titleLayout;
	private TextView titleText;
	private TextView balanceText;
	private EditText payMoney;
	private TextView payCommit;
	/**
	 * Null after onDestroy; the pay listener uses this to tell that the screen is gone.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhifubaochongzhi_ui);
		backLayout = (LinearLayout) findViewById(R.id.topView_backLayout);
		titleLayout = (LinearLayout) findViewById(R.id.topView_titlelayout);
		titleText = (TextView) findViewById(R.id.topView_titleTextView);
		titleText.setText("充值");
		titleLayout.setLayoutParams(new LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		balanceText = (TextView) findViewById(R.id.chongzhi_balance);
		payMoney = (EditText) findViewById(R.id.chongzhi_money);
		payMoney.addTextChangedListener(new DoubleTextWatcher(payMoney));
		payCommit = (TextView) findViewById(R.id.chongzhi_commit);
		backLayout.setOnClickListener(this);
		payCommit.setOnClickListener(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在支付，请稍后...");

		// 查询钱包, 显示现有余额
		HashMap<String, String> paramz = new HashMap<String, String>();
		paramz.put("user_id", Utils.USERID + "");
		// The reply arrives in onActionSuccess. This is the only request the screen sends, so that
		// method does not look at actionId.
		ActionHelper.request(1, 0, Utils.MoJieServletClass.userWalletServlet, paramz, this);
	}

	@Override
	protected void onDestroy()
	{
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		// The pay listener may return after the screen is destroyed, and the null here makes it
		// stop early.
		progressDialog = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.topView_backLayout:
			finish();
			break;
		case R.id.chongzhi_commit:
		{
			double money = 0;
			try
			{
				// A blank or non-numeric amount throws, and money stays 0.
				money = Double.parseDouble(payMoney.getText().toString().trim());
			}
			catch (NumberFormatException e)
			{
			}
			// Zero, negative or unreadable amounts stop here and show a toast.
			if (money <= 0)
			{
				Utils.MyToast(this, "请输入充值金额");
				return;
			}
			// The button stays disabled until the listener answers, so a second tap cannot start a
			// second payment.
			payCommit.setEnabled(false);
			progressDialog.show();
			AlipayStandIn.pay(Utils.USERID, money, new AlipayStandIn.PayListener()
			{
				@Override
				public void onPayResult(boolean paid)
				{
					// The activity was destroyed while paying, so its views are not touched.
					if (progressDialog == null)
					{
						return;
					}
					progressDialog.dismiss();
					payCommit.setEnabled(true);
					if (paid)
					{
						// 刷新显示现金余额的页面
						Lq.flag = true;
						LuyongZhifu.refreshFlag = true;
						YaoyueZhifu.refreshFlag = true;
						Utils.MyToast(ZhifubaoXianjin_PayActivity.this, "充值成功");
						finish();
					}
					else
					{
						// On failure the button is enabled again and the screen stays open.
						Utils.MyToast(ZhifubaoXianjin_PayActivity.this, "支付未完成");
					}
				}
			});
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret)
	{
		// Status 1 carries wallet.balance; for example, 12.5 shows "可用余额12.5元". Any other status
		// shows the server's msg.
		JSONObject jsonObject = JSONObject.parseObject(ret.getObject().toString());
		if (jsonObject.getIntValue("status") == 1)
		{
			balanceText.setText("可用余额" + jsonObject.getJSONObject("wallet").getDoubleValue("balance") + "元");
		}
		else
		{
			Utils.MyToast(this, jsonObject.getString("msg"));
		}
	}

	/**
	 * On a failed or broken request the balance text keeps whatever the layout set.
	 */
	@Override
	public void onActionFailed(int actionId, int httpStatus)
	{
	}

	@Override
	public void onActionException(int actionId, String exception)
	{
	}
}
