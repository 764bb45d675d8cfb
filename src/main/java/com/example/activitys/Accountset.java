/*
 * Builds the account settings screen, which covers the payment password, update checks, the cache,
 * the push switch and logout. Requests go out through ActionHelper or ActionGet with this activity
 * as listener, and every reply comes back in onActionSuccess, dispatched by action id: 111 wallet
 * query, 333 password change, 222 appeal, 0 version check. The static isexit field carries the
 * wallet reply's answer to the password row's click handler, which picks one of three dialogs from
 * it. The push switch state lives in the "setting" shared preferences under jpushopenflag.
 */
package com.example.activitys;

import activitys.BaseActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import application.ECApplication;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.util.ActionHelper;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.example.load1.LoginActivity;
import com.yuntongxun.ecdemo.ui.SDKCoreHelper;

import java.text.DecimalFormat;
import java.util.HashMap;

import my.test.models_app.R;

import org.json.JSONException;

import tools.DownLoad;
import tools.MD5Util;
import tools.Utils;

public class Accountset extends BaseActivity implements WiperSwitch.OnChangedListener,
		OnActionListener {
	private LinearLayout aboutAppLayout, avback, Accounts, aboutours,
			dengjishuoming, zhifumima, help, huancun, checkversion;
	private TextView exiTextView, onButton, off, showsize, version,
			account_zhifumima;
	private String versionname;
	private ActionGet get;
	/**
	 * Payment password state shared by all instances: -1 unknown (set when offline), 0 none
	 * exists, 1 one exists. With a network, onCreate does not reset it, so it keeps the earlier
	 * value until the 111 reply overwrites it.
	 */
	public static int isexit = -1;

	protected void onCreate(Bundle savedInstanceState) {
		ECApplication.addActivity(this);
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.accountsafe);
		// Offline, the wallet query is skipped, so tapping the password row opens the enable-data
		// dialog instead.
		if (!Utils.isNetworkConnected(this)) {
			isexit = -1;
		} else {
			HashMap<String, String> paramz = new HashMap<String, String>();
			paramz.put("user_id", new StringBuilder(String.valueOf(Utils.USERID))
					.toString());
			ActionHelper.request(1, 111, Utils.MoJieServletClass.userWalletServlet,
					paramz, this);
		}
		aboutours = (LinearLayout) findViewById(R.id.aboutours);
		aboutours.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				startActivity(new Intent(Accountset.this, About.class));
			}
		});
		dengjishuoming = (LinearLayout) findViewById(R.id.dengjishuoming);
		dengjishuoming.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				startActivity(new Intent(Accountset.this, Grade.class));
			}
		});
		zhifumima = (LinearLayout) findViewById(R.id.set_zhifumima);
		zhifumima.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				switch (isexit) {
				case -1:
					// Offers to switch mobile data on through Utils.setDataConnectionState; both
					// buttons close dialog 1.
					Utils.MySimpleDialog.SimpleDialog1(v, Accountset.this, "温馨提示", "网络异常,请求开启数据流量",
							new OnClickListener() {
								public void onClick(View v) {
									Utils.setDataConnectionState(Accountset.this,
											true);
									Utils.MySimpleDialog.cancleDialog(1, true);
								}
							}, new OnClickListener() {
								public void onClick(View v) {
									Utils.MySimpleDialog.cancleDialog(1, true);
								}
							}, "开启", "取消", 0);
					break;
				case 0:
					Utils.EditSimpleDialog.SimpleDialog4(v, Accountset.this, "设置支付密码",
							"输入支付密码(6位),再次输入支付密码", new OnClickListener() {
								public void onClick(View v) {
									// The dialog is dismissed before the fields are read;
									// messageText41 and messageText42 are static fields of
									// EditSimpleDialog, so their text can still be read.
									Utils.EditSimpleDialog.cancleDialog(4, true);
									String pass1 = (Utils.EditSimpleDialog.messageText41)
											.getText().toString().trim();
									String pass2 = (Utils.EditSimpleDialog.messageText42)
											.getText().toString().trim();
									// Checks run in order: both filled, both exactly six
									// characters, then equal. For example "123456" and "123465"
									// pass the first two checks and end with the mismatch toast.
									// Only the MD5 of the first entry is sent, as action 333.
									if (!pass1.equals("") && !pass2.equals("")) {
										if (pass1.length() == 6
												&& pass2.length() == 6) {
											if (pass1.equals(pass2)) {
												HashMap<String, String> paramz = new HashMap<String, String>();
												paramz.put(
														"user_id",
														new StringBuilder(
																String.valueOf(Utils.USERID))
																.toString());
												paramz.put("pay_pwd",
														MD5Util.MD5(pass1));
												ActionHelper
														.request(1,
																333,
																Utils.MoJieServletClass.modifyPayPwdServlet,
																paramz,
																Accountset.this);
											} else {
												Utils.MyToast(Accountset.this,
														"两次密码不一致");
											}
										} else {
											Utils.MyToast(Accountset.this,
													"请输入6位支付密码");
										}
									} else {
										Utils.MyToast(Accountset.this, "请完善支付密码");
									}
								}
							}, new OnClickListener() {
								public void onClick(View v) {
									Utils.EditSimpleDialog.cancleDialog(4, true);
								}
							}, "确定", "取消", 100, -2, 1, 6);
					break;
				case 1:
					// A password already exists, so rather than resetting it directly the user
					// files an appeal with type 1; its reply arrives as action 222.
					Utils.MySimpleDialog.SimpleDialog1(
							v,
							Accountset.this,
							"找回支付密码",
							"   为了保护您的权益，我们将会通过人工客服向您核实本次操作，这大概需要1-3个工作日的时间,请耐心等待。如有不便，敬请谅解。",
							new OnClickListener() {
								public void onClick(View v) {
									Utils.MySimpleDialog.cancleDialog(1, true);
									HashMap<String, String> paramz = new HashMap<String, String>();
									paramz.put(
											"user_id",
											new StringBuilder(
													String.valueOf(Utils.USERID))
													.toString());
									paramz.put("type", "1");
									paramz.put("content", "忘记/修改支付密码");
									ActionHelper.request(1, 222,
											Utils.MoJieServletClass.appealServlet,
											paramz, Accountset.this);
								}
							}, new OnClickListener() {
								public void onClick(View v) {
									Utils.MySimpleDialog.cancleDialog(1, true);
								}
							}, "确定", "取消", 0);
					break;
				}
			}
		});

		showsize = (TextView) findViewById(R.id.showsize);
		huancun = (LinearLayout) findViewById(R.id.huancun);
		help = (LinearLayout) findViewById(R.id.help);
		checkversion = (LinearLayout) findViewById(R.id.checkversion);
		version = (TextView) findViewById(R.id.version);
		versionname = Utils.Version.getVersionInfo(Accountset.this)
				.getVersionName();
		account_zhifumima = (TextView) findViewById(R.id.account_zhifumima);
		version.setText(versionname);
		checkversion.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Each click builds a fresh ActionGet with action id 0, sending the device and the
				// current version prefixed with "V", so 2.1 is sent as "V2.1".
				get = new ActionGet(0, Utils.MoJieServletClass.versionServlet);
				get.setString("device", "Android");
				get.setString("current_version",
						new StringBuilder("V").append(versionname).toString());
				get.setOnActionListener(Accountset.this);
				get.startAction();
			}
		});
		// Integer division picks the unit. Anything under 1,048,576 bytes divides to 0 and is
		// shown in KB, so 512000 bytes gives "500.00KB". 3,145,728 bytes divides to 3 and shows
		// "3.00MB".
		long cSize = DownLoad.getCacheSize(Accountset.this);
		if (cSize / 1024 / 1024 == 0) {
			showsize.setText(new StringBuilder(String.valueOf(new DecimalFormat(
					"0.00").format((double) cSize / 1024))).append("KB")
					.toString());
		} else {
			showsize.setText(new StringBuilder(String.valueOf(new DecimalFormat(
					"0.00").format((double) cSize / 1024 / 1024))).append("MB")
					.toString());
		}
		help.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				startActivity(new Intent(Accountset.this, Help.class));
			}
		});
		huancun.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// The toast is shown first; then cached image files and the database cache are
				// removed, and the size is measured again and shown in KB.
				Utils.MyToast(Accountset.this, "清除成功");
				DownLoad.deleteAllCacheImageFile(Accountset.this);
				Utils.deleteAllDBCache(Accountset.this);
				long cSize = DownLoad.getCacheSize(Accountset.this);
				showsize.setText(new StringBuilder(String.valueOf(new DecimalFormat(
						"0.00").format((double) cSize / 1024)))
						.append("KB").toString());
			}
		});

		Accounts = (LinearLayout) findViewById(R.id.Accounts);
		Accounts.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH,
				Utils.TITLE_HEIGHT));
		aboutAppLayout = (LinearLayout) findViewById(R.id.As);
		avback = (LinearLayout) findViewById(R.id.avback);
		exiTextView = (TextView) findViewById(R.id.exit);

		onButton = (TextView) findViewById(R.id.on);
		off = (TextView) findViewById(R.id.off);

		SharedPreferences settings = getSharedPreferences("setting", 0);
		// Push counts as on when the key was never written; each branch styles the on/off pair so
		// that only the active half shows its text.
		Boolean flag = settings.getBoolean("jpushopenflag", true);
		if (flag) {
			off.setTextColor(getResources().getColor(R.color.pinkff7ea0));
			onButton.setTextColor(getResources().getColor(R.color.whiteffffff));
			off.setBackgroundResource(R.drawable.right_cc1);
			onButton.setBackgroundResource(R.drawable.left_cc2);
			off.setText(null);
			onButton.setText("开");
		} else {
			off.setTextColor(getResources().getColor(R.color.whiteffffff));
			onButton.setTextColor(getResources().getColor(R.color.pinkff7ea0));
			off.setBackgroundResource(R.drawable.right_cc2);
			onButton.setBackgroundResource(R.drawable.left_cc1);
			off.setText("关");
			onButton.setText(null);
		}

		// Each half repeats the styling of the matching branch above, stores the choice with
		// commit, and resumes or stops JPush so the stored flag and the push service agree.
		onButton.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				off.setTextColor(getResources().getColor(R.color.pinkff7ea0));
				onButton.setTextColor(getResources().getColor(
						R.color.whiteffffff));
				off.setBackgroundResource(R.drawable.right_cc1);
				onButton.setBackgroundResource(R.drawable.left_cc2);
				off.setText(null);
				onButton.setText("开");
				SharedPreferences settings = getSharedPreferences("setting", 0);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("jpushopenflag", true);
				editor.commit();
				JPushInterface.resumePush(getApplicationContext());
			}
		});
		off.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				off.setTextColor(getResources().getColor(R.color.whiteffffff));
				onButton.setTextColor(getResources().getColor(
						R.color.pinkff7ea0));
				off.setBackgroundResource(R.drawable.right_cc2);
				onButton.setBackgroundResource(R.drawable.left_cc1);
				off.setText("关");
				onButton.setText(null);
				SharedPreferences settings = getSharedPreferences("setting", 0);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("jpushopenflag", false);
				editor.commit();
				JPushInterface.stopPush(getApplicationContext());
			}
		});
		avback.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Accountset.this.finish();
			}
		});
		aboutAppLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Accountset.this,
						As.class);
				startActivity(intent);
			}
		});

		exiTextView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Logout runs in this order: close the tracked screens and blank the saved sex,
				// phone1, usertype and password entries. Then, 100 ms later on this thread's
				// Handler, it logs out of the messaging SDK, stops push, calls Utils.logot and
				// opens LoginActivity.
				ECApplication.killAllActivities();
				SharedPreferences settings = getSharedPreferences("setting", 0);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("sex", "");
				editor.putString("phone1", "");
				editor.putString("usertype", "");
				editor.putString("password", "");
				editor.commit();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						// 注销登陆
						SDKCoreHelper.logout();
						// 关闭接收推送消息
						JPushInterface.stopPush(getApplicationContext());
						Utils.logot(Accountset.this);
						Intent intent = new Intent(Accountset.this,
								LoginActivity.class);
						intent.putExtra("shifoutuichu", 1);
						intent.putExtra("loadingLogin", true);
						startActivity(intent);
					}
				}, 100);
			}
		});
	}

	@Override
	public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
	}

	/**
	 * Every reply is parsed with fastjson from ret.getObject().toString(); getIntValue gives 0 for
	 * a missing status, so an absent status takes the same branch as status 0.
	 */
	public void onActionSuccess(int actionId, ResponseParam ret) {
		switch (actionId) {
		case 0:
			JSONObject jsonObject = JSONObject.parseObject(ret.getObject()
					.toString());
			int status = jsonObject.getIntValue("status");
			final String msg = jsonObject.getString("msg");
			JSONObject version = jsonObject.getJSONObject("version");
			try {
				// A missing version object is taken to mean there is nothing newer.
				if (null == version) {
					Utils.MyToast(Accountset.this, "已是最新版本");
				} else {
					// The fastjson object, which is a Map, is passed to org.json to read
					// versionName; getString on it throws JSONException when that key is absent,
					// and the catch below prints the exception.
					final org.json.JSONObject object = new org.json.JSONObject(version);
					final String url = version.getString("url");
					if (status == 1) {
						// The update dialog appears only when status is 1 and msg matches the
						// exact new-version text. Any other msg with status 1 shows the up-to-date
						// toast, and other statuses show nothing.
						if (msg.equals("有新的版本")) {
							Utils.MySimpleDialog.SimpleDialog1(
									checkversion,
									Accountset.this,
									"软件更新",
									"当前版本:" + versionname + "\n"
											+ "发现新的版本:"
											+ object.getString("versionName")
											+ "\n" + "是否更新",
									new OnClickListener() {
										public void onClick(View arg0) {
											Intent intent = new Intent();
											intent.setAction("android.intent.action.VIEW");
											Uri content_url = Uri.parse(url);
											intent.setData(content_url);
											// The stock browser activity is targeted first. If it
											// is not installed, resolveActivity returns null, the
											// component is cleared, and any app that handles VIEW
											// for the URL is used.
											intent.setClassName(
													"com.android.browser",
													"com.android.browser.BrowserActivity");
											if (intent.resolveActivity(getPackageManager()) == null) {
												intent.setComponent(null);
											}
											startActivity(intent);
											Utils.MySimpleDialog.cancleDialog(1,
													true);
										}
									}, new OnClickListener() {
										public void onClick(View arg0) {
											Utils.MySimpleDialog.cancleDialog(1,
													true);
										}
									}, "确定", "取消", 0);
						} else {
							Utils.MyToast(Accountset.this, "已是最新版本");
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 333:
			JSONObject jsonObject3 = JSONObject.parseObject(ret.getObject()
					.toString());
			int status3 = jsonObject3.getIntValue("status");
			String msg3 = jsonObject3.getString("msg");
			// On success the row switches to reset mode, so the next tap opens the appeal dialog,
			// and the exist flags of Lq, BaozhengjinLq and ModouFirst are set.
			if (status3 == 1) {
				account_zhifumima.setText("重置支付密码");
				isexit = 1;
				Lq.exist = true;
				BaozhengjinLq.exist = true;
				ModouFirst.exist = true;
				Utils.MyToast(Accountset.this, msg3);
			} else if (status3 == 0) {
				Utils.MyToast(Accountset.this, msg3);
			}
			break;
		case 111:
			JSONObject jsonObject1 = JSONObject.parseObject(ret.getObject()
					.toString());
			int status1 = jsonObject1.getIntValue("status");
			if (status1 == 1) {
				// exist decides the mode: true gives isexit 1, false gives 0. A status other than
				// 1 leaves isexit unchanged and shows the server's msg.
				if (jsonObject1.getBooleanValue("exist")) {
					isexit = 1;
					account_zhifumima.setText("重置支付密码");
				} else {
					isexit = 0;
					account_zhifumima.setText("设置支付密码");
				}
			} else {
				Utils.MyToast(Accountset.this, jsonObject1.getString("msg"));
			}
			break;
		case 222:
			JSONObject jsonObject2 = JSONObject.parseObject(ret.getObject()
					.toString());
			int status2 = jsonObject2.getIntValue("status");
			String msg2 = jsonObject2.getString("msg");
			// With status 1, a toast appears only for the exact success text; status 0 shows any
			// msg, and other statuses are silent.
			if (status2 == 1) {
				if (msg2.equals("提交成功")) {
					Utils.MyToast(Accountset.this, msg2);
				}
			} else if (status2 == 0) {
				Utils.MyToast(Accountset.this, msg2);
			}
			break;
		}
	}

	public void onActionFailed(int actionId, int resultCode) {

	}

	public void onActionException(int actionId, String exception) {
	}
}
