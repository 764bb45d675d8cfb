/*
 * Shows the signed-in user's bond (the wallet's "bond" value), lets them freeze more money into
 * it, and lets them request that part of it be unfrozen. onCreate wires the views and asks the
 * wallet servlet for the balance under action id 0. The freeze dialog posts type "02" to the
 * recharge servlet under id 6, and the unfreeze dialog posts type "11" under id 1. onActionSuccess
 * switches on that id, and the freeze and unfreeze results adjust the shown balance in place. The
 * smallchange label is the shared state: handlers write it as "￥" plus two decimals plus "元" and
 * read it back by stripping the first and last character.
 */
package com.example.activitys;

import activitys.BaozhengjinxieyiActivity;
import activitys.BaseActivity;
import activitys.SetPayActivity;
import activitys.ZhifubaoXianjin_PayActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
 * Passes itself as the listener to each ActionHelper request it makes, so every reply arrives
 * through onActionSuccess, onActionFailed or onActionException.
 */
public class BaozhengjinLq extends BaseActivity implements OnActionListener {

	private TextView titleTextView,moneyText,smallchange;
	private ImageView bigIcon,chongzhi,tixian;
	private LinearLayout lq,lqback;
	/**
	 * Static, set from the wallet response's "exist" field; it is not read anywhere in this class.
	 */
	public  static boolean exist;
	LinearLayout baozhengjinLayout;
	TextView baozhengjinmiaoshu,baozhengjinxieyi;
	/**
	 * Static marker that the shown bond is a local estimate after an unfreeze request. onResume
	 * reloads the wallet while it is true and clears it, and onCreate resets it before its own
	 * load.
	 */
	public static boolean flag;
	/**
	 * Amount confirmed in the unfreeze dialog, kept so the id 1 success branch can subtract it
	 * from the shown bond.
	 */
	private double m1;
	/**
	 * Amount confirmed in the freeze dialog, kept so the id 6 success branch can add it to the
	 * shown bond.
	 */
	Double input;
	/**
	 * Spinner shown while a freeze or unfreeze request is in flight. Touching outside does not
	 * cancel it, and every response callback dismisses it.
	 */
	private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ECApplication.addActivity(this);
		progressDialog=new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在提交申请，请稍后...");
		// Must run before setContentView, because the platform only accepts window features
		// requested before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lqian);
		
		baozhengjinmiaoshu=(TextView)findViewById(R.id.baozhengjinText);
		baozhengjinmiaoshu.setVisibility(View.VISIBLE);
		baozhengjinLayout=(LinearLayout)findViewById(R.id.baozhengjinxiyiLayout);
		baozhengjinLayout.setVisibility(View.VISIBLE);
		baozhengjinxieyi=(TextView)findViewById(R.id.baozhengjinxieyi);
		baozhengjinxieyi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BaozhengjinLq.this,BaozhengjinxieyiActivity.class));
			}
		});
		bigIcon=(ImageView)findViewById(R.id.modouimage);
		bigIcon.setImageResource(R.drawable.qianbaobaozhengjinbig);
		lq=(LinearLayout)findViewById(R.id.lq);		
		lq.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH,Utils.TITLE_HEIGHT));
		lqback=(LinearLayout)findViewById(R.id.lqback);
		chongzhi=(ImageView)findViewById(R.id.chongzhi_apliy);
		titleTextView=(TextView)findViewById(R.id.lqtitle);
		titleTextView.setText("保证金");
		moneyText=(TextView)findViewById(R.id.lqmoney);
		moneyText.setText("我的保证金");
		chongzhi.setImageResource(R.drawable.item_dongjie_selctor);
		chongzhi.setOnClickListener(new OnClickListener() { // 冻结金额
					
					@Override
					public void onClick(final View view) {
						Utils.EditSimpleDialog.SimpleDialog1(view, BaozhengjinLq.this, "冻结","请输入冻结金额(不少于1000元)", new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String trim = Utils.EditSimpleDialog.messageText1
										.getText().toString().trim();
								// Empty input stops here with a toast, and the dialog stays open.
								if (trim.equals("")) {
									Utils.MyToast(BaozhengjinLq.this, "金额不能为空呦");
								} else {
									// A non-numeric entry such as "12a" throws, so the handler
									// shows a toast and returns without sending anything.
									try {
										input = Double.parseDouble(trim);
									} catch (NumberFormatException e) {
										Utils.MyToast(BaozhengjinLq.this, "请输入正确的金额");
										return;
									}

									// The accepted range is 1000 to 1000000 inclusive; 999 or
									// 1000001 are rejected with a toast while the dialog stays
									// open.
									if (input < 1000) {
										Utils.MyToast(
												BaozhengjinLq.this,
												"最小金额不少于1000元");
									} else if (input > 1000000) {
										Utils.MyToast(
												BaozhengjinLq.this,
												"最大金额不大于1000000元");
									} else {
										// Closes the input dialog and then shows the spinner,
										// which stays visible until a callback dismisses it.
										Utils.EditSimpleDialog.cancleDialog(1,
												true);
										progressDialog.show();
										HashMap<String, String> paramz = new HashMap<String, String>();
										paramz.put("user_id", Utils.USERID + "");
										paramz.put("sign",
												Utils.sign1(Utils.USERID + ""));
										paramz.put("type", "02");
										// Sends the Double's string form, so an entry of "1500"
										// goes out as "1500.0"; the reply comes back under action
										// id 6.
										paramz.put("money", input + "");
										ActionHelper.request(
												1, 6,
												Utils.MoJieServletClass.rechargeServlet, paramz,
												BaozhengjinLq.this);

									}
								}

							}

						}, new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Utils.EditSimpleDialog.cancleDialog(1, true);
							}
						}, "马上冻结","暂不冻结", 100, 100, 4, 7);
								
					}
				});
		
		tixian=(ImageView)findViewById(R.id.tixian);
		tixian.setImageResource(R.drawable.item_jiedong_selctor);
		tixian.setOnClickListener(new OnClickListener() {    // 解冻金额
			
			@Override
			public void onClick(final View view) {
				
				
				// Strips the leading ￥ and trailing 元 from the label, so "￥1500.00元" becomes
				// "1500.00". This parse relies on the label already holding the format written by
				// the wallet response.
				String a = smallchange.getText().toString();
				a = a.substring(1, a.trim().length() - 1);
				double update = Double.parseDouble(a);
				// Each unfreeze needs at least 1000, so with a smaller bond the dialog is not
				// opened at all.
				if(update<1000){
					Utils.MyToast(
							BaozhengjinLq.this,
							"余额不足1000 无法解冻哦！");
					
				}else{
					// The prompt shows the label without its ￥, for example "1500.00元".
					Utils.EditSimpleDialog.SimpleDialog1(view, BaozhengjinLq.this, "解冻","最多可解冻余额"+smallchange.getText().toString().substring(1), new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String money = Utils.EditSimpleDialog.messageText1
								.getText().toString().trim();
						if(money.equals("")){
							Utils.MyToast(
									BaozhengjinLq.this,
									"请完善提现信息");
						}else {
							try {
								m1 = Double.parseDouble(money);
							} catch (NumberFormatException e) {
								Utils.MyToast(BaozhengjinLq.this, "请输入正确的金额");
								return;
							}
							
							// Re-reads the balance at confirm time, because the label may have
							// changed since the dialog opened.
							String a = smallchange.getText().toString().trim();
							a = a.substring(1, a.length() - 1);
							double update = Double.parseDouble(a);
							// Valid amounts run from 1000 up to the shown bond; with a bond of
							// 1500.00, both 800 and 2000 are rejected.
							if(m1<1000){
								Utils.MyToast(
										BaozhengjinLq.this,
										"金额不小于1000元");
							}else{
								if(m1>update){
									Utils.MyToast(
											BaozhengjinLq.this,
											"金额不得大于现有保证金");
								}else{
									Utils.EditSimpleDialog.cancleDialog(1,true);
									progressDialog.show();
									HashMap<String, String> paramz = new HashMap<String, String>();
									paramz.put("user_id", Utils.USERID+"");
									paramz.put("sign", Utils.sign1(Utils.USERID+""));
									paramz.put("type", "11");
									// Unlike the freeze request, this sends the trimmed text as
									// typed rather than the parsed double; the reply arrives under
									// action id 1.
									paramz.put("money", money);
									ActionHelper.request(1,1, Utils.MoJieServletClass.rechargeServlet, paramz, BaozhengjinLq.this);
								}
							}
							
						 }
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						Utils.EditSimpleDialog.cancleDialog(1, true);
					}
				}, "确定","取消", 100, ViewGroup.LayoutParams.WRAP_CONTENT, 4, 7);
			   }
			}  
		});
		// Assigned after the click listeners are attached, which works because they read it only
		// when tapped.
		smallchange=(TextView)findViewById(R.id.smallchange);

		lqback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				BaozhengjinLq.this.finish();
			}
		});
		// Clears any pending reload marker and loads the bond at once; the reply arrives under
		// action id 0.
		flag=false;
		HashMap<String,String>paramz=new HashMap<String, String>();
		paramz.put("user_id", Utils.USERID+"");
		ActionHelper.request(1, 0,Utils.MoJieServletClass.userWalletServlet,paramz, this);
		
	}
	@Override
	protected void onResume() {
		// Reloads only after a successful unfreeze request, replacing the locally adjusted figure
		// with the server's value.
		if(flag){
			 flag=false;
			 HashMap<String,String>paramz=new HashMap<String, String>();
			 paramz.put("user_id", Utils.USERID+"");
			 ActionHelper.request(1, 0,Utils.MoJieServletClass.userWalletServlet,paramz, this);
		}
		super.onResume();
	}
	
	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
	// Dismissed first, so every action id stops the spinner whether it succeeded or not.
	if(progressDialog!=null&&progressDialog.isShowing())
		progressDialog.dismiss();
		switch (actionId) {
		case 0:
			JSONObject jsonObject0 = JSONObject.parseObject(ret.getObject().toString());
			int status0=jsonObject0.getIntValue("status");
			String msg0=jsonObject0.getString("msg");
			// Status 1 carries the wallet, and the bond is formatted to two decimals, so 1500
			// shows as "￥1500.00元". Status 0 shows the server's message instead.
			if(status0==1){
				exist=jsonObject0.getBooleanValue("exist");
				JSONObject jsonObject1=jsonObject0.getJSONObject("wallet");
				double bond = jsonObject1.getDoubleValue("bond");
				smallchange.setText("￥" + new DecimalFormat("0.00").format(bond) + "元");
			} else if(status0==0){
				Utils.MyToast(this, msg0);
			}
			break;
		case 1:
			JSONObject jsonObject = JSONObject.parseObject(ret.getObject().toString());
			if(progressDialog!=null&&progressDialog.isShowing())
				progressDialog.dismiss();
			int status=jsonObject.getIntValue("status");
			String msg=jsonObject.getString("msg");
			if(status == 1){
				// Only the "解冻申请中" message updates the label. With "￥1500.00元" shown and m1 at
				// 1000, it becomes "￥500.00元", and flag is set so the next onResume fetches the
				// real value.
				if(msg.equals("解冻申请中")){	
					String s = smallchange.getText().toString();
					s = s.substring(1, s.length() - 1);
					System.out.println(s+"hhh"+(Double.parseDouble(s)-m1));
					smallchange.setText("￥" +
							new DecimalFormat("0.00").format(Double.parseDouble(s)-m1)
							+ "元");
					flag = true;
					Utils.MyToast(BaozhengjinLq.this, msg);
				}
			}else if(status==0){
				// Offers to open the payment-password screen; the other button only closes the
				// prompt.
				if(msg.equals("未设置支付密码")){
					Utils.MySimpleDialog.SimpleDialog1(null,this,"温馨提示","您还没设置支付密码，是否现在就去设置?",new OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(BaozhengjinLq.this,SetPayActivity.class));
							Utils.MySimpleDialog.cancleDialog(1, true);
						}
					},new OnClickListener() {
						@Override
						public void onClick(View v) {
							Utils.MySimpleDialog.cancleDialog(1, true);
						}
					},"马上设置","暂不设置", 0);
				}
				if(msg.equals("密码错误")){
					Utils.MyToast(this,msg);
				}
				// Offers to open the recharge screen; the other button only closes the prompt.
				if(msg.equals("余额不足")){
					Utils.MySimpleDialog.SimpleDialog1(null,this,"温馨提示","余额不足，是否进行充值？",new OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(BaozhengjinLq.this,ZhifubaoXianjin_PayActivity.class));
							Utils.MySimpleDialog.cancleDialog(1, true);
						}
					},new OnClickListener() {
						@Override
						public void onClick(View v) {
							Utils.MySimpleDialog.cancleDialog(1,true);
						}
					},"马上充值","暂不充值", 0);
				}
			}
			break;
		// On "冻结成功" the entered amount is added to the shown bond, so "￥1500.00元" plus 1000
		// becomes "￥2500.00元". No reload marker is set here.
		case 6:
			JSONObject jsonObject11 = JSONObject.parseObject(ret.getObject().toString());
			int status11=jsonObject11.getIntValue("status");
			String msg11=jsonObject11.getString("msg");
			if(status11 == 1){
				if(msg11.equals("冻结成功")){
					String d = smallchange.getText().toString();
					d = d.substring(1, d.length() - 1);
					smallchange.setText("￥" +
							new DecimalFormat("0.00").format(Double.parseDouble(d)+input)
							+ "元");
					Utils.MyToast(BaozhengjinLq.this, "冻结成功啦");
				}
			}else if(status11==0){
				if(msg11.equals("未设置支付密码")){
					Utils.MySimpleDialog.SimpleDialog1(null,this,"温馨提示","您还没设置支付密码，是否现在就去设置?",new OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(BaozhengjinLq.this,SetPayActivity.class));
							Utils.MySimpleDialog.cancleDialog(1, true);
						}
					},new OnClickListener() {
						@Override
						public void onClick(View v) {
							Utils.MySimpleDialog.cancleDialog(1, true);
						}
					},"马上设置","暂不设置", 0);
				}
				if(msg11.equals("密码错误")){
					Utils.MyToast(this,"支付密码好像错了呢");
				}
				if(msg11.equals("余额不足")){
					Utils.MySimpleDialog.SimpleDialog1(null,this,"温馨提示","余额不足，是否进行充值？",new OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(BaozhengjinLq.this,ZhifubaoXianjin_PayActivity.class));
							Utils.MySimpleDialog.cancleDialog(1, true);
						}
					},new OnClickListener() {
						@Override
						public void onClick(View v) {
							Utils.MySimpleDialog.cancleDialog(1,true);
						}
					},"马上充值","暂不充值", 0);
				}
			}
			break;
		default:
			break;
		}		
	}
	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		if(progressDialog!=null&&progressDialog.isShowing())
			progressDialog.dismiss();
		Utils.MyToast(this, "网络异常，请稍后重试");
		
	}

	@Override
	public void onActionException(int actionId, String exception) {
		// Treats an exception like a network failure, passing 0 as the HTTP status.
		onActionFailed(actionId, 0);
	}
	@Override
	protected void onDestroy() {
		// Dismisses a still-showing spinner and drops the reference before the activity is torn
		// down.
		if(progressDialog!=null){
			if(progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog=null;
		}
		super.onDestroy();
	}
}
