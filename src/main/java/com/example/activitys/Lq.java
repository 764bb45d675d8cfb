/*
 * Shows the user's cash wallet balance and routes the recharge and withdraw buttons. onCreate
 * builds the views and requests the wallet from userWalletServlet, and the reply is handled in
 * onActionSuccess under action id 0. That handler stores the verification state and the
 * pay-password flag in static fields and formats the balance. The withdraw click reads those
 * statics, so it does nothing until the first successful response. onResume repeats the request
 * only when the static flag is true, then clears it.
 */
package com.example.activitys;

import activitys.BaseActivity;
import activitys.SetPayActivity;
import activitys.ZhifubaoXianjin_GetActivity;
import activitys.ZhifubaoXianjin_PayActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import application.ECApplication;

import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.util.ActionHelper;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;

import java.text.DecimalFormat;
import java.util.HashMap;

import my.test.models_app.R;

import tools.Utils;

/**
 * 支付宝现金钱包及其充值提现activity
 *
 */
public class Lq extends BaseActivity implements OnActionListener{

	private TextView smallchange;//现金余额
	/**
	 * Stays -1 until a status 1 wallet response arrives; the response's isAuth value then picks
	 * the withdraw branch: 0 unverified, 2 verification in progress, 1 verified.
	 */
	public static int isAuth = -1;//认证标记
	private ImageView tixian;
	/**
	 * Set from the response's exist field; when true, a verified user goes straight to withdrawal,
	 * otherwise they are asked to set a pay password first.
	 */
	public static boolean exist;
	/**
	 * Public static so other screens can set it to true; the next onResume then reloads the
	 * balance and clears it.
	 */
	public static boolean flag;
	private ImageView chongzhi;
	private LinearLayout lqback;
	private LinearLayout titleBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ECApplication.addActivity(this);
		// Must run before setContentView, since Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lqian);
		titleBar = (LinearLayout) findViewById(R.id.lq);
	   titleBar.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH,Utils.TITLE_HEIGHT));
	   lqback=(LinearLayout) findViewById(R.id.lqback);
	   chongzhi = (ImageView) findViewById(R.id.chongzhi_apliy);
	   chongzhi.setImageResource(R.drawable.item_chongzhi_selctor);
	   chongzhi.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			startActivity(new Intent(Lq.this, ZhifubaoXianjin_PayActivity.class));
			
		}
	});
	   tixian = (ImageView) findViewById(R.id.tixian);
	   tixian.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(final View arg0) {
			// While isAuth is still -1 (no response yet, or no response with status 1) the click
			// is ignored.
			if(isAuth==-1){
				return;
			}else if(isAuth==0){
				Utils.MySimpleDialog.SimpleDialog1(arg0, Lq.this, "温馨提示", "您还没进行实名认证哦，现在就去认证吧！", new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Utils.MySimpleDialog.cancleDialog(1, true);
						Intent intent=new Intent(Lq.this,Renzheng.class);
						startActivity(intent);
					}
				}, new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Utils.MySimpleDialog.cancleDialog(1, true);
					}
				}, "马上认证", "暂不认证", 0);
			}else if(isAuth==2){
				Utils.MySimpleDialog.SimpleDialog5(arg0, Lq.this, "温馨提示", "正在认证中哦，请耐心等待！ ", new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Utils.MySimpleDialog.cancleDialog(5, true);
					}
				}, null, "确定", "");
			}else if(isAuth == 1){
				if(exist){
					Intent intent = new Intent(Lq.this,ZhifubaoXianjin_GetActivity.class);
					startActivity(intent);
				}else{
					Utils.MySimpleDialog.SimpleDialog1(arg0, Lq.this, "温馨提示", "您还没设置支付密码，是否现在就去设置?", new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(Lq.this,SetPayActivity.class);
							startActivity(intent);
							Utils.MySimpleDialog.cancleDialog(1, true);
						}
					}, new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							Utils.MySimpleDialog.cancleDialog(1, true);
						}
					}, "确定",  "取消", 0);
				}
			}
			
		}
	});
	   smallchange = (TextView) findViewById(R.id.smallchange);
	   lqback.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			finish();
			
		}
	});
	   // Cleared here because this onCreate already issues the request; a leftover true would make
	   // the first onResume fetch the wallet a second time.
	   flag = false;
	   HashMap<String, String> paramz = new HashMap<String, String>();
		paramz.put("user_id", ""+Utils.USERID);
		ActionHelper.request(1,0, Utils.MoJieServletClass.userWalletServlet, paramz, this);
		
	}
	@Override
	protected void onResume() {
		if(flag){
			HashMap<String, String> paramz = new HashMap<String, String>();
			paramz.put("user_id", ""+Utils.USERID);
			ActionHelper.request(1,0, Utils.MoJieServletClass.userWalletServlet, paramz, this);
			flag = false;
		}
		super.onResume();
	}
	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		switch (actionId) {
		case 0:
			JSONObject jsonObject = JSONObject.parseObject(ret.getObject().toString());
			int status = jsonObject.getIntValue("status");
			String msg = jsonObject.getString("msg");
			// Only status 1 updates the statics and the balance; status 0 shows the server
			// message, and any other status changes nothing.
			if(status==1){
				isAuth = jsonObject.getIntValue("isAuth");
				exist = jsonObject.getBooleanValue("exist");
				JSONObject wallet=jsonObject.getJSONObject("wallet");
				double xianjin = wallet.getDoubleValue("balance");
				// Always two decimals, so a balance of 12.5 is shown as ￥12.50元 and 3 as ￥3.00元.
				DecimalFormat decimalFormat = new DecimalFormat("0.00");
				smallchange.setText("￥"+decimalFormat.format(xianjin)+"元");
			}else if(status==0){
				Utils.MyToast(Lq.this, msg);
			}
			
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onActionFailed(int actionId, int httpStatus) {
	}
	@Override
	public void onActionException(int actionId, String exception) {
	}

	
}
