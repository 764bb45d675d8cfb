/*
 * An Android screen that shows the signed-in user's phone number and lets them change their
 * password in a popup. All three server requests report back to onActionSuccess, which picks the
 * branch by request id. Id 3 is sent on create and fills the phone text. Id 0 checks the old
 * password when the second popup field gains focus. Id 1 sends the new password and, on success,
 * saves it to the "setting" preferences. While the popup is open the activity window is dimmed to
 * alpha 0.4, and it is set back to 1 on confirm, cancel or dismiss.
 */
package com.example.activitys;

import activitys.BaseActivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import application.ECApplication;

import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.example.home.ModifyUserInfoServlet;
import com.example.homeuser.PersonInfoServlet;

import my.test.models_app.R;

import tools.MD5Util;
import tools.ParseHelper;
import tools.Utils;

public class As extends BaseActivity implements
		OnActionListener {
	/**
	 * Created each time the password text is tapped, and set to null after confirm or cancel.
	 */
	private PopupWindow popupWindow;
	private LinearLayout vback, xiugaiphone;
	private LinearLayout asv;
	private TextView phonetex;// 手机号
	private TextView xiugaipassword;// 设置/修改密码
	/**
	 * Holds the plain, unhashed text, so case 1 can save what the user typed rather than the hash
	 * sent to the server.
	 */
	private String newPassword;// sent with 修改密码, kept once the server accepts it
	private String phone;// 手机号码
	/**
	 * Case 0 of onActionSuccess finds the new-password fields in this view. It is always inflated
	 * first, because request 0 is only started from a focus listener inside the popup.
	 */
	View popupWindow_view;
	ActionGet actionDologin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ECApplication.addActivity(As.this);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.asmojie);
		asv = (LinearLayout) findViewById(R.id.asv);
		// Sizes the title area from the shared width and height constants in Utils.
		asv.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH,
				Utils.TITLE_HEIGHT));
		// 返回按钮
		vback = (LinearLayout) findViewById(R.id.vback);
		phonetex = (TextView) findViewById(R.id.phonetex);
		// 修改密码
		xiugaipassword = (TextView) findViewById(R.id.xiugaipassword);
		// 修改手机
		xiugaiphone = (LinearLayout) findViewById(R.id.xiugaiphone);

		// 获取手机号码
		actionDologin = new ActionGet(3,
				Utils.MoJieServletClass.personInfoServlet);
		// Concatenating with an empty string turns the numeric user id into the string parameter.
		actionDologin.setString("userid", "" + Utils.USERID);
		actionDologin.setOnActionListener(this);
		actionDologin.startAction();
		// 修改密码
		xiugaipassword.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow_view = getLayoutInflater().inflate(
						R.layout.xiugai_popupwindow, null, false);
				// The width is two thirds of the screen, so 1080 pixels gives 720. The last
				// argument makes the popup focusable, which lets its edit texts take typing.
				popupWindow = new PopupWindow(popupWindow_view,
						Utils.SCREEN_WIDTH * 2 / 3,
						LayoutParams.WRAP_CONTENT, true);
				// Also runs when the popup closes by an outside touch or the back key, so the
				// window is not left dimmed.
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						LayoutParams lp = getWindow().getAttributes();
						lp.alpha = 1f;
						getWindow().setAttributes(lp);
					}
				});
				popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
				popupWindow.setContentView(popupWindow_view);
				final EditText edittext1 = (EditText) popupWindow_view
						.findViewById(R.id.edittext1);
				final EditText edittext2 = (EditText) popupWindow_view
						.findViewById(R.id.edittext2);
				final EditText edittext3 = (EditText) popupWindow_view
						.findViewById(R.id.edittext3);
				final TextView xiugaisureButton = (TextView) popupWindow_view
						.findViewById(R.id.xiugaisure);
				final TextView xiugaiquxiaoButton = (TextView) popupWindow_view
						.findViewById(R.id.xiugaiquxiao);
				// Runs every time the second field gains focus, so each return to it sends another
				// request with id 0.
				edittext2.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View view, boolean hasFocus) {
						if (!hasFocus) {
							return;
						}
						// 口令
						ActionGet action = new ActionGet(0,
								Utils.MoJieServletClass.modifyUserInfoServlet);
						action.setString("user_id", "" + Utils.USERID);
						// The old password is trimmed and then MD5 hashed before it is sent.
						action.setString("old_password", MD5Util.MD5(edittext1
								.getText().toString().trim()));
						action.setOnActionListener(As.this);
						action.startAction();
					}
				});
				LayoutParams params = getWindow().getAttributes();
				params.alpha = 0.4f;
				getWindow().setAttributes(params);
				xiugaisureButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The input is rejected only when both fields are empty. With "" and "abc"
						// the next check fails and the mismatch toast is shown. Equal, non-empty
						// entries go on to the change.
						if (edittext2.getText().toString().length() == 0
								&& edittext3.getText().toString().length() == 0) {
							Utils.MyToast(As.this, "请完善数据");
						} else if (edittext2
								.getText()
								.toString()
								.equals(edittext3.getText().toString())) {
							LayoutParams lp = getWindow().getAttributes();
							lp.alpha = 1f;
							getWindow().setAttributes(lp);
							popupWindow.dismiss();
							popupWindow = null;
							// 口令
							ActionGet action = new ActionGet(1,
									Utils.MoJieServletClass.modifyUserInfoServlet);
							action.setString("user_id", "" + Utils.USERID);
							// Unlike the old password, the new one is hashed without trimming.
							action.setString("new_password",
									MD5Util.MD5(edittext2.getText().toString()));
							newPassword = edittext2.getText().toString();
							action.setOnActionListener(As.this);
							action.startAction();
							// This toast appears as soon as the request starts, apart from the
							// reply that case 1 handles later.
							Utils.MyToast(As.this, "修改密码成功");
						} else {
							Utils.MyToast(As.this, "密码不一致");
						}
					}
				});
				xiugaiquxiaoButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						LayoutParams lp = getWindow().getAttributes();
						lp.alpha = 1f;
						getWindow().setAttributes(lp);
						// Cancel restores the alpha and closes the popup without sending anything.
						popupWindow.dismiss();
						popupWindow = null;
					}
				});
			}
		});
		// 修改手机
		xiugaiphone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		vback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		// The ids match the first argument of each ActionGet: 0 checks the old password, 1 changes
		// it, and 3 fetches person info.
		switch (actionId) {
		case 0:// 修改用户信息servlet(口令)
			ModifyUserInfoServlet parsonUserInfoServlet = ParseHelper
					.parsonUserInfoServlet(ret.getObject().toString());
			int status = parsonUserInfoServlet.getStatus();
			EditText edittext2 = (EditText) popupWindow_view
					.findViewById(R.id.edittext2);
			EditText edittext3 = (EditText) popupWindow_view
					.findViewById(R.id.edittext3);
			// Only status 1 is handled. Any other status leaves the popup unchanged.
			if (status == 1) {
				// The message must match this text exactly. Clearing the key listeners stops the
				// user typing into both new-password fields. Any other message gives them a plain
				// text input type instead.
				if (parsonUserInfoServlet.getMsg().toString().equals("密码错误")) {
					Utils.MyToast(this, parsonUserInfoServlet.getMsg());
					edittext2.setKeyListener(null);
					edittext3.setKeyListener(null);
				} else {
					Utils.MyToast(this, "请输入新密码");
					edittext2.setInputType(InputType.TYPE_CLASS_TEXT);
					edittext3.setInputType(InputType.TYPE_CLASS_TEXT);
				}
			}
			break;
		case 1:// 修改用户信息servlet(修改密码)
			ModifyUserInfoServlet parsonUserInfoServlet1 = ParseHelper
					.parsonUserInfoServlet(ret.getObject().toString());
			int status1 = parsonUserInfoServlet1.getStatus();
			if (status1 == 1) {
				// The plain password is written under two keys in the private "setting"
				// preferences. commit writes it synchronously.
				if (parsonUserInfoServlet1.getMsg().toString().equals("修改成功")) {
					Utils.MyToast(this, parsonUserInfoServlet1.getMsg());
					// the next start logs in with it, as after Newpassword
					SharedPreferences.Editor editor = getSharedPreferences("setting", 0).edit();
					editor.putString("password", newPassword);
					editor.putString("password1", newPassword);
					editor.commit();
				} else {
					Utils.MyToast(this, "数据异常");
				}
			}
			break;
		// 获取个人信息Servlet
		case 3:
			PersonInfoServlet parJsonperson = ParseHelper.parJsonPerson(ret
					.getObject().toString());
			int status2 = parJsonperson.getStatus();
			// The phone number is kept in the field and shown only when the status is 1.
			if (status2 == 1) {
				phone = parJsonperson.getUser().getPhone();
				phonetex.setText(phone);
			}
			break;
		}
	}

	/**
	 * Failed requests and exceptions are ignored, and the screen does not change.
	 */
	@Override
	public void onActionFailed(int actionId, int httpStatus) {

	}

	@Override
	public void onActionException(int actionId, String exception) {

	}
}
