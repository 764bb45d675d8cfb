/*
 * Last step of password recovery: the user types a new password twice for the phone passed in the
 * "phone" extra. The confirm area checks length, emptiness and match, showing a centred custom
 * toast for the first problem found, then sends the phone and an MD5 hash of the new password as
 * action 1. On status 1 the password is saved to "setting", all tracked activities are closed, and
 * LoginActivity is started with loadingLogin true, so its saved-credential auto-login can use the
 * new password.
 */
package com.example.load1;

import activitys.BaseActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import application.ECApplication;

import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;

import my.test.models_app.R;

import org.json.JSONException;
import org.json.JSONObject;

import tools.MD5Util;
import tools.Utils;

public class Newpassword extends BaseActivity implements OnActionListener {

	private LinearLayout R6;
	private LinearLayout b1;
	private LinearLayout b2;
	private EditText et7;
	private EditText et8;
	private String phone;
	private TextView newtitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ECApplication.addActivity(this);
		setContentView(R.layout.activity_account);
		initview();
		setListener();
	}

	private void initview() {
		// Needed for the request in the b2 listener; a missing extra leaves it null.
		phone = getIntent().getStringExtra("phone");
		newtitle=(TextView) findViewById(R.id.newtitle);
		R6 = (LinearLayout) findViewById(R.id.R6);
		b1 = (LinearLayout) findViewById(R.id.b1);
		b2 = (LinearLayout) findViewById(R.id.b2);
		et7 = (EditText)findViewById(R.id.et7);
		et8 = (EditText)findViewById(R.id.et8);
		
	}

	private void setListener() {
		newtitle.setText("填写新密码");
		// The title bar is one eleventh of Utils.SCREEN_HEIGHT, for example (int)(1920/11f) = 174
		// px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(Utils.SCREEN_HEIGHT/11f));
		params.setMargins(0, 0, 0, 0);
		R6.setLayoutParams(params);
		Drawable drawable_cancel = getResources().getDrawable(R.drawable.password);
		// Bounds must be set because setCompoundDrawables uses them as given: a SCREEN_HEIGHT/25
		// square, which is 76 px on a 1920 screen. The same Drawable goes left of both fields.
		drawable_cancel.setBounds(0, 0, Utils.SCREEN_HEIGHT/25, Utils.SCREEN_HEIGHT/25);
		et7.setCompoundDrawables(drawable_cancel, null, null, null);
		et8.setCompoundDrawables(drawable_cancel, null, null, null);

		b1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		b2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Rules are checked in order: first field too short, first field empty,
				// confirmation empty, then match. Only the first failing rule shows a toast, and
				// the request is sent only when the trimmed texts are equal.
				if (et7.getText().toString().trim().length() < 6) {
					LayoutInflater li=LayoutInflater.from(Newpassword.this);
					View view =li.inflate(R.layout.toast, null);
					TextView tv=(TextView) view.findViewById(R.id.Prompt);
					tv.setText("密码长度为6-16位\n请重新输入");
					Toast toast=new Toast(Newpassword.this);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(view);
					toast.show();
				} else if (TextUtils.isEmpty(et7.getText())) {
					LayoutInflater li=LayoutInflater.from(Newpassword.this);
					View view =li.inflate(R.layout.toast, null);
					TextView tv=(TextView) view.findViewById(R.id.Prompt);
					tv.setText("请输入密码");
					Toast toast=new Toast(Newpassword.this);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(view);
					toast.show();
				} else if (TextUtils.isEmpty(et8.getText())) {
					LayoutInflater li=LayoutInflater.from(Newpassword.this);
					View view =li.inflate(R.layout.toast, null);
					TextView tv=(TextView) view.findViewById(R.id.Prompt);
					tv.setText("请再次确认密码");
					Toast toast=new Toast(Newpassword.this);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(view);
					toast.show();
				
				} else if (et7.getText().toString().trim().equals(et8.getText().toString().trim())) {
					// Both fields are compared after trimming, and the server receives the hash of
					// that trimmed value.
					ActionGet post=new ActionGet(1, Utils.MoJieServletClass.modifyUserInfoServlet);
					post.setString("phone", phone);
					post.setString("new_password", MD5Util.MD5(et7.getText().toString().trim()));
					post.setOnActionListener(Newpassword.this);
					post.startAction();
				} else {
					LayoutInflater li=LayoutInflater.from(Newpassword.this);
					View view =li.inflate(R.layout.toast, null);
					TextView tv=(TextView) view.findViewById(R.id.Prompt);
					tv.setText("密码不一致\n"+"请重新输入密码");
					Toast toast=new Toast(Newpassword.this);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(view);
					toast.show();
				}

			}

		});

	}

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		try {
			// status is read as a string and parsed: 0 shows a failure toast, 1 is success, and
			// other values do nothing. A reply that is not JSON or has no status only prints the
			// stack trace.
			JSONObject object=new JSONObject(ret.getObject().toString());
			String status=object.getString("status");
			if (Integer.parseInt(status)==0) {
				Utils.MyToast(this,"找回失败");
			}else if (Integer.parseInt(status)==1) {
				SharedPreferences settings=getSharedPreferences("setting", 0);
//	 			设置参数
	 			SharedPreferences.Editor editor=settings.edit();
	 			// Both "password" and "password1" receive the new value, and LoginActivity reads
	 			// "password" to pre-fill its field.
	 			editor.putString("password", et7.getText().toString().trim());
	 			editor.putString("password1", et7.getText().toString().trim());
	 			editor.commit();
				
				// Tracked activities are closed before the login screen starts, so the new
				// LoginActivity is not one of them.
				ECApplication.killAllActivities();
				
				Intent intent=new Intent(this, LoginActivity.class);
				intent.putExtra("loadingLogin", true);
				startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Failures and exceptions for action 1 are ignored, so the user sees no message.
	 */
	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		
	}

	@Override
	public void onActionException(int actionId, String exception) {
		
	}

}
