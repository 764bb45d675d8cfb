/*
 * This screen finishes registration. It reads the gender, user type and phone number that earlier
 * steps saved in the "setting" preferences, and fills both password boxes from the saved
 * "password1" value. On submit it checks the input, saves the plain password locally under two
 * keys, and posts an MD5 hash of it together with gender, type and phone to the register servlet.
 * When the JSON reply has status 1, it calls ECApplication.killAllActivities and opens
 * LoginActivity with the loadingLogin flag.
 */
package com.example.load1;

import activitys.BaseActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import application.ECApplication;

import com.beifeng.sdk.user.ActionPost;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;

import my.test.models_app.R;

import org.json.JSONException;
import org.json.JSONObject;

import tools.MD5Util;
import tools.Utils;

public class AccountActivity extends BaseActivity implements OnActionListener {
	private LinearLayout titleLayout;
	private LinearLayout backButton;
	private LinearLayout submitButton;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private TextView xieyimode;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ECApplication.addActivity(this);
		// Android requires requestWindowFeature to be called before setContentView; once content
		// has been added, the call throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_account);
		titleLayout = (LinearLayout) this.findViewById(R.id.R6);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT);
		params.setMargins(0, 0, 0, 0);
		titleLayout.setLayoutParams(params);
		xieyimode=(TextView) this.findViewById(R.id.xieyimode);
		xieyimode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
			
						Intent intent = new Intent(AccountActivity.this, com.example.load1.Xieyimode.class);
						startActivity(intent);
				
			}
		});
		backButton = (LinearLayout) this.findViewById(R.id.b1);
		submitButton=(LinearLayout) this.findViewById(R.id.b2);
		passwordInput=(EditText) this.findViewById(R.id.et7);
		confirmPasswordInput=(EditText) this.findViewById(R.id.et8);
		SharedPreferences settings = getSharedPreferences("setting", 0);
		 final String gender = settings.getString("sex", null);
	     // Integer.parseInt(null) throws NumberFormatException, so onCreate fails unless an
	     // earlier step has stored "usertype" as a decimal string. These values are final so the
	     // submit listener can capture them.
	     final int usertype = Integer.parseInt(settings.getString("usertype", null));
	     final String phone= settings.getString("phone", null);
	     String password = settings.getString("password1", null);
	     passwordInput.setText(password);
	     confirmPasswordInput.setText(password);
		Drawable drawable1 = getResources().getDrawable(
				R.drawable.password);
		// Integer division sets the icon size; on a 1920-pixel-high screen it is 1920 / 25 = 76
		// pixels square.
		drawable1.setBounds(0, 0, Utils.SCREEN_HEIGHT / 25,
				Utils.SCREEN_HEIGHT / 25);
		passwordInput.setCompoundDrawables(drawable1, null, null, null);
		confirmPasswordInput.setCompoundDrawables(drawable1, null, null, null);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AccountActivity.this.finish();
			}
		});
		 submitButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The check uses trimmed text, so empty or spaces-only input shorter than 6
					// characters stops here before any later branch.
					if(passwordInput.getText().toString().trim().length()<6){
						Utils.MyToast(AccountActivity.this, "密码长度为6-16位\n请重新输入");
					} else if (TextUtils.isEmpty(passwordInput.getText())) {
					Utils.MyToast(AccountActivity.this, "密码好像没填哦");
				} else if (TextUtils.isEmpty(confirmPasswordInput.getText())) {
					Utils.MyToast(AccountActivity.this, "请再次确认密码");
				} else if (passwordInput.getText().toString().trim().equals(confirmPasswordInput.getText().toString().trim())) {
					SharedPreferences settings = getSharedPreferences("setting", 0);
	                SharedPreferences.Editor editor = settings.edit();
	                // The trimmed plain password is saved under both keys; "password1" is the key
	                // read in onCreate to fill the boxes when this screen opens again.
	                editor.putString("password", passwordInput.getText().toString().trim());
	                editor.putString("password1", passwordInput.getText().toString().trim());
	                // commit writes synchronously before the request is sent.
	                editor.commit();
					ActionPost actionPost = new ActionPost(0, Utils.MoJieServletClass.registerServlet);
					// The server receives only the MD5 hash of the trimmed password, not the plain
					// text.
					actionPost.setString("password", MD5Util.MD5(passwordInput.getText().toString().trim()));
					actionPost.setString("gender", gender);
					actionPost.setString("user_type", usertype+"");
					actionPost.setString("phone", phone);
					// The reply is delivered to onActionSuccess, onActionFailed or
					// onActionException on this activity.
					actionPost.setOnActionListener(AccountActivity.this);
					actionPost.startAction();
				} else {
					Utils.MyToast(AccountActivity.this, "密码好像不一致呢");
				}
					
				}
			});
	}

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		try {
			// The reply is turned into a string and parsed as JSON, and status is read as a string
			// and then parsed; 0 shows a failure toast, 1 moves on to login, and any other number
			// does nothing.
			JSONObject  jsonObject = new JSONObject(ret.getObject().toString());
			String status = jsonObject.getString("status");
			if(Integer.parseInt(status) == 0){
				Utils.MyToast(AccountActivity.this, "注册失败");
			} else if (Integer.parseInt(status) == 1) {
				// killAllActivities runs before LoginActivity is started.
				ECApplication.killAllActivities();
				Intent intent=new Intent(AccountActivity.this, LoginActivity.class);
				intent.putExtra("loadingLogin", true);
				startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Utils.MyToast(AccountActivity.this, "注册失败");
		}
	}

	@Override
	public void onActionFailed(int actionId, int httpStatus) {
	}

	@Override
	public void onActionException(int actionId, String exception) {
	}

}
