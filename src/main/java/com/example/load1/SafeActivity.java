/*
 * Verifies a phone number with an SMS code during registration, then moves on to AccountActivity.
 * Tapping send first sends a server check (ActionGet, action id 1) on whether the number is
 * already registered. For an unregistered number, onActionSuccess swaps in a new send listener and
 * clicks send itself after five seconds, which requests the SMS code through SMSSDK. SMSSDK
 * callbacks are packed into Messages for handler, which reports the results and, when a code is
 * confirmed, stores the phone in the "setting" preferences. phString, clientState, errorss and
 * onlyone are the state these steps share.
 */
package com.example.load1;

import activitys.BaseActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import application.ECApplication;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.framework.utils.R;

import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.yung.timebutton.TimeButton;

import tools.ParseHelper;
import tools.Utils;

// 注册时手机验证
public class SafeActivity extends BaseActivity implements OnActionListener {
	private LinearLayout backButton;
	private LinearLayout titleLayout;
	private LinearLayout verifyButton;
	private TimeButton send;
	private EditText phoneEdit;
	private EditText codeEdit;
	/**
	 * Number last sent to the existence check; the code is submitted for this number, not for
	 * whatever the field holds at that moment.
	 */
	public String phString=null;
	private static String APPKEY = "YOUR_APPKEY"; // 应用的APPKEY
	private static String APPSECRET = "YOUR_APPSECRET"; // 应用的APPSECRET
	/**
	 * Set to 1 on the first code submission and never reset, so from then on every failed SMSSDK
	 * event shows the wrong-code toast.
	 */
	private int errorss;
	/**
	 * Limits the code-sent toast to the first successful request on this screen.
	 */
	private int onlyone=1;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			Log.e("event", "event=" + event);

			if (result == SMSSDK.RESULT_COMPLETE) {
				// 短信注册成功
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
				// On a confirmed code the field must still hold phString, which catches the number
				// being edited after the code was requested for another one.
				if(!phoneEdit.getText().toString().equals(phString)){
					Utils.MyToast(SafeActivity.this, "手机不匹配");
				}else {
					Utils.MyToast(SafeActivity.this, "提交验证码成功");
					// Both keys get the number; phone1 is the key onCreate uses to prefill the
					// field on a later visit.
					SharedPreferences settings=getSharedPreferences("setting", MODE_PRIVATE);
					Editor editor=settings.edit();
					editor.putString("phone", phoneEdit.getText().toString());
					editor.putString("phone1", phoneEdit.getText().toString());
					editor.commit();
					Intent intent = new Intent(SafeActivity.this, AccountActivity.class);
					startActivity(intent);
				}
					
					// 验证码已经发送!
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					if(onlyone==1){
					Utils.MyToast(SafeActivity.this, "验证码已经发送");
					onlyone++;
					}
				}
			} else {
				((Throwable) data).printStackTrace();
				int resId = R.getStringRes(SafeActivity.this,
						"smssdk_network_error");
				if(errorss==1){
					Utils.MyToast(SafeActivity.this, "验证码好像不对呢");
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ECApplication.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(my.test.models_app.R.layout.activity_safe);

		backButton = (LinearLayout) findViewById(my.test.models_app.R.id.bu1);
		titleLayout = (LinearLayout) findViewById(my.test.models_app.R.id.R5);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT);

		params.setMargins(0, 0, 0, 0);
		titleLayout.setLayoutParams(params);

		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		verifyButton = (LinearLayout) findViewById(my.test.models_app.R.id.butt2);
		send = (TimeButton) findViewById(my.test.models_app.R.id.send);
		phoneEdit = (EditText) findViewById(my.test.models_app.R.id.et5);
		// Prefills the number saved by an earlier successful verification, if there is one.
		SharedPreferences settings=getSharedPreferences("setting", MODE_PRIVATE);
		String phone1=settings.getString("phone1",null);
		phoneEdit.setText(phone1);
		codeEdit = (EditText) findViewById(my.test.models_app.R.id.et6);

		Drawable phone = getResources().getDrawable(my.test.models_app.R.drawable.teac);
		phone.setBounds(0, 0, Utils.SCREEN_HEIGHT / 25,
				Utils.SCREEN_HEIGHT / 25);
		phoneEdit.setCompoundDrawables(phone, null, null, null);

		Drawable code = getResources().getDrawable(my.test.models_app.R.drawable.eye);
		code.setBounds(0, 0, Utils.SCREEN_HEIGHT / 25,
				Utils.SCREEN_HEIGHT / 25);
		codeEdit.setCompoundDrawables(code, null, null, null);

		verifyButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both fields must be non-empty. The code is sent with country code 86 for
				// phString, which stays null until send has been tapped with a valid number.
				if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
					if (!TextUtils.isEmpty(codeEdit.getText().toString())) {
						errorss=1;
						SMSSDK.submitVerificationCode("86",
								phString, codeEdit.getText()
										.toString());
					} else {
						Utils.MyToast(SafeActivity.this, "验证码好像没填哦");
					}
				} else {
					Utils.MyToast(SafeActivity.this, "手机好像没填哦");
				}
			}
		});


		

		send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only a non-empty number that passes Utils.isMobileNO starts the server check;
				// the 5 s countdown matches the 5000 ms delay onActionSuccess waits before
				// requesting the SMS.
				if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
					if(Utils.isMobileNO(phoneEdit.getText().toString())){
					ActionGet action = new ActionGet(
							1,
							Utils.MoJieServletClass.checkUserExistServlet);
					action.setString("phone", phoneEdit.getText()
							.toString());
					phString=phoneEdit.getText()
							.toString();
					action.setOnActionListener(SafeActivity.this);
					action.startAction();

					send.setTextAfter("手机号验证中").setTextBefore("发送验证码")
							.setLenght(5 * 1000);
					// Sets this same listener again; an unregistered result in onActionSuccess
					// replaces it.
					send.setOnClickListener(this);
					clientState = 1;
					}else {
						Utils.MyToast(SafeActivity.this, "手机不存在哦，请重新输入");
					}
				} else {
					Utils.MyToast(SafeActivity.this, "手机好像没填哦 ");
				}

			}
		});
		SMSSDK.initSDK(this, APPKEY, APPSECRET);
		// Relays each SMSSDK event as a Message (arg1 is the event, arg2 the result, obj the data)
		// to handler, so the UI reaction runs on the main thread.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the handler registered in onCreate so SMSSDK no longer posts to this finished
		// screen.
		SMSSDK.unregisterAllEventHandler();
	}

	private int clientState = 1;// 1:可以检查手机号,2:手机号已确认未被注册

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		switch (actionId) {
		case 1:
			CheckUserExistServlet bean = ParseHelper.parJsonCheckUser(ret
					.getObject().toString());
			if (bean.getStatus() == 1) {
				if (bean.getMsg().equals("") && clientState == 1) {
					send.setEnabled(false);
					Utils.MyToast(SafeActivity.this, "手机未被注册");
					clientState = 2;
					// Replacement send listener. If the field still equals phString it requests
					// the SMS code with a 30 s countdown; otherwise it runs the existence check
					// again for the new number, this time also sending Utils.USERID.
					send.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							if(!phString.equals(phoneEdit.getText().toString())){
							if (!TextUtils.isEmpty(phoneEdit.getText()
									.toString())) {
								ActionGet action = new ActionGet(
										1,
										Utils.MoJieServletClass.checkUserExistServlet);
								action.setString("user_id",
										String.valueOf(Utils.USERID));
								action.setString("phone", phoneEdit.getText()
										.toString());
								phString=phoneEdit.getText()
										.toString();
								action.setOnActionListener(SafeActivity.this);
								action.startAction();

								send.setTextAfter("手机号验证中").setTextBefore("发送验证码")
										.setLenght(5 * 1000);
								send.setOnClickListener(this);
								clientState = 1;
							} else {
								Utils.MyToast(SafeActivity.this, "手机好像没填哦");
							}
							}else {
								send.setTextAfter("正在发送").setTextBefore("发送验证码")
								.setLenght(30 * 1000);
						SMSSDK.getVerificationCode("86", phoneEdit
								.getText().toString());
						clientState = 1;
							}
						}
					});
					// After 5000 ms, send is re-enabled and clicked in code, which runs the
					// listener above and, if the number is unchanged, requests the SMS code.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							send.setEnabled(true);
							send.setTextAfter("正在发送").setTextBefore("发送验证码")
									.setLenght(30 * 1000);
							send.performClick();
						}
					}, 5000);
				}
				break;
			}
			if (bean.getMsg().equals("该手机号已被注册")) {
				send.setEnabled(false);
				Utils.MyToast(SafeActivity.this, "手机已经被注册了哦");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * A failed or thrown check request leaves the screen unchanged and shows no message.
	 */
	@Override
	public void onActionFailed(int actionId, int httpStatus) {
	}

	@Override
	public void onActionException(int actionId, String exception) {
	}

}
