/*
 * Startup screen that sets shared layout sizes, waits for a Tencent location fix, then sends the
 * user to the guide, login or main screen. onCreate asks for location updates. onLocationChanged
 * saves the city and calls start; after a failed fix it calls start two seconds later. start
 * checks the network and the stored version, then either opens LeadActivity or, going by the saved
 * login state, runs login() or the guest path. login() reports device info and, while the session
 * is unexpired, sends a login request whose reply reaches onActionSuccess, which saves the user,
 * registers the JPush alias and tags, and opens MainActivity.
 */
package activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import application.ECApplication;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.util.ActionHelper;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.example.load1.LoginActivity;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.core.ClientUser;
import com.yuntongxun.ecdemo.storage.ContactSqlManager;
import com.yuntongxun.ecdemo.storage.IMessageSqlManager;
import com.yuntongxun.ecdemo.ui.SDKCoreHelper;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;
import com.yuntongxun.ecsdk.ECInitParams;

import fragments.MainFragment_USER;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import models.Login;

import my.test.models_app.R;

import tools.ExampleUtil;
import tools.MD5Util;
import tools.ParseHelper;
import tools.Utils;

public class LoadingActivity extends Activity implements OnActionListener,
		TencentLocationListener {

	/**
	 * Passed to the ClientUser built after a successful auto-login.
	 */
	ECInitParams.LoginAuthType mLoginAuthType = ECInitParams.LoginAuthType.NORMAL_AUTH;

	/**
	 * Saved login state, read once in onCreate; start compares it with "login" and "logot" to
	 * choose the path.
	 */
	String login1;
	String versionName;
	int versionCode;
	PackageManager manager;
	PackageInfo info = null;
	String city = "";
	String county = "";
	String addressDetail = "";
	private String imei = "";
	/**
	 * Set by the first location callback, success or error; onPause uses it to tell whether a fix
	 * is still pending.
	 */
	private boolean locationReceived = false;
	/**
	 * True when onPause removed updates before any fix arrived, so onResume knows to request them
	 * again.
	 */
	private boolean locationPaused = false;

	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ECApplication.addActivity(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Utils.SCREEN_HEIGHT = dm.heightPixels;
		Utils.SCREEN_WIDTH = dm.widthPixels;
		Utils.TITLE_WIDTH = Utils.SCREEN_WIDTH;
		Utils.MoJieItem_WIDTH = Utils.SCREEN_WIDTH;
		// Item height is 2/27 of the screen height with integer division, e.g. 1920 px gives
		// 3840/27 = 142.
		Utils.MoJieItem_HEIGHT = Utils.SCREEN_HEIGHT * 2 / 27;
		// Title height keeps the 110:1294 ratio, e.g. 1920 px gives 211200/1294 = 163.
		Utils.TITLE_HEIGHT = Utils.SCREEN_HEIGHT * 110 / 1294;
		// requestWindowFeature must run before setContentView below, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(134217728);
		getWindow().addFlags(67108864);
		// 读取设备IMEI，随用户信息一起上报
		TelephonyManager mTelephonyMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		imei = mTelephonyMgr.getDeviceId();

		setContentView(R.layout.loading);
		SharedPreferences sharedPreferences = getSharedPreferences("login",
				Utils.LoginShareMode);
		String address = sharedPreferences.getString("address", "");
		// Defaults to "logot" when no state is saved, so a first launch takes the guest path.
		login1 = sharedPreferences.getString("login", "logot");
		// Seeds the shared address from the last saved city, so it has a value even if this
		// launch's fix fails.
		Utils.ADDRESS = address;

		TencentLocationRequest request = TencentLocationRequest.create();
		request.setRequestLevel(3);
		TencentLocationManager locationManager = TencentLocationManager
				.getInstance(this);
		// Results arrive in onLocationChanged, and the routing flow in start begins only from
		// there.
		locationManager.requestLocationUpdates(request, this);
	}

	/**
	 * Reads the saved login state and session times, reports device info, then either sends an
	 * auto-login request or opens LoginActivity.
	 */
	private void login() {
		SharedPreferences sharedPreferences = getSharedPreferences("login",
				Utils.LoginShareMode);
		String login = sharedPreferences.getString("login", "logot");
		long expiresIn = sharedPreferences.getLong("expiresIn", 0);
		long lastTime = sharedPreferences.getLong("lastTime", 0);
		// "logot" clears the user id and VIP level; "login" restores the saved id; any other value
		// keeps whatever Utils already holds.
		if (login.equals("logot")) {
			Utils.USERID = 0;
			Utils.Vip = 0;
		} else if (login.equals("login")) {
			Utils.USERID = sharedPreferences.getInt("userId", 0);
		}
		HashMap<String, String> map = new HashMap();
		map.put("user_id", "" + Utils.USERID);

		// Spaces are stripped from the device model before it is sent.
		String type = Build.MODEL;
		type = type.replaceAll(" ", "");
		map.put("phone_type", type.trim() + "");
		map.put("system_version", "Android" + Build.VERSION.RELEASE);
		map.put("imei", imei);

		ActionHelper.request(0, 10, Utils.MoJieServletClass.collectUserInfoServlet, map,
				this);

		MainFragment_USER.flag = true;
		Utils.NICK_NAME = sharedPreferences.getString("userNickName", "");
		Utils.USERHEADURL = sharedPreferences.getString("userHeadUrl",
				"http://img.app.example//images/headphoto/default.png");
		// Kept in the phone field, which onActionSuccess later uses as the messaging account; an
		// empty value means no saved account, so auto-login is skipped.
		phone = sharedPreferences.getString("phone", "");
		if (phone == null || phone.equals("")) {
			Intent loginIntent = new Intent(LoadingActivity.this, LoginActivity.class);
			loginIntent.putExtra("loadingLogin", true);
			startActivity(loginIntent);
			finish();
		} else {
			long lastTimeadd = Calendar.getInstance().getTimeInMillis();
			// The session is valid while elapsed time is below expiresIn. E.g. lastTime 1,000,000,
			// now 1,600,000, expiresIn 500,000: 600,000 is not below 500,000, so the expired
			// branch runs; with no saved expiresIn (0) it runs for any non-negative elapsed time.
			if (lastTimeadd - lastTime < expiresIn) {
				ActionGet ag = new ActionGet(0,
						Utils.MoJieServletClass.loginServlet);
				SharedPreferences settings = LoadingActivity.this.getSharedPreferences(
						"setting", Context.MODE_PRIVATE);
				// These credentials come from the "setting" file, not "login"; this local phone
				// shadows the field set above.
				String phone = settings.getString("phone", "");
				String password = settings.getString("password", "");
				ag.setString("usercode", phone);
				// The password is sent as its MD5 digest; the reply comes back to onActionSuccess
				// or onActionException through this listener.
				ag.setString("password", MD5Util.MD5(password));
				ag.setOnActionListener(LoadingActivity.this);
				ag.startAction();
			} else {
				Utils.MyToast(LoadingActivity.this, "登陆过期，请重新登录");
				SharedPreferences sharedPreferencesCache = getSharedPreferences("setting", Context.MODE_PRIVATE);
				Editor msharedPreferencesCache = sharedPreferencesCache.edit();
				// Clearing "setting" drops the saved credentials, so later launches cannot
				// auto-login until the user signs in again.
				msharedPreferencesCache.clear();
				msharedPreferencesCache.commit();
				sharedPreferences.edit().putInt("userId", 0).commit();
				sharedPreferences.edit().putString("login", "logot").commit();

				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent i = new Intent(LoadingActivity.this, LoginActivity.class);
						i.putExtra("loadingLogin", true);
						startActivity(i);
						LoadingActivity.this.finish();
					}
				}, 100);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// JPush pause and resume calls are paired with the activity lifecycle.
		JPushInterface.onPause(this);
		TencentLocationManager locationManager = TencentLocationManager
				.getInstance(this);
		// Updates stop on every pause; if none has arrived yet, the flag below makes onResume
		// restart them so start still gets called.
		locationManager.removeUpdates(this);
		locationPaused = !locationReceived;
		super.onPause();

	}

	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		super.onResume();
		// Only a pause that cut off a pending fix triggers a new request, so resuming after the
		// fix does not start the flow twice.
		if (locationPaused) {
			locationPaused = false;
			TencentLocationRequest request = TencentLocationRequest.create();
			request.setRequestLevel(3);
			TencentLocationManager.getInstance(this).requestLocationUpdates(request, this);
		}
	}

	/**
	 * Queues a fixed tag set for JPush registration through mHandler.
	 */
	private void setTag() {
		String tag = "Android";
		// 检查 tag 的有效性
		if (TextUtils.isEmpty(tag)) {
			return;
		}
		// ","隔开的多个 转换成 Set
		String[] sArray = tag.split(",");
		// The fixed "Android" string has no comma, so the set holds one item; any invalid item
		// cancels the whole set.
		Set<String> tagSet = new LinkedHashSet<String>();
		for (String sTagItme : sArray) {
			if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
				return;
			}
			tagSet.add(sTagItme);
		}

		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
	}

	/**
	 * Empty or invalid aliases are dropped without registering anything; guests pass "youke".
	 */
	private void setAlias(String phone) {
		String alias = phone;
		if (TextUtils.isEmpty(alias)) {
			return;
		}
		if (!ExampleUtil.isValidTagAndAlias(alias)) {
			return;
		}

		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}

	private String phone;

	/*************************** 网络回调函数 ********************************/

	@Override
	public void onActionSuccess(int ActionID, ResponseParam ret) {
		// Handles replies for action ID 0: status 0 resets the session, status 1 sets up the
		// signed-in user, other status values do nothing.
		Login login;
		switch (ActionID) {
		case 0:
			SharedPreferences sharedPreferences1 = getSharedPreferences(
					"login", Utils.LoginShareMode);
			login = ParseHelper.parJsonLogin(ret.getObject().toString());
			int status = login.getStatus();
			// 自动登录失败，清除缓存后转到登录页
			if (status == 0) {
				// On rejection, saved credentials, user id and login state are wiped, the server's
				// message is shown, and LoginActivity opens after 500 ms.
				Utils.MyToast(LoadingActivity.this, login.getMsg() + ",请重新登录");
				SharedPreferences sharedPreferencesCache = getSharedPreferences(
						"setting", Context.MODE_PRIVATE);
				Editor msharedPreferencesCache = sharedPreferencesCache.edit();
				msharedPreferencesCache.clear();
				msharedPreferencesCache.commit();
				sharedPreferences1.edit().putInt("userId", 0).commit();
				sharedPreferences1.edit().putString("login", "logot").commit();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent i = new Intent(LoadingActivity.this, LoginActivity.class);
						i.putExtra("loadingLogin", true);
						startActivity(i);
						LoadingActivity.this.finish();
					}
				}, 500);

				break;
			}
			// 自动登陆成功的用户
			else if (status == 1) {
				SharedPreferences sharedPreferences = getSharedPreferences("login", Utils.LoginShareMode);
				Editor mShared = sharedPreferences.edit();
				mShared.putString("login", "login");
				// These Utils fields become the signed-in identity for the rest of the app;
				// is_sign is copied only when present, so a missing value keeps the old one.
				Utils.NICK_NAME = login.getResult().getNick_name();
				Utils.USERID = login.getResult().getUserid();
				Utils.ACCESS_TOKEN = login.getResult().getAccess_token();
				Utils.USERHEADURL = login.getResult().getHead_url();
				Utils.Vip = login.getResult().getVip();
				if (login.getResult().getIs_sign() != null) {
					Utils.isSign = login.getResult().getIs_sign();
				}
				mShared.putString("userNickName", Utils.NICK_NAME);
				mShared.putInt("userId", Utils.USERID);
				mShared.putString("userHeadUrl", Utils.USERHEADURL);
				mShared.commit();
				// The account is the phone field read in login() from the "login" file.
				final String userAccout = phone;
				ClientUser clientUser = new ClientUser(userAccout);
				clientUser.setAppKey(Utils.AppKey);
				clientUser.setAppToken(Utils.Token);
				clientUser.setUserName(Utils.NICK_NAME);
				clientUser.setLoginAuthType(mLoginAuthType);
				CCPAppManager.setClientUser(clientUser);
				// An existing local contact for this account gets the current id, nickname and
				// head URL; otherwise checkContact receives the same data.
				ECContacts contact = ContactSqlManager.getContact(userAccout);
				if (contact != null) {
					contact.setMojieId(Utils.USERID);
					contact.setNickname(Utils.NICK_NAME);
					contact.setRemark(Utils.USERHEADURL);
					ContactSqlManager.updateContactPhoto(contact);
				}else{
					IMessageSqlManager.checkContact(userAccout, Utils.NICK_NAME, Utils.USERHEADURL, Utils.USERID, Utils.Vip);
				}
				SharedPreferences sharedPreferencesCache = getSharedPreferences(
						"setting", Context.MODE_PRIVATE);
				// Push resumes unless the user turned it off; a missing setting counts as on.
				boolean openflag = sharedPreferencesCache.getBoolean(
						"jpushopenflag", true);
				if (openflag) {
					JPushInterface.resumePush(getApplicationContext());
				}
				setTag();
				setAlias(userAccout);
				// Messaging SDK init runs in forced login mode before MainActivity opens.
				SDKCoreHelper.init(this, ECInitParams.LoginMode.FORCE_LOGIN);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						MainFragment_USER.flag = true;
						startActivity(new Intent(LoadingActivity.this,
								MainActivity.class));
						SharedPreferences.Editor edit = sharedPreferences
								.edit();
						long currentTime = Calendar.getInstance()
								.getTimeInMillis();
						// lastTime is refreshed only after a successful auto-login, so each such
						// launch restarts the expiry window checked in login().
						edit.putLong("lastTime", currentTime);
						edit.commit();
						finish();
					}
				}, 500);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Failures are handled like exceptions, with the state code passed as the message.
	 */
	@Override
	public void onActionFailed(int ActionID, int state) {
		onActionException(ActionID, String.valueOf(state));
	}

	/**
	 * For action ID 0 a dialog is shown whatever the message; its first button calls
	 * ECApplication.finishActivity and closes the dialog, its second does nothing.
	 */
	@Override
	public void onActionException(int ActionID, String msg) {
		switch (ActionID) {
		case 0:
			Utils.MySimpleDialog.SimpleDialog5(null, LoadingActivity.this, "温馨提示",
					"服务器在上班途中走丢，我们正在抓紧找回，请稍后再试",
					new View.OnClickListener() {

						@Override
						public void onClick(View paramView) {
							ECApplication.finishActivity();
							Utils.MySimpleDialog.cancleDialog(5, true);
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View paramView) {

						}
					}, "拜拜", "暂不开启");
		default:
			break;
		}
	}

	@Override
	public void onLocationChanged(TencentLocation arg0, int error, String arg2) {
		// Set before the error check, so a failed fix also counts as received for onPause.
		locationReceived = true;
		if (error == TencentLocation.ERROR_OK) {
			city = arg0.getCity();
			county = arg0.getDistrict();
			// Province, city and district joined with no separator form the detail string.
			addressDetail = arg0.getProvince() + arg0.getCity()
					+ arg0.getDistrict();
			SharedPreferences sharedPreferences = getSharedPreferences("login",
					Utils.LoginShareMode);
			Editor mEditor = sharedPreferences.edit();
			mEditor.putString("address", city);
			mEditor.putString("addressDetail", addressDetail);
			mEditor.putString("county", county);
			mEditor.commit();
			// Read back from the file just written, so it equals the new city.
			Utils.ADDRESS = sharedPreferences.getString("address", "");

			// Updates are removed right after start, so one fix starts the flow once.
			start();
			TencentLocationManager locationManager = TencentLocationManager
					.getInstance(this);
			locationManager.removeUpdates(this);

		} else {

			TencentLocationManager locationManager = TencentLocationManager
					.getInstance(this);
			locationManager.removeUpdates(this);
			// A failed fix still continues after two seconds, with the address left at its saved
			// value.
			Handler mHandler = new Handler();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					start();
				}
			}, 2000);

		}

	}

	@Override
	public void onStatusUpdate(String arg0, int arg1, String arg2) {

	}

	/**
	 * Needs a network connection; without one, a dialog offers to enable mobile data and retry.
	 * The saved version name picks the route: a new or first install opens the guide, a known
	 * version opens it once if islead was never set, and after that the saved login state picks
	 * login() or the guest path, each after 500 ms.
	 */
	private void start() {
		if (Utils.isNetworkConnected(LoadingActivity.this)) {
			getVersionInfo();
			SharedPreferences sharedPreferences1 = getSharedPreferences("lead",
					Context.MODE_PRIVATE);
			String versionNameCache = sharedPreferences1.getString(
					"versionName", "");
			boolean islead = sharedPreferences1.getBoolean("islead", false);
			// If getVersionInfo failed, versionName is null and this comparison is false, so the
			// guide opens.
			if (versionNameCache.equals(versionName)) {
				if (!islead) {
					Editor mEditor = sharedPreferences1.edit();
					mEditor.putBoolean("islead", true);
					mEditor.commit();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							finish();
							startActivityForResult(new Intent(
									LoadingActivity.this, LeadActivity.class), 0);
						}
					}, 500);
				} else {
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// A value other than "login" or "logot" starts no screen.
							if (login1.trim().equals("login")) {
								login();
							} else if (login1.trim().equals("logot")) {
								// Guests are reported with user id 0, get the fixed tag and the
								// alias "youke", and go straight to MainActivity.
								Utils.USERID = 0;
								HashMap<String, String> map = new HashMap();
								map.put("user_id", "" + Utils.USERID);
								Utils.Vip = 0;
								JPushInterface.resumePush(getApplicationContext());
								setTag();
								setAlias("youke");
								String type = Build.MODEL;
								type = type.replaceAll(" ", "");
								map.put("phone_type", type.trim() + "");
								map.put("system_version", "Android"
										+ Build.VERSION.RELEASE);
								map.put("imei", imei);

								ActionHelper.request(0, 10, Utils.MoJieServletClass.collectUserInfoServlet, map,
										LoadingActivity.this);

								Intent intent = new Intent(LoadingActivity.this, MainActivity.class);
								startActivity(intent);
								finish();
							}
						}
					}, 500);
				}
			} else {
				// Saves the current version so the next launch takes the known-version branch.
				Editor mEditor = sharedPreferences1.edit();
				mEditor.putBoolean("islead", true);
				mEditor.putInt("versionCode", versionCode);
				mEditor.putString("versionName", versionName);
				mEditor.commit();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
						startActivityForResult(new Intent(LoadingActivity.this,
								LeadActivity.class), 0);
					}
				}, 500);

			}
		} else {
			Utils.MySimpleDialog.SimpleDialog1(null, LoadingActivity.this,
					"温馨提示", "你可能还没打开网络，请求打开数据流量", new View.OnClickListener() {

						@Override
						public void onClick(View paramView) {
							// Enables mobile data, then retries start after two seconds; if still
							// offline, the dialog appears again.
							Utils.setDataConnectionState(LoadingActivity.this,
									true);
							Handler mHandler = new Handler();
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									start();
								}
							}, 2000);
							Utils.MySimpleDialog.cancleDialog(1, true);
						}
					}, new View.OnClickListener() {

						@Override
						public void onClick(View paramView) {
							Utils.MySimpleDialog.cancleDialog(1, true);
							// The second button closes the dialog and calls
							// ECApplication.finishActivity.
							ECApplication.finishActivity();
						}
					}, "马上开启", "暂不开启", 0);
		}

	}

	/**
	 * 获取App版本信息
	 */

	public void getVersionInfo() {
		// On NameNotFoundException, versionCode and versionName keep their previous values, which
		// are 0 and null on the first call.
		manager = getPackageManager();
		try {
			PackageInfo packageInfo = this.manager.getPackageInfo(getPackageName(), 0);
			versionCode = packageInfo.versionCode;
			versionName = packageInfo.versionName;
		} catch (NameNotFoundException e1) {
			e1.printStackTrace();
		}

	}

	// 极光调用配置↓:

	// for push

	private static final int MSG_SET_ALIAS = 1001;
	private final static int MSG_SET_TAGS = 1002;

	/**
	 * Bound to the main thread's looper, since the field is set while the activity is constructed;
	 * each message carries either an alias string or a tag set, and the other argument is passed
	 * as null.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				JPushInterface.setAliasAndTags(getApplicationContext(),
						(String) msg.obj, null, mAliasCallback);
				break;
			case MSG_SET_TAGS:
				JPushInterface.setAliasAndTags(getApplicationContext(), null,
						(Set<String>) msg.obj, mTagsCallback);
				break;
			default:
			}
		}
	};

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// Code 0 needs no action; code 6002 resends the same alias after 60,000 ms if the
			// device is connected; other codes only build a message string.
			switch (code) {
			case 0:

				break;
			case 6002:
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(
							MSG_SET_ALIAS, alias), 1000 * 60);
				}
				break;
			default:
				String logs = "Failed with errorCode = " + code;

			}

		}

	};

	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// Handled like the alias callback, but the tag set is resent after 60 seconds.
			switch (code) {
			case 0:
				break;
			case 6002:
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_TAGS, tags),
							1000 * 60);
				}
				break;
			default:
				String logs = "Failed with errorCode = " + code;
			}

		}

	};
	// 极光配置结束↑:

}
