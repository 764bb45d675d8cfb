/*
 * Buys 模豆 with wallet money. It shows the current balance (action 1) and prices the typed bean
 * count live. After a password dialog it posts a recharge request (action 0). initview must run
 * before initdata and before the listeners, because they all use the bound views. Both requests
 * report back through onActionSuccess, where actionId tells them apart. A successful purchase can
 * hand the bean count back to the caller.
 */
package com.example.activitys;

import activitys.BaseActivity;
import activitys.SetPayActivity;
import activitys.ZhifubaoXianjin_PayActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.user.ActionPost;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;

import my.test.models_app.R;

import tools.MD5Util;
import tools.Utils;

public class Moudou extends BaseActivity implements OnActionListener {
    private LinearLayout toptitlelinear;	
    private TextView numlq;
    private TextView momomon;	
    private LinearLayout modouback;
    private LinearLayout modoutop;
    private EditText modnumber;
    private ImageView modfinfish;	
    /**
     * Wallet balance from the action 1 response; it is only shown, never checked against the price
     * here.
     */
    private double balance;
    /**
     * When 1, a successful purchase returns the bought bean count with result code 1.
     */
    private int flag;
    private ProgressDialog progressDialog;
    
    @Override
    public void onDestroy() {
       if (progressDialog!=null) {
		   if(progressDialog.isShowing()){
			  progressDialog.dismiss();
		   }
		   progressDialog = null;
	   }
		super.onDestroy();
	}
	private void initdata(){
		ActionGet action = new ActionGet(1, Utils.MoJieServletClass.userWalletServlet);
		action.setString("user_id", Utils.USERID +"");
		action.setOnActionListener(this);
		action.startAction();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.model_mymy);
		initview();
		initdata();
		if(Utils.Vip>0){
			modnumber.setHint("0.95元=10模豆(VIP折扣)");
		}else{
			modnumber.setHint("1元=10模豆");
		}
		flag=getIntent().getIntExtra("flag", 0);
		modoutop.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		// Stays disabled until the amount box has text; the TextWatcher below switches it on and
		// off.
		modfinfish.setEnabled(false);
		modouback.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		modnumber.addTextChangedListener(new TextWatcher() {		
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				}	
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}	
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()>0){
					modfinfish.setImageResource(R.drawable.querengoumai);
					modfinfish.setEnabled(true);
				}else if(s.length()==0){
					modfinfish.setImageResource(R.drawable.buybuy2);
					modfinfish.setEnabled(false);
				}
				if(modnumber.getText().toString().length()==0){
					momomon.setText("0"+"元");
				}else{
					if(Utils.Vip>0){
					  // The VIP price is 95 fen per 10 beans: 100 beans gives 95*100/1000 = 9.5元.
					  // Without VIP, 100 beans gives 100/10 = 10.0元.
					  momomon.setText(  95.000f*Double.parseDouble(s.toString())/1000 +"元");
					}else{
					  momomon.setText(  Double.parseDouble(s.toString())/10 +"元");
					}
				}
			}
		});
	modfinfish.setOnClickListener(new View.OnClickListener() {		
		@Override
		public void onClick(final View v) {
			// Amounts above 100000 are refused, and fewer than two digits (below 10) is refused.
			if(modnumber.getText().toString().length()>6 || Integer.parseInt(modnumber.getText().toString())>100000){
				Utils.MyToast(Moudou.this, "单次购买不能大于10W");
				return;
			}
			if(modnumber.getText().toString().length()<2){
				Utils.MyToast(Moudou.this, "单次购买不能小于10");
				return;
			}
					Utils.EditSimpleDialog.SimpleDialog1(v,Moudou.this, "支付", "请输入支付密码", new View.OnClickListener() {
				
				private String money;
				@Override
                public void onClick(View v) {
					// Reads the password from the dialog's shared EditText, so this must run while
					// that dialog is open.
					String price= Utils.EditSimpleDialog.messageText1.getText().toString().trim();
					if(price.equals("")){
						Utils.MyToast(Moudou.this, "请输入支付密码");
						// Keeps the dialog open on an empty password so the user can retry.
						Utils.EditSimpleDialog.cancleDialog(1, false);
					}else{
						progressDialog = ProgressDialog.show(Moudou.this, "", "", true, true);
						progressDialog.setCanceledOnTouchOutside(false);
						ActionPost action=new ActionPost(0, Utils.MoJieServletClass.rechargeServlet);
						action.setString("user_id",Utils.USERID+"");
						action.setString("sign",Utils.sign1( Utils.USERID+""));
						// The money sent repeats the displayed formula, so the charged amount
						// matches what momomon shows.
						action.setString("type","20");
						//动态的传递进来的rmb
						if(Utils.Vip>0){
						 action.setString("money",(95.00f* Double.parseDouble(modnumber.getText().toString())/1000) +"");
						}else{
						 action.setString("money",(Double.parseDouble(modnumber.getText().toString())/10) +"");
						}
						//模豆
						action.setString("magic_bean",modnumber.getText().toString());
						// Only the MD5 hash of the password goes into the request.
						action.setString("pay_pwd",MD5Util.MD5(price));
						action.setOnActionListener(Moudou.this);
						action.startAction();
						// The dialog closes as soon as the request starts; the outcome arrives in
						// onActionSuccess.
						Utils.EditSimpleDialog.cancleDialog(1, true);
					    }
				    }
				}, new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						Utils.EditSimpleDialog.cancleDialog(1, true);
					}
				}, "确定", "取消", Utils.SCREEN_WIDTH*4/5, 100,1,6);
		}
	});
		
	}

	private void initview() {
		toptitlelinear=(LinearLayout)findViewById(R.id.toptitlelinear);	
		numlq=(TextView)findViewById(R.id.numlq);
		momomon=(TextView)findViewById(R.id.momomon);	
		modouback=(LinearLayout)findViewById(R.id.modouback);
		modoutop=(LinearLayout)findViewById(R.id.modoutop);
		modnumber=(EditText)findViewById(R.id.modnumber);
		modfinfish=(ImageView)findViewById(R.id.modfinfish);	
		
	}
	@Override
	public void onActionFailed(int actionId, int status) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		Utils.MyToast(this, "网络请求失败");
	}
	@Override
	public void onActionSuccess(int actionId, ResponseParam response) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		switch (actionId) {
		case 0:
			JSONObject json1=JSONObject.parseObject(response.getObject().toString());
			int status=json1.getIntValue("status");
			String msg=json1.getString("msg");
			// status 0 is a refusal; its msg text picks the follow-up: top up, set a password, or
			// a wrong-password toast. Any other msg shows nothing.
			if(status==0){
				if(msg.equals("余额不足")){
					Utils.MySimpleDialog.SimpleDialog1(null, Moudou.this, "温馨提示", "余额不足,是否现在就去充值?", new View.OnClickListener() {			
						@Override
						public void onClick(View v) {
							startActivity(new Intent(Moudou.this,ZhifubaoXianjin_PayActivity.class));
							Utils.MySimpleDialog.cancleDialog(1, true);
						}
					}, new View.OnClickListener() {						
						@Override
						public void onClick(View v) {
							Utils.MySimpleDialog.cancleDialog(1, true);
						}
					}, "确定", "取消", 0);	
				}else if(msg.equals("未设置支付密码")){
					  Utils.MySimpleDialog.SimpleDialog1(null, Moudou.this, "温馨提示","您还没设置支付密码，是否现在就去设置?", new View.OnClickListener() {					
			    		@Override
			    		public void onClick(View arg0) {
			    			startActivity(new Intent(Moudou.this,SetPayActivity.class));
			    			Utils.MySimpleDialog.cancleDialog(1, true);
			    		}
			    	}, new View.OnClickListener() {	
			    		@Override
			    		public void onClick(View arg0) {
			    			Utils.MySimpleDialog.cancleDialog(1, true);
			    		}
			    	}, "设置", "取消", 0);
				}else if(msg.equals("密码错误")){
					Utils.MyToast(this, "支付密码好像错了呢");
				}
			}else if(status==1){
				Utils.MyToast(this, "购买成功啦");
				if(flag==1){
					Intent intent=new Intent();
					// The bean count is read again from the input box, which still holds the
					// purchased amount.
					int makemoney=Integer.parseInt(modnumber.getText().toString());
					intent.putExtra("bean", makemoney);
					setResult(1,intent );
				}
				finish();
				// ModouFirst.flag is set after finish is requested; finish returns at once, so
				// this line still runs.
				ModouFirst.flag=true;
			}	
			break;
		case 1:
			JSONObject json=JSONObject.parseObject(response.getObject().toString());	
			int status1=json.getIntValue("status");
			// wallet is read before status is checked, but it is only used when status is 1.
			JSONObject jsonobject=json.getJSONObject("wallet");
			if(status1==1){
				balance=jsonobject.getDoubleValue("balance");
				numlq.setText(balance+"元");	
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onActionException(int actionId, String msg) {
		// Exceptions are treated as failures: the same dialog cleanup and network toast.
		onActionFailed(actionId, 0);
	}
	
	
}
