/*
 * Shows the current user's own profile. load() sends one ActionGet request, and onActionSuccess
 * parses the reply and fills the text views. The same reply sets usertype, the category list mm
 * and idCard, which the two click handlers read. Tapping the category row opens Motetype for a
 * result, and tapping the verification row opens Renzheng when the profile is unverified. A
 * confirmed Motetype result sets the static initflag; onResume then reloads once and clears the
 * flag, so the page refreshes after an edit.
 */
package com.example.activitys;

import activitys.BaseActivity;
import activitys.PersonInfoServlet1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.example.homeuser.User;
import com.example.homeuser.Userinfo;

import my.test.models_app.R;

import tools.DownLoad;
import tools.ParseHelper;
import tools.Utils;

/**
 * 个人资料详情: 类别交给Motetype修改, 未认证时进入Renzheng
 */
public class Person extends BaseActivity implements OnActionListener {
	/**
	 * 为true时onResume重新加载资料(实名认证提交后置位)
	 */
	public static boolean initflag;
	/**
	 * Indexed by usertype. Slot 0 is an empty placeholder, so types 1 to 4 map straight to their
	 * names.
	 */
	private static final String[] USERTYPES = { "", "模特", "摄影师", "化妆师", "会员" };
	private ImageView head;
	private TextView name, type, gender, city, height, weight, sanwei, shoesize, price, types, auth, remarks;
	/**
	 * Set from each reply. It stays 0 until the first reply, which keeps the category tap inert.
	 */
	private int usertype;
	/**
	 * Category names split from user.types. It starts empty so the category tap can send defaults
	 * before any reply.
	 */
	private String[] mm = new String[0];
	/**
	 * Verification state from the reply, or "0" when the reply has none. It is null until the
	 * first reply, which keeps the verification tap inert.
	 */
	private String idCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_detail);
		findViewById(R.id.topView_titlelayout).setLayoutParams(
				new LinearLayout.LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		((TextView) findViewById(R.id.topView_titleTextView)).setText("个人资料");
		findViewById(R.id.topView_backLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		head = (ImageView) findViewById(R.id.person_head);
		name = (TextView) findViewById(R.id.person_name);
		type = (TextView) findViewById(R.id.person_type);
		gender = (TextView) findViewById(R.id.person_gender);
		city = (TextView) findViewById(R.id.person_city);
		height = (TextView) findViewById(R.id.person_height);
		weight = (TextView) findViewById(R.id.person_weight);
		sanwei = (TextView) findViewById(R.id.person_sanwei);
		shoesize = (TextView) findViewById(R.id.person_shoesize);
		price = (TextView) findViewById(R.id.person_price);
		types = (TextView) findViewById(R.id.person_types);
		auth = (TextView) findViewById(R.id.person_auth);
		remarks = (TextView) findViewById(R.id.person_remarks);
		types.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only types 1 to 4 may edit categories. This also blocks taps made before the
				// first reply, while usertype is still 0.
				if (usertype < 1 || usertype > 4) {
					return;
				}
				Intent intent = new Intent(Person.this, Motetype.class);
				// Sends at most the first three categories. A missing first one is sent as the
				// default label and missing others as empty strings; for example, mm = {a} sends
				// "a", "" and "".
				intent.putExtra("mm1", mm.length > 0 ? mm[0] : "默认");
				intent.putExtra("mm2", mm.length > 1 ? mm[1] : "");
				intent.putExtra("mm3", mm.length > 2 ? mm[2] : "");
				intent.putExtra("usettype", usertype);
				// Request code 1 is the code onActivityResult checks before scheduling a reload.
				startActivityForResult(intent, 1);
			}
		});
		auth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens verification only for a known state other than "1" and "2". Those two show
				// as verified and in progress in onActionSuccess. Before a reply idCard is null,
				// so nothing happens.
				if (idCard != null && !"1".equals(idCard) && !"2".equals(idCard)) {
					startActivity(new Intent(Person.this, Renzheng.class));
				}
			}
		});
		// The flag is static and outlives earlier instances. Clearing it here keeps a stale true
		// from causing a second load in the first onResume.
		initflag = false;
		load();
	}

	@Override
	protected void onResume() {
		// The flag is consumed first, so each request gives exactly one reload.
		if (initflag) {
			initflag = false;
			load();
		}
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the request-code-1 launch sets the flag. onResume runs after this
		// callback and does the reload.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			initflag = true;
		}
	}

	private void load() {
		// Asks for the current user's own profile, passing the same id as both the viewed user and
		// the viewer. Action id 0 is not checked by the callbacks.
		ActionGet action = new ActionGet(0, Utils.MoJieServletClass.personInfoMBServlet);
		action.setString("userid", Utils.USERID + "");
		action.setString("my_id", Utils.USERID + "");
		action.setOnActionListener(this);
		action.startAction();
	}

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		PersonInfoServlet1 person = ParseHelper.parJsonMarkets1(ret.getObject().toString());
		// A status other than 1 shows the server message and leaves every view and the usertype,
		// mm and idCard state as they were.
		if (person.getStatus() != 1) {
			Utils.MyToast(this, person.getMsg());
			return;
		}
		User user = person.getUser();
		Userinfo info = user.getUserInfo();
		if (info.getHeadImgUrl() != null) {
			DownLoad.downLoadPhoto(this, info.getHeadImgUrl(), head);
		}
		name.setText(info.getNickName());
		usertype = user.getUsertype();
		type.setText("身份：" + typeName(usertype));
		gender.setText("性别：" + (info.getGender() == null ? "" : info.getGender()));
		// Shows "province city" only when the City object and its city name are both present;
		// otherwise the value is empty.
		city.setText("城市：" + (user.getCity() == null || user.getCity().getCity() == null ? ""
				: user.getCity().getProvince() + " " + user.getCity().getCity()));
		// A height or weight of zero counts as not filled in, so a real 0 cannot be shown.
		height.setText("身高：" + (info.getHeight() == 0 ? "未填写" : info.getHeight() + "CM"));
		weight.setText("体重：" + (info.getWeight() == 0 ? "未填写" : info.getWeight() + "KG"));
		sanwei.setText("三围：" + text(info.getSanwei()));
		shoesize.setText("鞋码：" + text(info.getShoeSize()));
		price.setText("价格：" + text(info.getPrice()));
		String t = user.getTypes() == null ? "" : user.getTypes().trim();
		// Splits on runs of ASCII or full-width commas, the enumeration comma or whitespace; for
		// example, "a，b c" gives {"a","b","c"}. An empty string gives no entries rather than one
		// empty entry.
		mm = t.equals("") ? new String[0] : t.split("[,，、\\s]+");
		types.setText("类别：" + text(t) + "  >");
		// A null idCard becomes "0", so later taps know a reply has arrived and offer
		// verification.
		idCard = info.getIdCard() == null ? "0" : info.getIdCard();
		// "1" shows verified, with company or personal taken from isCom(). "2" shows in progress,
		// and any other value shows unverified with an arrow.
		if (idCard.equals("1")) {
			auth.setText("实名认证：已认证(" + (info.isCom() ? "公司" : "个人") + ")");
		} else if (idCard.equals("2")) {
			auth.setText("实名认证：认证中");
		} else {
			auth.setText("实名认证：未认证，去认证  >");
		}
		remarks.setText("简介：" + text(info.getRemarks()));
	}

	/** 身份的名字(1 模特 2 摄影师 3 化妆师 4 会员), 其他为空 */
	static String typeName(int usertype) {
		// The range check keeps negative values and values above 4 away from the array index.
		return usertype >= 1 && usertype <= 4 ? USERTYPES[usertype] : "";
	}

	/**
	 * Null and empty text both show the not-filled-in label; whitespace-only text is shown as it
	 * is.
	 */
	private static String text(String s) {
		return s == null || s.equals("") ? "未填写" : s;
	}

	/**
	 * Failures and exceptions are ignored, so the views keep their current text and no message is
	 * shown.
	 */
	@Override
	public void onActionFailed(int actionId, int httpStatus) {
	}

	@Override
	public void onActionException(int actionId, String exception) {
	}
}
