/*
 * This screen recovers a password by SMS. The user enters a phone number, asks SMSSDK to send a
 * code, then enters the code and submits it for checking. Each SDK callback is wrapped in a
 * Message and posted to handler. When a submitted code is accepted and the phone field still
 * matches the number the code was sent to, handler saves the number under two preference keys and
 * opens Newpassword with it. onDestroy unregisters the SDK callbacks.
 */
package com.example.load1;

import activitys.BaseActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import application.ECApplication;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.framework.utils.R;

import com.yung.timebutton.TimeButton;

import tools.Utils;

public class Findpassword extends BaseActivity  {
    private TimeButton send;
    /**
     * This is the number the last code was requested for, set only when a request is made. It is
     * null if confirm is pressed before any code has been sent.
     */
    private String phString;
	/**
	 * The key and secret are passed to SMSSDK.initSDK inside setListener.
	 */
	private  static String APPKEY = "YOUR_SMSSDK_APP_KEY";
	private static String APPSECRET = "YOUR_SMSSDK_APP_SECRET";
	private  LinearLayout backButton;
	private TextView confirmButton;
    private TextView findtitle;
	private  LinearLayout phoneLayout;
	private  EditText phoneInput;
	private EditText codeInput;
	/**
	 * The value is 0 until confirm submits a code and then stays 1, because nothing resets it.
	 * handleMessage uses it to decide whether a failed event shows the wrong-code toast.
	 */
	private int errorss;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(my.test.models_app.R.layout.activity_safe);
		ECApplication.addActivity(this);
        // initview must run first, because setListener uses every view that initview looks up.
        initview();
        setListener();
		
	}
	private void initview(){
		findtitle=(TextView) findViewById(my.test.models_app.R.id.findtitle);
		confirmButton = (TextView) findViewById(my.test.models_app.R.id.bu2);
		phoneInput = (EditText) findViewById(my.test.models_app.R.id.et5);
		codeInput = (EditText) findViewById(my.test.models_app.R.id.et6);
		send = (TimeButton) findViewById(my.test.models_app.R.id.send);
		phoneLayout = (LinearLayout) findViewById(my.test.models_app.R.id.R5);
		backButton = (LinearLayout) findViewById(my.test.models_app.R.id.bu1);
	
	
	}
	private void setListener(){
		findtitle.setText("找回密码");
		confirmButton.setText("确定");
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int)(Utils.SCREEN_HEIGHT/11.0f));
		params.setMargins(0, 0, 0, 0);
		phoneLayout.setLayoutParams(params);
		phoneInput.addTextChangedListener(new TextWatcher() {
			
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            	phoneInput.getText().toString().length();
            }
        });
		Drawable drawable1 = getResources().getDrawable(
				my.test.models_app.R.drawable.teac);
		drawable1.setBounds(0, 0, Utils.SCREEN_HEIGHT / 25,
				Utils.SCREEN_HEIGHT / 25);
		phoneInput.setCompoundDrawables(drawable1, null, null, null);
		Drawable drawable2 = getResources().getDrawable(
				my.test.models_app.R.drawable.eye);
		drawable2.setBounds(0, 0, Utils.SCREEN_HEIGHT / 25,
				Utils.SCREEN_HEIGHT / 25);
		codeInput.setCompoundDrawables(drawable2, null, null, null);
	
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Findpassword.this.finish();
			}
		});
		confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (TextUtils.isEmpty(phoneInput.getText().toString())) {
					Utils.MyToast(Findpassword.this, "手机好像没填哦");
				} else if (TextUtils.isEmpty(codeInput.getText().toString())) {
					Utils.MyToast(Findpassword.this, "验证码好像没填哦");
				} else {
					  errorss=1;
					  // The country code is fixed at "86". The number checked is phString, the
					  // number the code was sent to, and the outcome arrives later through
					  // handler.
					  SMSSDK.submitVerificationCode("86", phString, codeInput.getText().toString());
				}
			}
		});
		
		send.setOnClickListener(new OnClickListener() {


			 @Override
			 public void onClick(View arg0) {
			  // Each tap sets both labels and a countdown of 60 * 1000 = 60000 ms on the
			  // TimeButton.
			  send.setTextAfter("发送验证码").setTextBefore("发送验证码").setLenght(60 * 1000);
			  send.setOnClickListener(this);
			  
			  if (!TextUtils.isEmpty(phoneInput.getText().toString())) {
			   // A code is requested only for a non-empty field, and that number is then saved as
			   // phString for the later submit and comparison.
			   SMSSDK.getVerificationCode("86", phoneInput.getText().toString());
			   phString=phoneInput.getText().toString();
			  } else {
			   Utils.MyToast(Findpassword.this, "请输入电话号码");
			  }
			  
			 
			 }
			});
		
		
		SMSSDK.initSDK(Findpassword.this, APPKEY, APPSECRET);
		
		// The SDK's event, result and data go into one Message, so the UI work in handleMessage
		// runs on the thread that owns handler.
		EventHandler eh = new EventHandler() {

			@Override
			public void afterEvent(int event, int result, Object data) {
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}

		};

		SMSSDK.registerEventHandler(eh); // 注册短信回调	
	}

	
	/**
	 * This handler is created when the activity field is initialised, so it is bound to the thread
	 * that created the activity.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			Log.e("event", "event=" + event);
			// -1: operation completed
			if (result == -1) {
				// 3: verification code submitted
				if (event == 3) {
					//验证成功
					if(phoneInput.getText().toString().equals(phString)){
					Utils.MyToast(Findpassword.this, "提交验证码成功");
					SharedPreferences settings = getSharedPreferences("setting", 0);
	                SharedPreferences.Editor editor = settings.edit();
					// The verified number is saved under both "phone" and "phone1" before
					// Newpassword starts.
					editor.putString("phone", phoneInput.getText().toString());
					editor.putString("phone1", phoneInput.getText().toString());
					editor.commit();
					Intent intent = new Intent(Findpassword.this, Newpassword.class);
					intent.putExtra("phone", phoneInput.getText().toString());
					startActivity(intent);
					
					}else{
						Utils.MyToast(Findpassword.this, "手机号不匹配");	
						}
				// 2: verification code sent
				} else if (event == 2) {
					Utils.MyToast(Findpassword.this, "验证码已经发送");
				}
			} else {
				((Throwable) data).printStackTrace();
				R.getStringRes(Findpassword.this,"smssdk_network_error");
				// On any failure, data is cast to Throwable. Once a code has been submitted, every
				// later failed event shows the wrong-code toast, including a failed send.
				if (errorss==1) {
						Utils.MyToast(Findpassword.this, "验证码好像不对呢");
				}

			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This removes the handler registered in setListener so the SDK stops posting events for
		// this screen after it is destroyed.
		SMSSDK.unregisterAllEventHandler();
	}
	
	
}
