/*
 * Shows another user's profile page. onCreate binds the views, sizes them from the screen
 * dimensions and wires the buttons. When the intent carries a nonzero userid, it starts a profile
 * request whose reply reaches onActionSuccess as action type 0 and fills the text, badges, album
 * pager and two horizontal lists. Follow (type 1), unfollow (type 2) and schedule lookup (type 10)
 * answer through the same listener, told apart by the integer given to each ActionGet. A
 * successful follow change sets the static initflag and calls onResume, which sends the profile
 * request once more and clears the flag. The album pager advances every 4000 ms through a
 * Handler-posted runnable that is stopped while the pager is touched and when the activity is
 * destroyed.
 */
package com.ralvevex.mojie;

import activitys.BaseActivity;
import activitys.PersonInfoServlet1;
import activitys.Test_Find_AttentionActivity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.example.activitys.JiluActivity;
import com.example.home.ScheduleListServlet;
import com.example.homeuser.User;
import com.ralvevex.mojie.adapter.DynamicAdapter;
import com.ralvevex.mojie.adapter.MyAdapter;
import com.ralvevex.mojie.adapter.MyAdapterss;
import com.ralvevex.mojie.utils.FixedSpeedScroller;
import myviews.SpacesItemDecoration_Horizontal;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;

import fragments.MainFragment_USER;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import my.test.models_app.R;

import tools.DownLoad;
import tools.ParseHelper;
import tools.Utils;

/**
 * Implements OnActionListener so every ActionGet started here reports back to onActionSuccess,
 * onActionFailed or onActionException with the action type it was constructed with.
 */
public class MainActivity extends BaseActivity implements OnActionListener {

	private ImageView mImageView = null;
	private ImageView[] mImageViews = null;
	/**
	 * Follow state that drives the follow button: 1 asks to follow and sends type 1; 2 asks to
	 * unfollow and sends type 2. It is set to 2 when the profile reports getIsAtten() == 1, and
	 * switched after each successful follow or unfollow reply.
	 */
	private int click = 1;
	private Handler mHandler = new Handler();
	/**
	 * Last page index seen by the pager. The timer pre-increments it and wraps it by the album
	 * count: with 3 albums and index 2 the next tick selects (3) % 3 = 0, the first page.
	 */
	private int mImageIndex = 0;

	ActionGet actionDologin;
	private RelativeLayout framelayout;
	/**
	 * Runs once per post and does not post itself again. The next tick is scheduled by
	 * GuidePageChangeListener, which restarts the timer when the scroll started by setCurrentItem
	 * settles to idle, so the cycle keeps going.
	 */
	private Runnable mImageTimerTask = new Runnable() { // 定时器
		@Override
		public void run() {
			// Returns before touching the pager when there are no albums, which also avoids a
			// modulo by zero.
			if (mList == null || mList.size() == 0)
				return;
			mPicsViewPager.setCurrentItem((++mImageIndex) % mList.size());
		}
	};

	/**
	 * Static, so it is shared by every instance of this screen. When true, the next onResume sends
	 * the profile request again and clears the flag.
	 */
	static boolean initflag = false;
	private LinearLayout jiange;
	private TextView text, text1;

	/**
	 * Static guard for the schedule button. It is cleared when the schedule request is sent and is
	 * not set back anywhere in this class, so later taps send nothing.
	 */
	public static boolean only = true;

	private LinearLayout lin;
	private MyAdapter myAdapter;
	private RecyclerView recyclerView;
	private DynamicAdapter mDynamicAdapter;
	private RecyclerView mDynamicRecyclerView;
	private ImageView sex1;
	private XCRoundRectImageView touxiang;
	/**
	 * inviteCount and dynamicCount size mDataset and mDynamicData. They keep their earlier values
	 * when a reply has no invite or dynamic list.
	 */
	private int inviteCount;
	private int dynamicCount;
	private TextView name, place1, meili1, grade1, fans1, attens, cishu;
	private LayoutInflater mInflater;

	private ImageView idcard;

	/**
	 * Id of the profile being shown, read from the intent. 0 means no profile request is sent and
	 * no loading dialog is shown.
	 */
	private int userid;

	private TextView mGradeTextView;
	private LinearLayout iv_right_arrow;
	private LinearLayout mPersonalInfoLeftArrow;
	private TextView heigh, mTopName;
	private TextView viewdangqi;

	private MyAdapterss mVPicsAdapter;
	private ViewGroup mGroup;
	private String gender;
	private TextView price;
	private TextView weight;
	private String nametop;
	private TextView sanwei;
	private ImageView gz;
	private TextView cupsize;
	private TextView modeltype;
	private ImageView chatImageView;
	private int usertype;
	String headUrl;
	String phone;
	private ProgressDialog progressDialog;
	/**
	 * When the intent sets chatFlag, the bottom bar (lin) is hidden.
	 */
	private boolean chatFlag;
	private int grade;

	private TextView collapsibleTextView;// 可折叠文本

	private LinearLayout map;

	private ImageView mainvippower;

	private LinearLayout fengsi;

	private LinearLayout guanzhu;

	/**
	 * Intent extra. When it is 1, tapping a dynamic item closes this screen instead of opening
	 * another dynamic page. The dynamic page opened from here is itself passed chongfu = 1.
	 */
	private int chongfu;

	private LinearLayout jilu;

	private ImageView paizi;

	private int albumCount;

	private RatingBar mRatingBar;// 星级评分View

	private LinearLayout mTopLayout;// top部分的layout
	private ViewPager mPicsViewPager;
	private String[] mDataset;
	private String[] mDynamicData;

	/**
	 * Album data from the last profile reply. Only its size is used here, as the timer's wrap
	 * count and the number of dots.
	 */
	private ArrayList<ArrayList<String>> mList;

	@Override
	public void onDestroy() {
		// Dismisses the dialog so it does not outlive the window, and removes the pending timer
		// post so the Handler does not touch the pager after destroy.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		stopImageTimerTask();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// The request here matches the one in onCreate, including my_id when a user is logged in.
		// It runs only when a follow or unfollow reply has set initflag.
		if (initflag) {
			if (userid != 0) {
				actionDologin = new ActionGet(0,
						Utils.MoJieServletClass.personInfoMBServlet);
				actionDologin.setString("userid", userid + "");
				if (Utils.USERID != 0) {
					actionDologin.setString("my_id", Utils.USERID + "");
				}
				actionDologin.setOnActionListener(MainActivity.this);
				actionDologin.startAction();
			}
			initflag = false;
		}
		super.onResume();
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		initView();

		viewOperate();

		// Extras are read after initView and viewOperate, so lin and the other views already exist
		// when they are hidden below.
		chongfu = getIntent().getIntExtra("chongfu", 0);
		userid = getIntent().getIntExtra("userid", 0);
		chatFlag = getIntent().getBooleanExtra("chatFlag", false);
		if (chatFlag) {
			lin.setVisibility(View.GONE);
		}
		// Viewing your own profile hides the bottom bar as well.
		if (userid == Utils.USERID) {

			lin.setVisibility(View.GONE);
		}
		if (userid != 0) {
			actionDologin = new ActionGet(0,
					Utils.MoJieServletClass.personInfoMBServlet);
			actionDologin.setString("userid", userid + "");
			if (Utils.USERID != 0) {
				actionDologin.setString("my_id", Utils.USERID + "");
			}
			actionDologin.setOnActionListener(MainActivity.this);
			actionDologin.startAction();
		}
		if (userid != 0) {
			// The dialog can be cancelled with back but not by touching outside it. Every callback
			// dismisses it, whether the request succeeds, fails or throws.
			progressDialog = ProgressDialog.show(this, "正在加载中", "请耐心等待...", true, true);
			progressDialog.setCanceledOnTouchOutside(false);
		}

		mTopName.setText("个人资料");
		mainvippower = (ImageView) findViewById(R.id.mainvippower);
		fengsi = (LinearLayout) findViewById(R.id.fengsi);
		guanzhu = (LinearLayout) findViewById(R.id.guanzhu);
		gz = (ImageView) findViewById(R.id.gz);

		jilu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MainActivity.this,
						JiluActivity.class);
				intent.putExtra("userId", userid);
				MainActivity.this.startActivity(intent);
			}
		});

		iv_right_arrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Utils.showShare(
						MainActivity.this,
						"kitty",
						"http://192.168.0.119:8080/html5/UserServlet?userId=" + userid,
						"撒大大大",
						"http://192.168.0.3:8080/MoJieServer/images/headphoto/user_1_head_1.jpg",
						"", "http://192.168.0.119:8080/html5/UserServlet?userId=" + userid,
						"http://192.168.0.119:8080/html5/UserServlet?userId=" + userid);

			}
		});

		gz.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View arg0) {

				// Utils.USERID of 0 means no user is logged in, so the login prompt is shown
				// instead of the follow dialog.
				if (Utils.USERID == 0) {

					Utils.isLogin(arg0, MainActivity.this);

				} else {

					if (click == 1) {

						Utils.MySimpleDialog.SimpleDialog1(arg0, MainActivity.this, "温馨提示", "是否关注"
								+ nametop, new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// Action type 1 routes the reply to the follow branch of
								// onActionSuccess. flag "1" asks the server to follow and "0"
								// (type 2 below) to unfollow.
								ActionGet post = new ActionGet(1,
										Utils.MoJieServletClass.attentionServlet);
								post.setString("user_id", Utils.USERID + "");
								post.setString("atted_id", userid + "");
								post.setString("flag", "1");
								post.setOnActionListener(MainActivity.this);
								post.startAction();

								Utils.MySimpleDialog.cancleDialog(1, true);
							}
						}, new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Utils.MySimpleDialog.cancleDialog(1, true);

							}
						}, "确定", "取消", 0);
					} else if (click == 2) {
						Utils.MySimpleDialog.SimpleDialog1(arg0, MainActivity.this, "温馨提示", "是否取消关注"
								+ nametop, new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								ActionGet post = new ActionGet(2,
										Utils.MoJieServletClass.attentionServlet);
								post.setString("user_id", Utils.USERID + "");
								post.setString("atted_id", userid + "");
								post.setString("flag", "0");
								post.setOnActionListener(MainActivity.this);
								post.startAction();

								Utils.MySimpleDialog.cancleDialog(1, true);
							}
						}, new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								Utils.MySimpleDialog.cancleDialog(1, true);

							}
						}, "确定", "取消", 0);
					}
				}

			}
		});

		chatImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.USERID == 0) {

					Utils.isLogin(v, MainActivity.this);

				} else {
					// phone, grade and headUrl come from the last profile reply and stay null or 0
					// until that reply has arrived.
					Intent chatIntent = new Intent(MainActivity.this,
							ChattingActivity.class);
					chatIntent.putExtra("recipients", phone);
					chatIntent.putExtra("contact_user", name.getText()
							.toString().trim());
					chatIntent.putExtra("vip", grade);
					chatIntent.putExtra("userhead", headUrl);
					chatIntent.putExtra("userid", userid);
					MainActivity.this.startActivity(chatIntent);

				}
			}
		});

		viewdangqi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Sends at most one schedule request, because only is never set back to true in
				// this class. The reply is handled as type 10.
				if (only) {
					only = false;
					actionDologin = new ActionGet(10,
							Utils.MoJieServletClass.scheduleListServlet);
					actionDologin.setString("user_id", userid + "");
					actionDologin.setOnActionListener(MainActivity.this);
					actionDologin.startAction();
				}
			}
		});
		fengsi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(MainActivity.this,
						Test_Find_AttentionActivity.class);
				// The extra fensi = 1 asks the list screen for fans. The guanzhu handler below
				// leaves it out to get the followed list.
				intent.putExtra("fensi", 1);
				intent.putExtra("userid", userid);
				MainActivity.this.startActivity(intent);
			}
		});
		guanzhu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(MainActivity.this,
						Test_Find_AttentionActivity.class);
				intent.putExtra("userid", userid);
				MainActivity.this.startActivity(intent);
			}
		});

		framelayout = (RelativeLayout) findViewById(R.id.framelayout);

		// Gives the pager frame a 750:500 aspect ratio taken from the screen width: a 1080 px wide
		// screen gives 1080 * 500 / 750 = 720 px.
		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (Utils.SCREEN_WIDTH * 500 / 750F));
		param1.setMargins(0, 0, 0, 0);
		framelayout.setLayoutParams(param1);
		

		RelativeLayout.LayoutParams param3 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (Utils.SCREEN_HEIGHT * 150 / 1294F));
		// Pins lin to the bottom 150/1294 of the screen height. On a 2588 px screen the top margin
		// is 2288 px and the height is 300 px.
		param3.setMargins(0, (int) (Utils.SCREEN_HEIGHT * 1144 / 1294F), 0, 0);
		lin.setLayoutParams(param3);

		// Both lists scroll horizontally. Each gets its own LinearLayoutManager, because a layout
		// manager can serve only one RecyclerView.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setHasFixedSize(true);
		recyclerView.addItemDecoration(new SpacesItemDecoration_Horizontal(10, 1));

		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mDynamicRecyclerView.setLayoutManager(manager);
		mDynamicRecyclerView.setHasFixedSize(true);
		mDynamicRecyclerView.addItemDecoration(new SpacesItemDecoration_Horizontal(12, 2));
	}

	private void viewOperate() {
		// Sizes the title bar from the shared title dimensions held in Utils.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT);
		mTopLayout.setLayoutParams(params);

		mPersonalInfoLeftArrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// Shows the rating with the suffix 分. A rating of 4.5 is shown as "4.5分". The listener
		// keeps the text in step when the profile reply calls setRating.
		mGradeTextView.setText(new StringBuilder(mRatingBar.getRating() + "")
				.append("分"));
		mRatingBar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						mGradeTextView
								.setText(new StringBuilder(mRatingBar
										.getRating() + "").append("分"));
					}
				});

		// 评分条只用于展示，屏蔽触摸
		mRatingBar.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch, so the user cannot change the stars.
				return true;
			}
		});
	}

	/**
	 * Rebuilds one dot per album in mGroup and marks the first dot pink. removeAllViews runs
	 * first, so calling this twice per reply replaces the dots instead of adding more. It ends by
	 * restarting the timer.
	 */
	private void initDots() {
		int imageCount = 0;
		mGroup.removeAllViews();
		if (mList != null)
			imageCount = mList.size();

		mImageViews = new ImageView[imageCount];
		for (int i = 0; i < imageCount; i++) {
			mImageView = new ImageView(this);
			// 23 x 23 px dots with 10 px side margins and 5 px top and bottom margins.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(23, 23);
			lp.setMargins(10, 5, 10, 5);
			mImageView.setLayoutParams(lp);

			mImageViews[i] = mImageView;
			if (i == 0)
				mImageViews[i].setBackgroundResource(R.drawable.dot_pink);
			else
				mImageViews[i].setBackgroundResource(R.drawable.dot_white);
			mGroup.addView(mImageViews[i]);
		}
		startImageTimerTask();
	}

	private void startImageTimerTask() {
		// Removes any pending post first, so repeated calls leave exactly one tick queued instead
		// of stacking them.
		stopImageTimerTask();
		// 图片每4秒中切换一次
		mHandler.postDelayed(mImageTimerTask, 4000);
	}

	private void stopImageTimerTask() {
		mHandler.removeCallbacks(mImageTimerTask);
	}

	private final class GuidePageChangeListener implements
			ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
			// Restarts the timer once a swipe or an automatic page change has settled.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				startImageTimerTask();
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// Stores the raw index for the timer, then wraps it into the dot range: with 4 dots,
			// index 5 becomes 1. Only the dot for that index is pink.
			mImageIndex = index;
			if (index >= mList.size()) {
				index = index % mList.size();
			}
			mImageViews[index].setBackgroundResource(R.drawable.dot_pink);
			for (int i = 0; i < mImageViews.length; i++) {
				if (index != i) {
					mImageViews[i].setBackgroundResource(R.drawable.dot_white);
				}
			}

		}
	}

	/**
	 * Must run before viewOperate and before any listener is attached, because every view field
	 * used later is assigned here.
	 */
	private void initView() {
		sex1 = (ImageView) findViewById(R.id.sex1);
		idcard = (ImageView) findViewById(R.id.idcard);
		map = (LinearLayout) findViewById(R.id.map);
		viewdangqi = (TextView) findViewById(R.id.viewdangqi);
		paizi = (ImageView) findViewById(R.id.paizi);
		jiange = (LinearLayout) findViewById(R.id.jiange);
		jilu = (LinearLayout) findViewById(R.id.jilu);
		lin = (LinearLayout) findViewById(R.id.lin111);
		name = (TextView) findViewById(R.id.name);
		text = (TextView) findViewById(R.id.text);
		text1 = (TextView) findViewById(R.id.textt);
		place1 = (TextView) findViewById(R.id.placetext);
		meili1 = (TextView) findViewById(R.id.meili1);
		grade1 = (TextView) findViewById(R.id.grade1);
		fans1 = (TextView) findViewById(R.id.fans1);
		attens = (TextView) findViewById(R.id.attens1);
		cishu = (TextView) findViewById(R.id.cishu);
		touxiang = (XCRoundRectImageView) findViewById(R.id.touxiang);
		mInflater = LayoutInflater.from(this);
		iv_right_arrow = (LinearLayout) findViewById(R.id.iv_right_arrow);
		iv_right_arrow.setVisibility(View.INVISIBLE);
		modeltype = (TextView) findViewById(R.id.modeltype);
		chatImageView = (ImageView) findViewById(R.id.personDetail_chat);

		collapsibleTextView = (TextView) findViewById(R.id.collapsibletextview);
		recyclerView = (RecyclerView) findViewById(R.id.my_recyclerview);
		mDynamicRecyclerView = (RecyclerView) findViewById(R.id.rv_personal_dynamic);

		// Each list row is 200/1294 of the screen height. The margins use integer division and a
		// negative bottom margin that pulls the next view up: on a 2588 px screen the row is 400
		// px with a top margin of 60 px and a bottom margin of -40 px.
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (Utils.SCREEN_HEIGHT * 200 / 1294F));
		params.setMargins(0, Utils.SCREEN_HEIGHT * 30 / 1294, 0, -Utils.SCREEN_HEIGHT * 20 / 1294);
		recyclerView.setLayoutParams(params);

		LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (Utils.SCREEN_HEIGHT * 200 / 1294F));
		param1.setMargins(0, 0, 0, 0);
		text1.setLayoutParams(param1);

		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (Utils.SCREEN_HEIGHT * 200 / 1294F));
		param2.setMargins(0, 0, 0, 0);
		mDynamicRecyclerView.setLayoutParams(param2);
		// The same LayoutParams object is shared by the dynamic list and the text shown when that
		// list is empty.
		text.setLayoutParams(param2);

		mPicsViewPager = (ViewPager) findViewById(R.id.vp_personal_pics);
		heigh = (TextView) findViewById(R.id.height);
		price = (TextView) findViewById(R.id.pricetext);
		weight = (TextView) findViewById(R.id.weight);
		sanwei = (TextView) findViewById(R.id.sanwei);
		cupsize = (TextView) findViewById(R.id.cupsize);

		mGroup = (ViewGroup) findViewById(R.id.ll_viewGroup_dots);
		mPersonalInfoLeftArrow = (LinearLayout) findViewById(R.id.iv_left_arrow);
		mTopName = (TextView) findViewById(R.id.tv_top_name);
		mRatingBar = (RatingBar) findViewById(R.id.ratingbar1);
		mGradeTextView = (TextView) findViewById(R.id.tv_star_grade1);
		mTopLayout = (LinearLayout) findViewById(R.id.rl_toplayout);
	}

	/**
	 * Builds one page view per entry whose array holds exactly one URL, downloading that image and
	 * making it open the image viewer. Entries of any other length are skipped. If no page was
	 * built and the gender is known, it returns a single placeholder page; if the gender is
	 * unknown as well, it returns null.
	 */
	private List<View> getViews(List<String[]> mList2) {
		List<View> mViewList = null;
		if (mList2 != null && mList2.size() > 0) {
			mViewList = new ArrayList<View>();
			for (int i = 0; i < mList2.size(); i++) {
				switch (mList2.get(i).length) {
				case 1:
					View view1 = mInflater.inflate(R.layout.first_style, null);
					ImageView imageView1 = (ImageView) view1
							.findViewById(R.id.iv_first_1);
					DownLoad.downLoadPhoto(this, mList2.get(i)[0], imageView1);
					setClickListener(i, mList2.get(i)[0] + "", imageView1);
					mViewList.add(view1);

					break;
				default:
					break;
				}

			}
		}
		if (gender != null) {

			if (mViewList == null) {
				mViewList = new ArrayList<View>();
				View view1 = mInflater.inflate(R.layout.first_style, null);
				ImageView imageView1 = (ImageView) view1
						.findViewById(R.id.iv_first_1);
				// Picks the boy drawable only for the exact gender value 男. Any other value gets
				// the girl drawable.
				if (gender.equals("男")) {
					imageView1.setImageResource(R.drawable.boy);
				} else {
					imageView1.setImageResource(R.drawable.girl);
				}

				mViewList.add(view1);

			}
		}
		return mViewList;
	}

	private void setClickListener(final int i, final String string,
			View imageView1) {

		// Opens the image viewer at the tapped position. The URL and position are captured in
		// final parameters when the listener is created.
		imageView1.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				final Intent intent = new Intent(MainActivity.this,
						ImagePagerActivity.class);
				intent.putExtra("url", string);
				intent.putExtra("userid", userid);
				intent.putExtra("position", i);
				MainActivity.this.startActivity(intent);
			}
		});

	}

	@Override
	public void onActionSuccess(int actionType, ResponseParam data) {
		// Dismisses the loading dialog first, whichever request answered.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		switch (actionType) {

		case 0:

			final PersonInfoServlet1 parJsonperson = ParseHelper
					.parJsonMarkets1(data.getObject().toString());
			int status = parJsonperson.getStatus();

			// Starts from an empty album list, so when status is not 1 the timer finds no albums
			// and does nothing.
			mList = new ArrayList<ArrayList<String>>();

			if (status == 1) {

				if (parJsonperson.getUser().getUserInfo().getVipGrade() > 0) {
					mainvippower.setVisibility(View.VISIBLE);
					name.setTextColor(getResources().getColor(R.color.redf00));
				}

				if (parJsonperson.getInvite() != null) {
					inviteCount = parJsonperson.getInvite().size();
				}

				// With no invites, the invite list, its record link and the divider are hidden,
				// and the text1 view is shown in their place.
				if (parJsonperson.getInvite() == null || parJsonperson.getInvite().size() == 0) {

					recyclerView.setVisibility(View.GONE);
					text1.setVisibility(View.VISIBLE);
					jilu.setVisibility(View.GONE);
					jiange.setVisibility(View.GONE);
				}
				gender = parJsonperson.getUser().getUserInfo().getGender();

				mVPicsAdapter = new MyAdapterss(this,
						parJsonperson.getAlbums(), userid, gender);
				mPicsViewPager.setAdapter(mVPicsAdapter);

				grade = parJsonperson.getUser().getUserInfo().getVipGrade();
				if (gender.equals("男")) {
					sex1.setImageResource(R.drawable.manman);
				} else {
					sex1.setImageResource(R.drawable.womenwomen);
				}
				// The verification badge appears only when getIdCard() is exactly "1". isCom()
				// then chooses the company icon over the personal one.
				if (parJsonperson.getUser().getUserInfo().getIdCard() != null
						&& parJsonperson.getUser().getUserInfo().getIdCard()
								.equals("1")) {
					System.err.println(parJsonperson.getUser().getUserInfo()
							.isCom() + "hhhh");
					idcard.setVisibility(View.VISIBLE);

					if (parJsonperson.getUser().getUserInfo().isCom()) {

						idcard.setImageResource(R.drawable.gongsirenzheng_icon);

					} else {
						idcard.setImageResource(R.drawable.gerenrenzheng_icon);
					}

				}
				if (parJsonperson.getDynamic() != null) {
					dynamicCount = parJsonperson.getDynamic().size();
				}
				if (parJsonperson.getAlbums() != null) {
					albumCount = parJsonperson.getAlbums().size();
				}

				usertype = parJsonperson.getUser().getUsertype();
				// usertype picks the badge icon: 1 also shows the map row, 4 hides the schedule
				// button, and any other value leaves the badge unchanged.
				switch (usertype) {
				case 1:
					map.setVisibility(View.VISIBLE);

					paizi.setImageResource(R.drawable.iocnm);
					break;
				case 2:
					paizi.setImageResource(R.drawable.sys);

					break;
				case 3:
					paizi.setImageResource(R.drawable.hzs);

					break;
				case 4:
					viewdangqi.setVisibility(View.GONE);
					paizi.setImageResource(R.drawable.huiy);

					break;

				default:

					break;
				}

				if (parJsonperson.getDynamic() == null || parJsonperson.getDynamic().size() == 0) {
					mDynamicRecyclerView.setVisibility(View.GONE);
					text.setVisibility(View.VISIBLE);
				}
				User user = parJsonperson.getUser();
				if (user.getTypes() != null) {
					modeltype.setText(parJsonperson.getUser().getTypes() + "");
				}

				headUrl = user.getUserInfo().getHeadImgUrl();
				phone = user.getPhone();
				// The arrays are sized before they are filled below, so their lengths match the
				// counts shown in the lists.
				mDataset = new String[inviteCount];
				mDynamicData = new String[dynamicCount];

				cishu.setText(inviteCount + "");
				if (user.getUserInfo().getNickName() != null) {
					name.setText(parJsonperson.getUser().getUserInfo()
							.getNickName()
							+ "");
					nametop = parJsonperson.getUser().getUserInfo()
							.getNickName();
				}
				// The city is shown only when the province is set and non-empty and the city is
				// not null. Otherwise the label keeps its earlier text.
				if (user.getCity().getProvince() != null
						&& parJsonperson.getUser().getCity().getCity() != null
						&& !parJsonperson.getUser().getCity().getProvince()
								.equals(""))
					place1.setText(parJsonperson.getUser().getCity().getCity()
							+ "");

				mRatingBar.setRating(parJsonperson.getUser().getUserInfo()
						.getCommentScore());

				meili1.setText(parJsonperson.getUser().getUserInfo()
						.getCharmValue()
						+ "");
				grade1.setText(parJsonperson.getUser().getUserInfo().getLevel()
						+ "");
				fans1.setText(parJsonperson.getUser().getUserInfo().getFans()
						+ "");
				if (user.getUserInfo().getHeadImgUrl() != null) {

					DownLoad.downLoadPhoto(this, user.getUserInfo()
							.getHeadImgUrl(), touxiang);

				}

				// A reported follow switches the button to the followed icon and sets click to 2,
				// so the next tap offers to unfollow.
				if (parJsonperson.getUser().getIsAtten() == 1) {
					gz.setImageDrawable(getResources().getDrawable(
							R.drawable.guanzhu2));
					click = 2;
				}

				attens.setText(user.getUserInfo().getAttens() + "");
				// Zero height or weight is shown as EMPTY instead of "0CM" or "0KG".
				if (user.getUserInfo().getHeight() == 0) {
					heigh.setText("EMPTY");
				} else {
					heigh.setText(user.getUserInfo().getHeight() + "CM");
				}
				if (user.getUserInfo().getWeight() == 0) {
					weight.setText("EMPTY");
				} else {
					weight.setText(user.getUserInfo().getWeight() + "KG");
				}

				if (parJsonperson.getUser().getUserInfo().getSanwei() != null
						&& !parJsonperson.getUser().getUserInfo().getSanwei()
								.equals("")) {
					sanwei.setText(user.getUserInfo().getSanwei() + "");
				} else {
					Log.d("sanwei", String.valueOf(user.getUserInfo().getSanwei()));
					sanwei.setText("EMPTY");
				}

				if (parJsonperson.getUser().getUserInfo().getShoeSize() != null) {
					cupsize.setText(user.getUserInfo().getShoeSize() + "");
				} else {
					cupsize.setText("EMPTY");
				}

				price.setText(user.getUserInfo().getPrice());

				if (user.getUserInfo().getRemarks() != null)

					collapsibleTextView.setText(parJsonperson.getUser()
							.getUserInfo().getRemarks()
							+ "");

				mList = parJsonperson.getAlbums();

				for (int i = 0; i < inviteCount; i++) {

					mDataset[i] = parJsonperson.getInvite().get(i)
							.getHead_url();

				}

				for (int i = 0; i < dynamicCount; i++) {

					mDynamicData[i] = parJsonperson.getDynamic().get(i);

				}

			}
			// The adapter is rebuilt and attached whatever the status was, so the pager always
			// reflects this reply.
			mVPicsAdapter = new MyAdapterss(this, parJsonperson.getAlbums(),
					userid, gender);
			mVPicsAdapter.notifyDataSetChanged();
			if (parJsonperson.getAlbums() != null) {
				// A single album hides the dots. A null album list leaves their visibility as it
				// was.
				if (parJsonperson.getAlbums().size() == 1) {
					mGroup.setVisibility(View.GONE);
				} else {
					mGroup.setVisibility(View.VISIBLE);
				}
			}
			mPicsViewPager.setAdapter(mVPicsAdapter);
			mPicsViewPager.setOnPageChangeListener(new GuidePageChangeListener());
			mPicsViewPager.setOnTouchListener(new OnTouchListener() { // 触摸时停止滚动图片

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// Any touch action other than ACTION_UP stops the timer, and lifting
							// the finger restarts it. Returning false lets the pager still handle
							// the swipe.
							switch (event.getAction()) {
							case MotionEvent.ACTION_UP:
								startImageTimerTask(); // 开始滚动
								break;
							default:
								stopImageTimerTask(); // 停止滚动
								break;
							}
							return false;
						}
					});

			// 通过反射替换ViewPager的滚动器以控制切换速度
			try {
				// Replaces the pager's private mScroller field with FixedSpeedScroller, so each
				// page change takes 800 ms. Any reflection error is caught and the default
				// scroller stays in place.
				Field mField = ViewPager.class.getDeclaredField("mScroller");
				mField.setAccessible(true);
				FixedSpeedScroller scroller = new FixedSpeedScroller(
						getBaseContext(), new AccelerateInterpolator());
				mField.set(mPicsViewPager, scroller);
				scroller.setmDuration(800);
			} catch (Exception e) {

			}

			initDots();
			// Kept in a field so the dynamic item listener can pass the nickname when the item is
			// tapped later.
			name11 = parJsonperson.getUser().getUserInfo().getNickName();

			myAdapter = new MyAdapter(mDataset, this);
			mDynamicAdapter = new DynamicAdapter(mDynamicData, this);
			mDynamicRecyclerView.setAdapter(mDynamicAdapter);
			
			if (parJsonperson.getDynamic() != null) {
				mDynamicAdapter
				.setOnItemClickListener(new DynamicAdapter.OnItemClickListener() {
					@Override
					public void onItemClickListener(View view, int position) {

						// When this screen was opened from a dynamic page (chongfu == 1),
						// finishing returns there instead of stacking another copy.
						if (chongfu == 1) {

							finish();

						} else {
							Intent intent = new Intent();
							intent.setClass(MainActivity.this,
									PersonalDynamicAtivity.class);
							intent.putExtra("user_id", userid);
							intent.putExtra("nickName", name11);
							intent.putExtra("headurl", parJsonperson.getUser().getUserInfo().getHeadImgUrl());
							intent.putExtra("topDynamicImg", parJsonperson.getUser().getUserInfo().getTopDynamicImg());
							intent.putExtra("chongfu", 1);
							MainActivity.this.startActivity(intent);

						}

					}
				});
			}
			

			// Tapping any invite item opens the record screen for this user, whatever the
			// position.
			myAdapter
					.setOnItemClickListener(new MyAdapter.OnItemClickListener() {

						@Override
						public void onItemClickListener(View view, int position) {

							Intent darenintent1 = new Intent();
							darenintent1.setClass(MainActivity.this,
									JiluActivity.class);
							darenintent1.putExtra("userId", userid);
							MainActivity.this.startActivity(darenintent1);
						}
					});

			recyclerView.setAdapter(myAdapter);
			// Second call; initDots clears mGroup first, so the dots are rebuilt rather than
			// doubled.
			initDots();
			break;
		case 1:

			JSONObject jsonObject = JSONObject.parseObject(data.getObject()
					.toString());

			int status2 = jsonObject.getIntValue("status");
			String msg2 = jsonObject.getString("msg");

			// On a successful follow, the icon is switched and the profile is fetched again
			// through initflag and onResume. The fan count is also raised locally at once: "12"
			// becomes "13".
			if (status2 == 1) {
				// Sets the static flag on MainFragment_USER, which is read outside this class.
				MainFragment_USER.flag = true;

				gz.setImageDrawable(getResources().getDrawable(
						R.drawable.guanzhu2));
				initflag = true;
				onResume();

				click = 2;

				// Parses the fan count from the label itself, so the label must hold a plain
				// integer, as set from getFans().
				fans1.setText((Integer.parseInt(fans1.getText().toString()) + 1)
						+ "");
			} else {
				Utils.MyToast(this, msg2);
			}

			break;
		case 2:

			JSONObject jsonObject2 = JSONObject.parseObject(data.getObject()
					.toString());

			int status3 = jsonObject2.getIntValue("status");

			// A successful unfollow reverses the follow branch: followed-off icon, a profile
			// refetch, click back to 1 and the fan count lowered by one.
			if (status3 == 1) {

				gz.setImageDrawable(getResources().getDrawable(
						R.drawable.guanzhu1));
				initflag = true;
				onResume();

				click = 1;

				fans1.setText((Integer.parseInt(fans1.getText().toString()) - 1)
						+ "");

			}
			break;
		case 10:
			// Collects each schedule's busy date in server order and opens the calendar screen
			// with the list under the key dangdang. Nothing opens unless status is 1.
			ScheduleListServlet parJsonSchedule = ParseHelper
					.parJsonSchedule(data.getObject().toString());
			int status1 = parJsonSchedule.getStatus();

			ArrayList<String> array = new ArrayList<String>();
			if (status1 == 1) {
				if (parJsonSchedule.getSchedules() != null) {

					for (int i = 0; i < parJsonSchedule.getSchedules().size(); i++) {

						String busyDate = parJsonSchedule.getSchedules().get(i)
								.getBusyDate();
						array.add(busyDate);

					}
				}
				Intent intent = new Intent(this, com.calendar.MainActivity.class);
				// Falls back to the logged-in user's id when no profile id was given.
				if (userid != 0) {

					intent.putExtra("userid", userid);
				} else {
					intent.putExtra("userid", Utils.USERID);
				}

				intent.putStringArrayListExtra("dangdang", array);

				startActivity(intent);

			}

			break;
		default:
			break;
		}
	}

	private String name11;

	@Override
	public void onActionFailed(int actionType, int httpStatus) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onActionException(int actionType, String abnormalString) {
		// Exceptions are treated as failures with HTTP status 0, so they also just dismiss the
		// dialog.
		onActionFailed(actionType, 0);
	}

}
