/*
 * Shows a four-page swipeable intro and keeps a radio group in step with the pager. Tapping the
 * commit image on the last page reads the stored "login" state and either runs an auto-login or
 * enters the main screen as a guest. The auto-login sends the saved credentials through ActionGet
 * with this activity as listener. onActionSuccess then stores the user data, updates the contact
 * database, resumes push, sets the tag and alias, initialises the SDK and opens MainActivity;
 * failures send the user to the login screen. Tag and alias requests pass through mHandler
 * messages, and their callbacks re-queue them after a timeout.
 */
package activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.util.ActionHelper;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.core.ClientUser;
import com.yuntongxun.ecdemo.storage.ContactSqlManager;
import com.yuntongxun.ecdemo.storage.IMessageSqlManager;
import com.yuntongxun.ecdemo.ui.SDKCoreHelper;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;
import com.yuntongxun.ecsdk.ECInitParams;

import fragments.MainFragment_USER;

import java.util.ArrayList;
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

public class LeadActivity extends BaseActivity implements OnActionListener {
	ViewPager viewPager;
	RadioGroup radioGroup;
	MyPagerAdapter adapter;
	/**
	 * Read once in onCreate: "login" leads to auto-login, "logot" (also the default) to guest
	 * entry, and any other value does neither, though the activity still finishes 500 ms later.
	 */
	String login1 ;

	/**
	 * Handed to the ClientUser built after a successful login.
	 */
	ECInitParams.LoginAuthType mLoginAuthType = ECInitParams.LoginAuthType.NORMAL_AUTH;
	private String phone;
	/**
	 * Set just before the login action starts; openLoginAfterFailure acts only while it is true
	 * and clears it, so one failed auto-login opens the login screen once.
	 */
	private boolean autoLoginPending;

	/**
	 * The stored login state and IMEI are read here, before any page exists, because the commit
	 * click later relies on both fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leadactivity_ui);
		SharedPreferences login = getSharedPreferences("login",
				Utils.LoginShareMode);
		String address = login.getString("address", "");
		login1 = login.getString("login", "logot");
		// Copies the saved address into the shared Utils field, defaulting to the empty string
		// when none was stored.
		Utils.ADDRESS = address;
		// 获取手机的IMEI号
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		imei = telephonyManager.getDeviceId();

		findView();
		setListener();

	}

	private void setListener() {
		// This listener is empty, so syncing runs only from pager to radio group, never the other
		// way.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Checks the radio button at the same index as the page, so the group needs at least
			// as many children as there are pages (four here).
			@Override
			public void onPageSelected(int arg0) {
				((RadioButton) radioGroup.getChildAt(arg0)).setChecked(true);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	private void findView() {
		viewPager = (ViewPager) findViewById(R.id.leadViewpager);
		radioGroup = (RadioGroup) findViewById(R.id.leadViewpagerradioGroup);
		// The count must not exceed the four drawables in res, or res[i] throws for the extra
		// pages.
		adapter = new MyPagerAdapter(4);
		adapter.notifyDataSetChanged();
		viewPager.setAdapter(adapter);

	}

	/**
	 * Pages are inflated once and kept in dataArrayList; instantiateItem adds the stored view and
	 * returns it as the key, so isViewFromObject can compare by identity.
	 */
	class MyPagerAdapter extends PagerAdapter {
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			// Removes the view from the container only, and the list keeps it, so the same view
			// can be added again when the page returns.
			container.removeView(dataArrayList.get(position));
		}

		public ArrayList<View> getDataArrayList() {
			return dataArrayList;
		}

		public void setDataArrayList(ArrayList<View> dataArrayList) {
			this.dataArrayList = dataArrayList;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(dataArrayList.get(position));
			return dataArrayList.get(position);
		}

		@Override
		public int getCount() {
			// Returns zero when the list is null, which is the state left by the no-argument
			// constructor.
			return dataArrayList == null ? 0 : dataArrayList.size();
		}

		public MyPagerAdapter() {

		}

		ArrayList<View> dataArrayList;

		public MyPagerAdapter(int number) {
			dataArrayList = new ArrayList<View>();
			LayoutInflater inflater = LayoutInflater.from(LeadActivity.this);
			int res[] = new int[] { R.drawable.lead1, R.drawable.lead2,
					R.drawable.lead3, R.drawable.lead4 };
			for (int i = 0; i < number; i++) {
				// Only the last page gets the visible commit image and its click handler, and
				// every other page shows just its picture.
				if (i == number - 1) {
					View view = inflater.inflate(R.layout.leadimage, null);
					ImageView tView = (ImageView) view
							.findViewById(R.id.leadImage1);
					tView.setImageResource(res[i]);
					ImageView commitView = (ImageView) view
							.findViewById(R.id.leadImage2commit);
					commitView.setImageResource(R.drawable.leadcommit);
					commitView.setVisibility(View.VISIBLE);
					commitView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The work is posted with a 1 ms delay to the looper of the thread
							// that created the Handler, which is the UI thread inside onClick.
							new Handler().postDelayed(new Runnable() {
								public void run() {
									if(login1.trim().equals("login")){
										login();
									}else if(login1.trim().equals("logot")){
										// Guest path: user id 0, push resumed, tag "Android",
										// alias "youke", device info sent to the collection
										// servlet, then MainActivity opens.
										Utils.USERID = 0;
										HashMap<String, String> paramz = new HashMap<String, String>();
										paramz.put("user_id",
												Utils.USERID + "");
										JPushInterface.resumePush(getApplicationContext());
										setTag();
										setAlias("youke");
										// 手机型号，去掉其中的空格
										String phone_type = Build.MODEL
												.replaceAll(" ", "");
										paramz.put("phone_type",
												phone_type.trim() + "");
										paramz.put("system_version", "Android"+ Build.VERSION.RELEASE);
										paramz.put("imei", imei); //imei号
										ActionHelper
												.request(0,
														10,
														Utils.MoJieServletClass.collectUserInfoServlet,
														paramz, LeadActivity.this);
										Intent intent = new Intent(LeadActivity.this, MainActivity.class);
										startActivity(intent);
									}
									// Both branches end here, so this activity finishes 500 ms
									// later even when login() has opened the login screen.
									new Handler().postDelayed(new Runnable() {
										public void run() {
											LeadActivity.this.finish();
										}
									}, 500);
								}
							}, 1);
						}
					});
					dataArrayList.add(view);

				} else {
					View view = inflater.inflate(R.layout.leadimage, null);
					ImageView tView = (ImageView) view
							.findViewById(R.id.leadImage1);
					tView.setImageResource(res[i]);
					dataArrayList.add(view);
				}
			}
		}
	}

	private String imei;


 

	/**
	 * 自动登录
	 */
	private void login() {
		// 拿到用户的登录状态（login：已登录，logot：未登录或已注销）
		SharedPreferences shareLogin = getSharedPreferences("login",
				Utils.LoginShareMode);
		String login = shareLogin.getString("login", "logot");
		// Both default to 0, so with nothing saved nowTime - 0 < 0 is false and the expired branch
		// runs.
		long expiresIn = shareLogin.getLong("expiresIn", 0);
		long lastTime = shareLogin.getLong("lastTime", 0);

		if (login.equals("logot")) { // 未登录
			Utils.USERID = 0; // 游客的USERID为0
		} else if (login.equals("login")) { // 已登录，使用保存的USERID
			// A missing userId falls back to 0, the same id a guest gets.
			Utils.USERID = shareLogin.getInt("userId", 0); 
		}

		HashMap<String, String> paramz = new HashMap<String, String>();
		paramz.put("user_id", Utils.USERID + "");
		// 手机型号，去掉其中的空格
		String phone_type = Build.MODEL.replaceAll(" ", "");
		paramz.put("phone_type", phone_type.trim() + "");
		paramz.put("system_version", "Android" + Build.VERSION.RELEASE);
		paramz.put("imei", imei); //imei号
		ActionHelper.request(0, 10,
				Utils.MoJieServletClass.collectUserInfoServlet, paramz,
				LeadActivity.this);

		// Set before the phone check, so the flag is raised even when the user ends up on the
		// login screen.
		MainFragment_USER.flag = true;
		Utils.NICK_NAME = shareLogin.getString("userNickName", "");
		Utils.USERHEADURL = shareLogin.getString("userHeadUrl",
				"http://img.example//images/headphoto/default.png");
		phone = shareLogin.getString("phone", "");
		// No saved phone means no auto-login; the login screen opens and is told it came from the
		// loading flow.
		if (phone == null || phone.equals("")) { // 没有保存手机号，不自动登录
			Intent intent = new Intent(LeadActivity.this, com.example.load1.LoginActivity.class);
			intent.putExtra("loadingLogin", true);
			startActivity(intent);
		} else {
			// 拿到当前时间
			Calendar cal = Calendar.getInstance();
			long nowTime = cal.getTimeInMillis();

			// 如果  当前时间距上次登录时间间隔小于过期时间，那么该登录就有效（实现免登陆）
			if (nowTime - lastTime < expiresIn) {
				ActionGet ac = new ActionGet(0,
						Utils.MoJieServletClass.loginServlet);
				// 拿到用户名（手机号）与密码
				SharedPreferences settings = getSharedPreferences("setting", 0);
				String phoneSettings = settings.getString("phone", "");
				String passwordSettings = settings.getString("password", "");
				ac.setString("usercode", phoneSettings);
				// The password is sent as its MD5 hash.
				ac.setString("password", MD5Util.MD5(passwordSettings));
				ac.setOnActionListener(LeadActivity.this);
				// Raised before startAction so that a failure callback arriving at any point sees
				// it.
				autoLoginPending = true;
				ac.startAction();
			} else { // 登录过期，需要重新登录
				Utils.MyToast(LeadActivity.this, "登陆过期，请重新登录");
				//清空密码
				SharedPreferences settings = getSharedPreferences("setting", 0);
				SharedPreferences.Editor editor = settings.edit();
				editor.clear();
				editor.commit();
				shareLogin.edit().putString("login", "logot").commit();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(LeadActivity.this, com.example.load1.LoginActivity.class);
						intent.putExtra("loadingLogin", true);
						startActivity(intent);
						finish();
					}
				}, 500);
			}

		}
	}




	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		// Only action id 0 is handled; success for any other id is ignored.
		switch (actionId) {
		case 0: // 登录结果
			final SharedPreferences shareLogin = getSharedPreferences("login", Utils.LoginShareMode);
			String json = ret.getObject().toString();
			final Login login = ParseHelper.parJsonLogin(json); 
			int status = login.getStatus();
			// Status 0 clears the saved settings, marks the user logged out and reopens login
			// after 500 ms; a status other than 0 or 1 does nothing.
			if (status == 0) { // 登陆错误
				Utils.MyToast(LeadActivity.this,
						login.getMsg() + ",请重新登录");
				//清空密码
				SharedPreferences settings = getSharedPreferences("setting", 0);
				SharedPreferences.Editor editor = settings.edit();
				editor.clear();
				editor.commit();
				shareLogin.edit().putString("login", "logot").commit();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent intent = new Intent(LeadActivity.this,
								com.example.load1.LoginActivity.class);
						intent.putExtra("loadingLogin", true);
						startActivity(intent);
						finish();
					}
				}, 500);
			} else if (status == 1) { // 登录成功
				// 拿到登录的用户的信息，并存储下来
				SharedPreferences shareLogin1 =getSharedPreferences("login", Utils.LoginShareMode);
				SharedPreferences.Editor edit = shareLogin1.edit();
				// The success branch rewrites the stored state to "login" and saves nickname, user
				// id and head URL for the next launch.
				edit.putString("login", "login");
				Utils.NICK_NAME = login.getResult().getNick_name();
				Utils.USERID = login.getResult().getUserid();
				Utils.ACCESS_TOKEN = login.getResult().getAccess_token();
				Utils.USERHEADURL = login.getResult().getHead_url();
				Utils.Vip = login.getResult().getVip();
				Utils.isSign = login.getResult().getIs_sign();//是否签到了
				edit.putString("userNickName", Utils.NICK_NAME);
				edit.putInt("userId", Utils.USERID);
				edit.putString("userHeadUrl", Utils.USERHEADURL);
				edit.commit();
				
				// ------------------------------------------连接容联服务
				//拿到用户名（手机号），作为容联的账号
				String userphone = phone;
				ClientUser currentUser = new ClientUser(userphone);
				currentUser.setAppKey(Utils.AppKey);
				currentUser.setAppToken(Utils.Token);
				currentUser.setUserName(Utils.NICK_NAME);
				currentUser.setLoginAuthType(mLoginAuthType);
				CCPAppManager.setClientUser(currentUser);
				ECContacts contact = ContactSqlManager.getContact(userphone);
				//如果该好友已经存在数据库中
				if (contact != null) {
					contact.setMojieId(Utils.USERID);
					contact.setNickname(Utils.NICK_NAME);
					contact.setRemark(Utils.USERHEADURL);
					contact.setVip(Utils.Vip);
					ContactSqlManager.updateContactPhoto(contact);
				} else { //否则插入数据库中
					IMessageSqlManager.checkContact(userphone, Utils.NICK_NAME, Utils.USERHEADURL,Utils.USERID,Utils.Vip );
				}
				// 如果设置中开启了极光推送，就恢复推送
				SharedPreferences shareSet = getSharedPreferences("setting", 0);
				// Defaults to true, so push resumes unless the user turned it off in settings.
				boolean isPush = shareSet.getBoolean("jpushopenflag", true);
				if (isPush) {
					JPushInterface.resumePush(getApplicationContext());
				}
				// 设置标签与别名
				setTag();
				setAlias(userphone);
				// 初始化云通讯服务
				SDKCoreHelper.init(LeadActivity.this, ECInitParams.LoginMode.FORCE_LOGIN);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						MainFragment_USER.flag = true; 
						startActivity(new Intent(LeadActivity.this,MainActivity.class));
						SharedPreferences.Editor edit2 = shareLogin.edit();
						// lastTime is reset to now, so the expiry window counts from this
						// successful login.
						edit2.putLong("lastTime", Calendar.getInstance()
								.getTimeInMillis());
						edit2.commit();
						LeadActivity.this.finish();
					}
				}, 500);
			}
			
			break;
		}

	}

	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		// Failure and exception share one path, so both end the same way.
		openLoginAfterFailure(actionId);
	}

	@Override
	public void onActionException(int actionId, String exception) {
		openLoginAfterFailure(actionId);
	}

	private void openLoginAfterFailure(int actionId) {
		// Ignores any id other than 0 and any callback after the flag was cleared, so the login
		// screen opens at most once for each auto-login attempt.
		if (actionId != 0 || !autoLoginPending) {
			return;
		}
		autoLoginPending = false;
		Intent intent = new Intent(LeadActivity.this, com.example.load1.LoginActivity.class);
		intent.putExtra("loadingLogin", true);
		startActivity(intent);
		finish();
	}

	// -------------------------------------极光推送
	private final static int MSG_SET_ALIAS = 1001;
	private final static int MSG_SET_TAGS = 1002;
	/**
	 * 设置标签
	 */
	private void setTag() {
		// The tag is fixed, so the split yields one item; if any item fails validation the whole
		// set is dropped and nothing is sent.
		String tag = "Android";

		// 检查 tag 的有效性
		if (TextUtils.isEmpty(tag)) {
			return;
		}
		// ","隔开的多个 转换成 Set
		String[] sArray = tag.split(",");
		Set<String> tagSet = new LinkedHashSet<String>();
		for (String sTagItme : sArray) {
			if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
				return;
			}
			tagSet.add(sTagItme);
		}
		//调用JPush API设置Tag
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
	}
	
	
	/**
	 * 设置别名
	 * @param userphone
	 */
	private void setAlias(String userphone){
		 // 检查 alias 的有效性  
        if (TextUtils.isEmpty(userphone)) {  
            return;  
        }  
  
        // An empty or invalid alias is dropped without retry.
        if (!ExampleUtil.isValidTagAndAlias(userphone)) {  
            return;  
        }  
  
        //调用JPush API设置Alias
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, userphone));
	}

	/**
	 * Code 0 means success; code 6002 re-queues the same alias after 60,000 ms, but only while a
	 * network connection exists; other codes end without a retry.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				break;

			case 6002:
				// 超时，60秒后重试
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_ALIAS, alias),
							1000 * 60);
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				
			}

		}

	};

	/**
	 * Same retry rule as the alias callback, but it re-sends the tag set that was returned.
	 */
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				break;

			case 6002:
				// 超时，60秒后重试
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(MSG_SET_TAGS, tags),
							1000 * 60);
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				
			}

		}

	};

	/**
	 * Created when the activity is constructed, which binds it to the UI thread's looper. It
	 * passes only the alias or only the tags to JPush, with null for the other, each with its own
	 * callback.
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

}
