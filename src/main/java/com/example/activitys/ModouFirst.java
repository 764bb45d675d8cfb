/*
 * Shows the user's magic bean count by reusing the cash wallet layout with a relabelled title,
 * caption and image. onCreate runs initview, setview, setonclick and initdata in that order. The
 * wallet response fills in the count and the static exist flag, which gates the recharge button. A
 * successful purchase in Modoutixian sets the static flag, so onResume reloads the count when the
 * user comes back.
 */
package com.example.activitys;

import activitys.BaseActivity;
import activitys.SetPayActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;

import my.test.models_app.R;

import tools.Utils;

/**
 * 模豆钱包的主页面：这里面主要具备两个功能：
 * 1.显示当前用户拥有的模豆的数量；
 * 2.点击模豆充值跳转到模豆充值界面。
 * 从其他界面返回时若flag被置位，则在onResume()中重新请求数据。
 *
 */
public class ModouFirst extends BaseActivity implements OnActionListener{
	private LinearLayout lq;//标题框
	private LinearLayout lqback;
	private TextView lqmoney;//余额名称
	private TextView smallchange;//余额显示
	private ImageView chongzhi_apliy;//加号的充值框
	private ImageView tixian;//点击提现
	/**
	 * Static; holds the response's exist value and is false until the first successful response,
	 * so recharge first prompts for a pay password.
	 */
	public static boolean exist = false;
	private TextView	lqtitle;
	private ImageView modouimage;
	/**
	 * Set true by Modoutixian after a successful purchase; onResume then fetches the wallet again
	 * and clears it.
	 */
	public static boolean flag = false;
	private TextView shuomingTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lqian);
		// initview must run first, because setview and setonclick dereference the views it looks
		// up.
		initview();
		setview();
		setonclick();
		initdata();
	}
@Override
protected void onResume() {
	if(flag){
		initdata();
		flag = false;
	}
	super.onResume();
}
	private void initdata() {
		// The response returns to onActionSuccess under action id 0.
		ActionGet get=new ActionGet(0, Utils.MoJieServletClass.userWalletServlet);
		get.setString("user_id", Utils.USERID+"");
		get.setOnActionListener(this);
		get.startAction();
	}
	private void setonclick() {
		// The withdraw button is hidden, so its listener below is reached only if the view is made
		// visible again.
		tixian.setVisibility(View.GONE);
		lqback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});	
		tixian.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(exist){
					Intent intent=new Intent(ModouFirst.this,Modoutixian.class);
					startActivity(intent);
				}else{
					Utils.MySimpleDialog.SimpleDialog1(arg0, ModouFirst.this, "温馨提示", "您还没设置支付密码，是否现在就去设置?", new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							Intent intent=new Intent(ModouFirst.this,SetPayActivity.class);
							startActivity(intent);
							Utils.MySimpleDialog.cancleDialog(1, true);
						}
					}, new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							Utils.MySimpleDialog.cancleDialog(1, true);
						}
					}, "设置", "取消", 0);
				}
			}
		});
		chongzhi_apliy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Without a pay password the dialog offers SetPayActivity; exist is refreshed only
				// by a new wallet request, which runs in onCreate or in onResume with flag set.
				if(exist){
					Intent intent=new Intent(ModouFirst.this,Moudou.class);
					startActivity(intent);
				}else{
					Utils.MySimpleDialog.SimpleDialog1(arg0, ModouFirst.this, "温馨提示", "您还没设置支付密码，是否现在就去设置?", new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							Intent intent=new Intent(ModouFirst.this,SetPayActivity.class);
							startActivity(intent);
							Utils.MySimpleDialog.cancleDialog(1, true);
						}
					}, new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							Utils.MySimpleDialog.cancleDialog(1, true);
						}
					}, "设置", "取消", 0);
				}
			}
		});
		
	}
	private void setview() {
		lqtitle.setText("模豆");
		lqmoney.setText("我的模豆");
		// Swaps the cash wallet's labels and icon for bean ones, since this layout is shared with
		// Lq.
		modouimage.setImageResource(R.drawable.modoubig);
		lq.setLayoutParams(new android.widget.LinearLayout.LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
	}
	private void initview() {
		lq= (LinearLayout) findViewById(R.id.lq);
		lqback = (LinearLayout) findViewById(R.id.lqback);
		lqmoney = (TextView) findViewById(R.id.lqmoney);
		smallchange = (TextView) findViewById(R.id.smallchange);
		chongzhi_apliy = (ImageView) findViewById(R.id.chongzhi_apliy);
		tixian = (ImageView) findViewById(R.id.tixian);
		lqtitle = (TextView) findViewById(R.id.lqtitle);
		modouimage = (ImageView) findViewById(R.id.modouimage);
		shuomingTextView = (TextView)findViewById(R.id.modougoumaishuoming);
		shuomingTextView.setVisibility(View.VISIBLE);
		
	}
	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		switch (actionId) {
		case 0:
			JSONObject object=JSONObject.parseObject(ret.getObject().toString());
			int status=object.getIntValue("status");
			JSONObject jsonObject=object.getJSONObject("wallet");
			// A status other than 1 leaves both the displayed count and exist unchanged.
			if(status==1){
				int magic=jsonObject.getIntValue("magic_bean");
				// The count is an integer, so 120 beans shows as 120颗.
				smallchange.setText(magic+"颗");
				exist=object.getBoolean("exist");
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
