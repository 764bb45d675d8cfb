/*
 * Sign-in screen that can log in on its own when the "setting" preferences already hold a phone
 * and password, or when the login button is tapped. login() sends the phone and an MD5 hash of the
 * password as action 0, and onActionSuccess handles the reply. When status is 1 it saves the
 * session to the "login" preferences and Utils statics, refreshes the local chat user and contact,
 * and reports device info as action 10. It also queues push tag and alias requests through
 * mHandler, then closes itself after 100 ms, opening MainActivity first when loadingLogin is set.
 */
package com.example.load1;

import activitys.MainActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import application.ECApplication;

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
import com.yuntongxun.ecdemo.ui.ECSuperActivity;
import com.yuntongxun.ecdemo.ui.SDKCoreHelper;
import com.yuntongxun.ecdemo.ui.contact.ECContacts;
import com.yuntongxun.ecsdk.ECInitParams;

import fragments.Fragment_AroundDongtai;
import fragments.Fragment_FriendDongtai;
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

public class LoginActivity extends ECSuperActivity implements OnActionListener,OnClickListener, OnLongClickListener{
	/**
	 * Copied onto the ClientUser built after a successful login; nothing in this class changes it
	 * from NORMAL_AUTH.
	 */
	ECInitParams.LoginAuthType mLoginAuthType = ECInitParams.LoginAuthType.NORMAL_AUTH;
	private LinearLayout loginactivityback;
	private ImageView im;
	private EditText edit1,edit2;
	private LinearLayout edit22;
	private TextView text1;
	private Button btn1,btn2;
	private ImageView show;
	
	/**
	 * Read from the launching Intent's "shifoutuichu" extra, defaulting to 0; a value of 1 makes
	 * the back area end every tracked activity and the process instead of just this screen.
	 */
	private int shifoutuichu;
	
	
	/**
	 * Password visibility state for the show toggle: true means the text is masked now, so the
	 * next tap unmasks it.
	 */
	boolean flag=true;
	/**
	 * Device ID from TelephonyManager, sent with the device info in the action 10 request after
	 * login.
	 */
	private String imei = "";
	
	 @Override
	    protected void onPause() {
	        JPushInterface.onPause(this);
	        super.onPause();
	    }
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		imei = telephonyManager.getDeviceId();
		
		// Registers this screen so ECApplication.killAllActivities can close it, as the back area
		// and Newpassword both do.
		ECApplication.addActivity(this);
		Intent intent=getIntent();
		if (intent != null) {
			// Decides where the delayed Runnable after login goes: true opens MainActivity before
			// finishing, false only finishes.
			loadingLogin= intent.getBooleanExtra("loadingLogin", false);
			shifoutuichu=getIntent().getIntExtra("shifoutuichu", 0);
			
		}

		setContentView(R.layout.activity_login1);
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		int height = dm.heightPixels;  
		int width = dm.widthPixels;
		loginactivityback=(LinearLayout) findViewById(R.id.loginactivityback);
		im=(ImageView) findViewById(R.id.im);
		edit1=(EditText) findViewById(R.id.edit1);
		edit2=(EditText) findViewById(R.id.edit2);
		edit22=(LinearLayout) findViewById(R.id.edit22);
		text1=(TextView) findViewById(R.id.text1);
		btn1=(Button) findViewById(R.id.btn1);
		btn2=(Button) findViewById(R.id.btn2);
		show=(ImageView) findViewById(R.id.show);
		
		//获取sharedpreferences的对象
		SharedPreferences settings=getSharedPreferences("setting", MODE_PRIVATE);
		// Reads the same "setting" keys that login() writes, so an earlier attempt pre-fills both
		// fields; a missing key gives null, which the EditText shows as empty text.
		String phone=settings.getString("phone", null);
		String password=settings.getString("password", null);
		edit1.setText(phone);		
		edit2.setText(password);
		
		
		// Runs login() before the listeners and layout are set up, so a pre-filled pair signs in
		// without a tap; the reply arrives later through onActionSuccess.
		if((edit1.getText().toString().length() > 0) && (edit2.getText().toString().length() > 0))
		{
			login();
		}	
		
		loginactivityback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
					// With shifoutuichu == 1 the whole app is torn down and the process ended; any
					// other value only closes this screen.
					if(shifoutuichu==1){
						ECApplication.killAllActivities();						
						System.exit(0);	
						}else {
							finish();
						}
				
				
			}
		});
		show.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Switching between the visible-password and password input types shows or masks
				// the typed text, and flag records the new state.
				if (flag) {
							edit2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
								flag=false;
							}else {
							edit2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
									flag=true;
							}
			}
		});
		text1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(LoginActivity.this, Findpassword.class));
			}
		});
		View v1=(View) findViewById(R.id.v1);
	
		  // Sizes below are proportional: widths are n/750 of the screen width and heights n/1294
		  // of the screen height. On a 1080x1920 screen the logo is 270x274 with side margins of
		  // 257*1080/750 = 370.
		  LinearLayout.LayoutParams params= new LinearLayout.LayoutParams((int)(width/4f), (int)(height/7f));
		  params.setMargins(257*width/750, 178*height/1294, 257*width/750,178*height/1294);
		  im.setLayoutParams(params);
		  // Field rows are 580 width units with 85 on each side, so 85+580+85 spans the full 750.
		  LinearLayout.LayoutParams param1= new LinearLayout.LayoutParams((int)(580*width/750f), (int)(100*height/1294f));
		  param1.setMargins(85*width/750, 0, 85*width/750, 0);
		  edit1.setLayoutParams(param1);
		  LinearLayout.LayoutParams param2= new LinearLayout.LayoutParams((int)(580*width/750f), (int)(100*height/1294f));
		  param2.setMargins(85*width/750, 0, 85*width/750, 0);
		  edit22.setLayoutParams(param2);
		  // edit2 is 460 units wide, 120 less than the 580-unit rows, and has no margins of its
		  // own.
		  LinearLayout.LayoutParams param0= new LinearLayout.LayoutParams((int)(460*width/750f), (int)(100*height/1294f));
		  param0.setMargins(0,0,0,0);
		  edit2.setLayoutParams(param0);
		  LinearLayout.LayoutParams param3= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)(54*height/1294f));
		  param3.setMargins(85*width/750, 20*height/1294, 0,0);
		  text1.setLayoutParams(param3);
		  text1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		  // The two buttons take 280 units each; with 85 outer margins and a 20-unit gap between
		  // them they add up to 85+280+20+280+85 = 750.
		  LinearLayout.LayoutParams param4= new LinearLayout.LayoutParams((int)(280*width/750f), (int)(90*height/1294f));
		  param4.setMargins(85*width/750, 26*height/1294, 20*width/750,0);
		  btn1.setLayoutParams(param4);
		  LinearLayout.LayoutParams param5= new LinearLayout.LayoutParams((int)(280*width/750f), (int)(90*height/1294f));
		  param5.setMargins(0, 26*height/1294, 85*width/750,0);
		  btn2.setLayoutParams(param5);
		  // One-pixel-high divider with the same width and side margins as the field rows.
		  LinearLayout.LayoutParams param6= new LinearLayout.LayoutParams((int)(580*width/750f), 1);
		  param6.setMargins(85*width/750, 0,85*width/750, 0);
		  v1.setLayoutParams(param6);
		  LinearLayout.LayoutParams param7= new LinearLayout.LayoutParams((int)(50*width/750f), (int)(30*height/1294f));
		  param7.setMargins(0, 35*height/1294,20*height/1294,35*height/1294);
		  show.setLayoutParams(param7);
		  
		  
		  
		btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				login();
			}
		});
		btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(LoginActivity.this, Reg_person2Activity.class));
			}
		});
}
/**
 * Set only in onCreate from the Intent and read by the delayed Runnable after a successful login.
 */
boolean loadingLogin;

	/**
	 * Validates both fields, saves them to "setting" so the next launch can pre-fill and
	 * auto-submit them, then posts them as action 0; the reply comes back through this activity's
	 * OnActionListener methods.
	 */
	private void login() {
		ActionGet post=new ActionGet(0, Utils.MoJieServletClass.loginServlet);
		String trim1 = edit1.getText().toString().trim();
		String trim2 = edit2.getText().toString().trim();
		// An empty phone shows a toast and stops; the password is checked only when the phone is
		// filled in, so at most one prompt appears.
		if(trim1.equals("")||trim1==null){
			Utils.MyToast(this, "手机好像没填哦");
		}else{
			if(trim2.equals("")||trim2==null){
				Utils.MyToast(this, "密码好像没填哦");
			}else {
						//登陆后记载用户信息				
		 				SharedPreferences settings=getSharedPreferences("setting", 0);
//		 				设置参数
		 				SharedPreferences.Editor editor=settings.edit();
		 				editor.putString("phone", trim1);
		 				editor.putString("password", trim2);
		 				editor.commit();						
						post.setString("usercode",  trim1 );
						// The server receives only the MD5 hash of the trimmed password, while
						// usercode is sent as the trimmed phone text.
						post.setString("password", MD5Util.MD5(trim2));
						post.setOnActionListener(this);
						post.startAction();
					}
					
		}
	}

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		// actionId matches the id given to each request: 0 is the login reply from login(), and 10
		// is the device-info reply, which needs no handling.
		switch (actionId) {
		case 0:
			Login parJsonLogin = ParseHelper.parJsonLogin(ret.getObject().toString());
			int status = parJsonLogin.getStatus();
			// Status 0 is a rejected login, and the server's message is shown; any status other
			// than 0 or 1 does nothing.
			if (status == 0) {
				Utils.MyToast(this, parJsonLogin.getMsg());

			} else if (status == 1) {
				SharedPreferences isLogin = getSharedPreferences("login", Utils.LoginShareMode);
				SharedPreferences.Editor edit = isLogin.edit();
				edit.putString("login", "login");
				edit.putInt("userId", parJsonLogin.getResult().getUserid());
				edit.putString("userNickName", parJsonLogin.getResult().getNick_name());
				// The value is cast to long before multiplying, so a large expires_in such as
				// 2592000 becomes 2592000000 ms without int overflow; Utils.EXPIRES_IN below keeps
				// the unscaled value.
				edit.putLong("expiresIn", (long)parJsonLogin.getResult().getExpires_in()*1000);
				edit.putString("accessToken", parJsonLogin.getResult().getAccess_token());
				edit.putString("userHeadUrl", parJsonLogin.getResult().getHead_url());
				edit.putLong("lastTime", Calendar.getInstance().getTimeInMillis());
				edit.putString("phone", edit1.getText().toString().trim());
				edit.putInt("vip", parJsonLogin.getResult().getVip());
				edit.commit();
				// The same values are copied into Utils statics so other code can use them without
				// reading preferences; isSign exists only there and is not stored.
				Utils.NICK_NAME=parJsonLogin.getResult().getNick_name();
				Utils.USERID=parJsonLogin.getResult().getUserid();
				Utils.EXPIRES_IN=parJsonLogin.getResult().getExpires_in();
				Utils.ACCESS_TOKEN=parJsonLogin.getResult().getAccess_token();
				Utils.USERHEADURL=parJsonLogin.getResult().getHead_url();
				Utils.Vip=parJsonLogin.getResult().getVip();
				Utils.isSign=parJsonLogin.getResult().getIs_sign();
				
				// 每次登陆成功都刷新本地用户信息
				String mobile = edit1.getText().toString().trim();
				// The signed-in phone becomes the chat user's id, paired with the app key and
				// token from Utils and the new nickname, and is then registered as the current
				// user.
				ClientUser clientUser = new ClientUser(mobile);
				clientUser.setAppKey(Utils.AppKey);
				clientUser.setAppToken(Utils.Token);
				clientUser.setUserName(Utils.NICK_NAME);
				clientUser.setLoginAuthType(mLoginAuthType);
				CCPAppManager.setClientUser(clientUser);
				// An existing local contact for this phone gets the new id, nickname and head URL,
				// the URL being stored as its remark; otherwise checkContact receives the same
				// values plus the vip level.
				ECContacts contact = ContactSqlManager.getContact(mobile);
				if (contact != null) {
				contact.setMojieId(Utils.USERID);
				contact.setNickname(Utils.NICK_NAME);
				contact.setRemark(Utils.USERHEADURL);
				ContactSqlManager.updateContactPhoto(contact);
				} else {
				IMessageSqlManager.checkContact(mobile,
				Utils.NICK_NAME, Utils.USERHEADURL, Utils.USERID,Utils.Vip);
				}
				
				// Push resumes only when "jpushopenflag" is true or has never been set.
				boolean jpushopenflag = getSharedPreferences("setting", MODE_PRIVATE).getBoolean("jpushopenflag", true);
		        //判断是否打开推送服务
				if(jpushopenflag){
					JPushInterface.resumePush(getApplicationContext());	
				}
				// Device info for action 10: user id, model name with spaces removed, the Android
				// release prefixed with "Android", and the device ID.
				HashMap<String, String> paramz=new HashMap<String, String>();
				paramz.put("user_id", Utils.USERID+"");
				// Tag and alias requests are queued in mHandler and run after this method returns,
				// in order. The alias is set first to "youke" and then to the phone.
				setTag();
				setAlias("youke");
				String model = Build.MODEL.replaceAll(" ", "");
				paramz.put("phone_type", model.trim()+"");
				paramz.put("system_version", "Android"+Build.VERSION.RELEASE);
				paramz.put("imei", imei);
				ActionHelper.request(0, 10, Utils.MoJieServletClass.collectUserInfoServlet, paramz, this);
				setTag();
				setAlias(mobile);
				// FORCE_LOGIN starts the chat SDK login with the ClientUser registered above.
				SDKCoreHelper.init(LoginActivity.this, ECInitParams.LoginMode.FORCE_LOGIN);

				
				// After 100 ms the three fragment flags are set to true and the screen closes,
				// going to MainActivity first only when loadingLogin is true.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						
						MainFragment_USER.flag=true;
						Fragment_FriendDongtai.flag=true;
						Fragment_AroundDongtai.flag=true;
						if(loadingLogin){
							startActivity(new Intent(LoginActivity.this, MainActivity.class));
							finish();
						}else{
							 finish();
						}
					}
				}, 100);
			}
			break;
		case 10:
			
			break;
		}
		
	}


	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		// Every failed request shows the same network toast, whatever the action id or HTTP
		// status.
		Utils.MyToast(this, "网络好像被劫持了哦");
		
	}

	@Override
	public void onActionException(int actionId, String exception) {
		String msg=(String) exception;
		// The exception text itself is shown to the user as the toast message.
		Utils.MyToast(this, msg);
	}

	@Override
	protected int getLayoutId() {
		// Removes the title bar; Android accepts this only before the window's content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		return R.layout.activity_login1;
	}
 
	/**
	 * Needed for the implemented interface; clicks are handled by the per-view listeners set in
	 * onCreate.
	 */
	@Override
	public void onClick(View arg0) {
		
	}
	/**
	 * Returns false so long clicks are not consumed.
	 */
	@Override
	public boolean onLongClick(View arg0) {return false;}

    @Override
    protected void onResume() {
        JPushInterface.onResume(this);
        super.onResume();
    }
    
	/**
	 * Message codes for mHandler: MSG_SET_ALIAS carries an alias String and MSG_SET_TAGS a Set of
	 * tags.
	 */
	private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;
  //设置独立推送
    private void setAlias(String alias){
        // Empty or invalid aliases are dropped without a message; a valid one is queued as
        // MSG_SET_ALIAS, so the JPush call happens in handleMessage.
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        if (!ExampleUtil.isValidTagAndAlias(alias)) {
            return;
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }
    
    private void setTag(){
        // The tag is fixed, so the set sent is just {"Android"}; if any comma-separated piece
        // failed ExampleUtil's check, no tags would be sent at all.
        String tag = "Android";
        // 检查 tag 的有效性
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // ","隔开的多个 转换成 Set
        String[] sArray = tag.split(",");
        // LinkedHashSet keeps the split order and drops repeats, so "a,b,a" would give {a, b}.
        Set<String> tagSet = new LinkedHashSet<String>();
        for (String sTagItme : sArray) {
            if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
                
                return;
            }
            tagSet.add(sTagItme);
        }
        //调用JPush api设置Tag
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));

    }
    
    /**
     * Alias result handler: 0 is success, and 6002 re-queues the same alias through mHandler only
     * while ExampleUtil reports a connection; any other code just builds a log string and is not
     * retried.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
            case 0:
                break;
                
            case 6002:
                // 超时，60秒后重试
                if (ExampleUtil.isConnected(getApplicationContext())) {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                }
                break;
            
            default:
                logs = "Failed with errorCode = " + code;
            }
            
        }
        
    };
    /**
     * Works like mAliasCallback but for tags; a retry resends the tag Set it received, with the
     * alias left null.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
            case 0:
                break;
                
            case 6002:
                // 超时，60秒后重试
                if (ExampleUtil.isConnected(getApplicationContext())) {
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                }
                break;
            
            default:
                logs = "Failed with errorCode = " + code;
            }
            
        }
        
    };
    /**
     * Every push registration in this class passes through this handler. Each message sets either
     * the alias with null tags or the tags with a null alias, together with its matching callback,
     * so retries from those callbacks come back through here.
     */
    @SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case MSG_SET_ALIAS:
                JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                break;
            case MSG_SET_TAGS:
                JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                break;
            }
        }
    };
}
