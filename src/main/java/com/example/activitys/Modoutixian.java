/*
 * Lets the user buy magic beans. The entered bean count and pay password enable the confirm image,
 * and the count is priced live at ten beans per yuan. initdata loads the current bean balance
 * under action id 1, and the response to action id 0 reports the purchase outcome. On success the
 * screen finishes, optionally returns the bought count to its caller, and sets ModouFirst.flag so
 * the bean screen reloads; a balance shortage leads to the cash recharge screen.
 */
package com.example.activitys;

import activitys.BaseActivity;
import activitys.ZhifubaoXianjin_PayActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;

import my.test.models_app.R;

import tools.Utils;

/****
 * 模豆提现
 * 
 *
 */
public class Modoutixian extends BaseActivity implements OnActionListener{
	private LinearLayout modouback;
	private LinearLayout modoutop;
	private TextView 	numlq;

	private EditText modnumber;
	private EditText modpassword;
	private ImageView modfinfish;
	private TextView momomon;
	private TextView modoutixiankeyong;
	private TextView modoutixiansuoxu;
	private TextView modoutixiantitle;
	private TextView modoutixianname;
	private ImageView modoutixianimage;
	private ProgressDialog progressDialog;
	/**
	 * Read from the launching intent's "flag" extra, default 0; 1 means the caller expects a
	 * result carrying the bean count.
	 */
	private int flag;
	@Override
	public void onDestroy() {
		// Dismissed before destruction so a dialog that is still showing is not left attached to a
		// finished window; nulling drops the reference.
		if(progressDialog!=null){
			if (progressDialog.isShowing())progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}
	private void initdata() {
		ActionGet get=new ActionGet(1, Utils.MoJieServletClass.userWalletServlet);
		get.setString("user_id", Utils.USERID+"");
		get.setOnActionListener(this);
		get.startAction();
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.model_mymy);
		initview();
		initdata();
		Intent intent=getIntent();
		flag=intent.getIntExtra("flag", 0);
		modfinfish.setImageResource(R.drawable.querentixian_selector);
		modnumber.setHint("10模豆=1元");
		modoutixiantitle.setText("提现模豆");
		modoutixianname.setText("我的模豆");
		modoutixianimage.setImageResource(R.drawable.qianbaowodemodou);
		modoutixiankeyong.setText("可用模豆");
		modoutixiansuoxu.setText("可换金额");
		modoutop.setLayoutParams(new android.widget.LinearLayout.LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		// Disabled until both the count and password fields hold text; the two watchers below keep
		// that rule after every edit.
		modfinfish.setEnabled(false);
		modouback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		modnumber.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The second condition is the exact complement of the first, so every edit leaves
				// the button either enabled or disabled.
				if(s.length()>0&&modpassword.getText().toString().length()>0){
					modfinfish.setEnabled(true);
				}else if(s.length()==0||modpassword.getText().toString().length()==0){
					modfinfish.setEnabled(false);
				}
				if(modnumber.getText().toString().length()==0){
					momomon.setText("0"+"元");
				}else{
					// Priced at ten beans per yuan: 25 becomes 2.5元 and 100 becomes 10.0元; an
					// empty field shows 0元 instead of being parsed.
					double sDouble=Double.parseDouble(s.toString());
					double mydouble=sDouble/10;
				momomon.setText(mydouble+"元");
				}
				
			}
		});
		modpassword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Uses onTextChanged here, while the count field uses afterTextChanged; both apply
				// the same rule that both fields must be non-empty.
				if(arg0.length()>0&&modnumber.getText().toString().length()>0){
					modfinfish.setEnabled(true);
				}else if(arg0.length()==0||modnumber.getText().toString().length()==0){
					modfinfish.setEnabled(false);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
	
		
		
	}

	private void initview() {
		modoutixiantitle=(TextView) findViewById(R.id.modoutixiantitle);
		modoutixiansuoxu=(TextView) findViewById(R.id.modoutixiansuoxu);
		modoutixiankeyong=(TextView) findViewById(R.id.modoutixiankeyong);
		modoutixianimage=(ImageView) findViewById(R.id.modoutixianimage);
		modoutixianname=(TextView) findViewById(R.id.modoutixianname);
		numlq=(TextView) findViewById(R.id.numlq);
		momomon=(TextView) findViewById(R.id.momomon);
		modouback=(LinearLayout) findViewById(R.id.modouback);
		modoutop=(LinearLayout) findViewById(R.id.modoutop);
		modnumber=(EditText) findViewById(R.id.modnumber);
		modpassword=(EditText)findViewById(R.id.modpassword);
		modfinfish=(ImageView) findViewById(R.id.modfinfish);
	}
	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		// Any dialog still showing is closed before either action id is handled.
		if (progressDialog != null&&progressDialog.isShowing()) progressDialog.dismiss();
		switch (actionId) {
		case 0:
			JSONObject object =JSONObject.parseObject(ret.getObject()	.toString());
			int status=object.getIntValue("status");
			String msg=object.getString("msg");
			if(status==0){
				// Only these two server messages are handled; any other status 0 message shows
				// nothing.
				if(msg.equals("余额不足")){
					Utils.MySimpleDialog.SimpleDialog1(null, this, 
							"温馨提示", "余额不足,是否现在就去充值?", new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									startActivity(new Intent(Modoutixian.this,ZhifubaoXianjin_PayActivity.class));
									Utils.MySimpleDialog.cancleDialog(1, true);
								}
							}, new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Utils.MySimpleDialog.cancleDialog(1, true);
								}
							}, "确定", "取消", 0);
				}else if(msg.equals("密码错误")){
					Utils.MyToast(this, "密码错误");
					Toast.makeText(this, "密码错误", Toast.LENGTH_SHORT).show();
				}
			}else if(status==1){
				Utils.MyToast(this, "购买成功");
				// For flag 1 the caller gets result code 1 with the bought count under "bean",
				// parsed from the field as an int.
				if(flag==1) {
					Intent intent=new Intent();
					intent.putExtra("bean", Integer.parseInt(modnumber.getText().toString()));
					setResult(1, intent);
					}
				finish();
				// Setting this after finish() is still in time, because ModouFirst's onResume runs
				// only after this callback returns, and it then reloads the bean count.
				ModouFirst.flag=true;
			}
			
			
			break;
		case 1:
			JSONObject object1=JSONObject.parseObject(ret.getObject().toString());
			int s=object1.getIntValue("status");
			JSONObject jsonObject=object1.getJSONObject("wallet");
			// Only a status 1 response updates the available count, shown for example as 80颗.
			if(s==1){
				int magic=jsonObject.getIntValue("magic_bean");
				numlq.setText(magic+"颗");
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
