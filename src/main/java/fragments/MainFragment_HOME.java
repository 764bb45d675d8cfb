/*
 * Builds the home screen: a list whose header holds an auto-advancing image pager with four page
 * dots, plus a sign-in button that opens a confirm popup. Network work goes through
 * ActionGet/ActionPost requests that report back to onActionSuccess, keyed by action id: 0 is home
 * data, 9 is the version check and 1 is the sign-in post. Carousel state is shared between the
 * page-change listener and mImageTimerTask through mImageIndex. mHandler drives the carousel and
 * re-arms it after each scroll state change. A static instance is handed out by Instances() and
 * cleared in onDestroy.
 */
package fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.user.ActionPost;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.example.adapter.HomeAdapter;
import com.example.home.AdvertiseMent;
import com.example.home.Home;

import java.util.ArrayList;

import my.test.models_app.R;

import org.json.JSONException;

import tools.DownLoad;
import tools.ParseHelper;
import tools.Utils;

/**
 * 主页面
 * 
 */

@SuppressLint("NewApi")
public class MainFragment_HOME extends Fragment implements
		OnActionListener {
	/**
	 * The shared instance returned by Instances(); onDestroy clears it only while it still points
	 * at this fragment.
	 */
	public static MainFragment_HOME home;
	// 判断是否去首界面查询新数据
	private static boolean flag;
	private ViewPager viewPager;
	/**
	 * The four dot indicators; setImageBackground highlights the one at page position % 4.
	 */
	private ImageView[] tips;
	private ImageView imageView = null;
	private LinearLayout group;
	/**
	 * The current pager position, written by onPageSelected and incremented by the timer, so
	 * automatic advance continues from the page the user last settled on.
	 */
	private int mImageIndex = 0;
	private RelativeLayout fragment;
	private ProgressDialog progressDialog;
	/**
	 * The home-data request (action id 0), created in onCreateView and again in onResume when flag
	 * is set.
	 */
	private ActionGet actionDologin;
	private LinearLayout main_search;
	private ImageView main_searchimage;
	
	//签到后的+1
	private TextView addoone;
	AnimationDrawable animationDrawable;
	/**
	 * Whether today's sign-in is done in this view; it is seeded from Utils.isSign and set true
	 * after confirming, and the click handler checks it to refuse a second sign-in.
	 */
	private boolean shifou;
	private ListView listhome;
	private LinearLayout maintop_title;
	private MyAdapter myAdapter;
	private PopupWindow popupWindow;
	// 当前版本
	private String versionname;
	private ActionGet get;
	/**
	 * Persisted under key "doubi" in the "setting" preferences: cancel writes true and confirm
	 * writes false, and when it is true at creation the button shows the static icon_liwu drawable
	 * instead of the animation.
	 */
	private boolean doubi = false;

	/**
	 * Runs the carousel timer on the main thread; mImageTimerTask is the only task posted to it,
	 * so removeCallbacks cancels any pending advance.
	 */
	private Handler mHandler = new Handler();
	

	
	HomeAdapter adapter;
	private View headView;
	/**
	 * Reuses the stored instance if one exists; otherwise it creates one and stores it before
	 * returning it.
	 */
	public static MainFragment_HOME Instances() {
		if (home != null) {
			return home;
		}
		home = new MainFragment_HOME();
		return home;

	}

	@Override
	public void onResume() {
		// Reloads only when flag is set: it shows a cancelable progress dialog (dismissed in
		// onActionSuccess), re-requests home data and resets the pager to position 0, then clears
		// flag so later resumes skip the reload.
		if (flag) {
			progressDialog = ProgressDialog.show(getActivity(), "正在加载中", "请耐心等待...",
					true, true);
			progressDialog.setCanceledOnTouchOutside(false);
			actionDologin = new ActionGet(0,
					Utils.MoJieServletClass.homeServlet);
			actionDologin.setOnActionListener(this);
			actionDologin.startAction();
			viewPager.setCurrentItem(0);
			flag = false;
		}
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View fragmentView = inflater.inflate(R.layout.mainfragment_home_ui,
				container, false);
		main_searchimage = (ImageView) fragmentView
				.findViewById(R.id.main_searchimage);
		maintop_title = (LinearLayout) fragmentView
				.findViewById(R.id.maintop_title);
		maintop_title.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		listhome = (ListView) fragmentView.findViewById(R.id.listhome);
		main_search = (LinearLayout) fragmentView.findViewById(R.id.main_search);
		//设置适配器  
		adapter = new HomeAdapter(getActivity(), null);
		//初始化头部  
		headView = inflater.inflate(R.layout.item_homemain, null);  
		//头部增加到ListView中  
		listhome.addHeaderView(headView);  
		//设置适配器  
		listhome.setAdapter(adapter);  
		main_search = (LinearLayout) fragmentView
				.findViewById(R.id.main_search);
		// Icon choice: if doubi or Utils.isSign is set, the button shows the static gift icon;
		// otherwise qiandao is cast to AnimationDrawable and started, so that resource must be an
		// animation list, and animationDrawable stays null in the other branches.
		SharedPreferences settings = getActivity().getSharedPreferences(
				"setting", 0);
		doubi = settings.getBoolean("doubi", false);
		if (doubi) {
			main_searchimage.setBackgroundResource(R.drawable.icon_liwu);
		} else {
			if(Utils.isSign == true){
				main_searchimage.setBackgroundResource(R.drawable.icon_liwu);
			}else{
				main_searchimage.setBackgroundResource(R.drawable.qiandao);
				animationDrawable = (AnimationDrawable) main_searchimage
						.getBackground();
				animationDrawable.start();
			}
			
		}
		
		// Loaded once and reused by the confirm handler for the +1 effect on addoone.
		final Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.fansiadd1);
		shifou = Utils.isSign;
		
		
		// 签到
		main_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// A USERID of 0 means no logged-in user, so Utils.isLogin is called and the click
				// goes no further.
				if(Utils.USERID == 0){
					Utils.isLogin(v, getActivity());
					return;
				}
				if (shifou == true) {
					Utils.MyToast(getActivity(), "今日已完成签到");
				} else {
					if (animationDrawable != null) {
						animationDrawable.stop();
						main_searchimage.setBackgroundResource(R.drawable.icon_liwu);
					}
					LayoutInflater layoutInflater = MainFragment_HOME.this.getActivity().getLayoutInflater();
					// 实例化pop窗口
					View popupWindow_view1 = layoutInflater.inflate( R.layout.popupwindow_qiandao, null, false);
					// The popup is 4/5 of the screen width; the multiply happens first in integer
					// math, e.g. 1080 * 4 / 5 = 864 px, and focusable is true so the popup
					// receives key events.
					popupWindow = new PopupWindow(popupWindow_view1, Utils.SCREEN_WIDTH * 4 / 5,
							LinearLayout.LayoutParams.WRAP_CONTENT, true);
					popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0 );
					// 将view 添加到我们创建的popupWindow
					popupWindow.setContentView(popupWindow_view1);
					// 设置 popwindow 获取焦点
					popupWindow_view1.setFocusable(true);
					popupWindow_view1.setFocusableInTouchMode(true);
					popupWindow.setOutsideTouchable(true);
					// 设置 popwindow 可点击
					popupWindow.setFocusable(true);
					// Any dismissal, including a touch outside, restores the window alpha to 1
					// after it was dimmed to 0.4 below.
					popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
							lp.alpha = 1f;
							getActivity().getWindow().setAttributes(lp);
						}
					});
					// Back restores the alpha and restarts the animated sign icon, because opening
					// the popup had swapped it to icon_liwu; it then dismisses the popup and
					// returns true to consume the key.
					popupWindow_view1.setOnKeyListener(new View.OnKeyListener() {

						@Override
						public boolean onKey(View v, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
								lp.alpha = 1f;
								getActivity().getWindow().setAttributes(lp);
								main_searchimage.setBackgroundResource(R.drawable.qiandao);
								animationDrawable = (AnimationDrawable) main_searchimage
										.getBackground();
								animationDrawable.start();
								popupWindow.dismiss();
								popupWindow = null; 
								return true;
							}
							return false;
						}
					});
					final Button qiandaosure = (Button) popupWindow_view1.findViewById(R.id.qiandaosure); 
					Button qiandaoquxiao = (Button) popupWindow_view1.findViewById(R.id.qiandaoquxiao);
					// 设置背景颜色变暗
					WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
					// 设置背景颜色变暗
					lp.alpha = 0.4f;
					getActivity().getWindow().setAttributes(lp);

					// Confirm restores the alpha and posts the sign request with the user id as a
					// string under action id 1, which onActionSuccess sends to its default branch.
					// It plays the +1 animation when addoone exists, hiding it after 1000 ms. It
					// then marks shifou true and persists doubi as false.
					qiandaosure.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
							lp.alpha = 1f;
							getActivity().getWindow().setAttributes(lp);
							
							ActionPost post=new ActionPost(1, Utils.MoJieServletClass.signServlet);
							post.setString("user_id",  new StringBuilder(String.valueOf(Utils.USERID)).toString());
							post.setOnActionListener(MainFragment_HOME.this);
							post.startAction();
							if (addoone != null) {
								addoone.setVisibility(View.VISIBLE);
								// 将动画放置到组件里边
								addoone.startAnimation(animation);
								// 隐藏组件
								new Handler().postDelayed(new Runnable() {
									public void run() {
										addoone.setVisibility(View.GONE);
									}
								}, 1000);
							}
							
							main_searchimage.setBackgroundResource(R.drawable.icon_liwu);
							// 消除签到
							shifou = true;
							doubi = false;
							SharedPreferences settings = getActivity()
									.getSharedPreferences("setting", 0);
							SharedPreferences.Editor editor = settings.edit();
							editor.putBoolean("doubi", doubi);
							editor.commit();
							// 关闭pop窗口
							popupWindow.dismiss();
							popupWindow = null;
						}
					});
					// Cancel persists doubi as true, so the next onCreateView shows the static
					// icon rather than the animation; the icon stays icon_liwu for now.
					qiandaoquxiao.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
							lp.alpha = 1f;
							doubi = true;
							SharedPreferences settings = getActivity()
									.getSharedPreferences("setting", 0);
							SharedPreferences.Editor editor = settings.edit();
							editor.putBoolean("doubi", doubi);
							editor.commit();
							getActivity().getWindow().setAttributes(lp);
							// 关闭pop窗口
							popupWindow.dismiss();
							popupWindow = null;
						}
					});
					

				}
			}
		});

		// These views live in headView, which is a list header, so they are looked up through
		// listhome; the banner height is SCREEN_HEIGHT * 500 / 1294, e.g. a 1294 px screen gives
		// 500 px.
		viewPager = (ViewPager) listhome.findViewById(R.id.viewPager);
		group = (LinearLayout) listhome.findViewById(R.id.viewGroup);
		fragment = (RelativeLayout) listhome.findViewById(R.id.fragment);
		AbsListView.LayoutParams param1 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(Utils.SCREEN_HEIGHT * 500 / 1294f));
		fragment.setLayoutParams(param1);
		// Sends the device and current version name to the version servlet; the reply is handled
		// in case 9 of onActionSuccess.
		versionname = Utils.Version.getVersionInfo(getActivity()).getVersionName();
		get = new ActionGet(9, Utils.MoJieServletClass.versionServlet);
		get.setString("device", "Android");
		get.setString("current_version", versionname);
		get.setOnActionListener(MainFragment_HOME.this);
		get.startAction();
		// 轮播
		actionDologin = new ActionGet(0, Utils.MoJieServletClass.homeServlet);
		actionDologin.setOnActionListener(this);
		actionDologin.startAction();

		// 轮播图片
		tips = new ImageView[4];
		// Creates four 23x23 px dots with margins of 10/5 px, starting with dot 0 pink and the
		// rest white.
		for (int i = 0; i < tips.length; i++) {
			imageView = new ImageView(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(23,23);
			lp.setMargins(10, 5, 10, 5);
			imageView.setLayoutParams(lp);
			tips[i] = imageView;
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.dot_pink);
			} else {
				tips[i].setBackgroundResource(R.drawable.dot_white);
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			group.addView(imageView);

		}

		// A selected position maps to dot position % 4, e.g. position 401 lights dot 1.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mImageIndex = position;
				setImageBackground(position % 4);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// Every scroll state change reschedules the timer, so a manual swipe pushes the
				// next automatic advance a full 4 seconds out.
				startImageTimerTask();
			}
		});

		// Position 400 is the same start used after each home response, and 400 % 4 == 0 keeps it
		// in step with the pink first dot.
		viewPager.setCurrentItem(400);
		startImageTimerTask();

		return fragmentView;
	}

	/**
	 * 给轮播图填充数据的
	 */
	public class MyAdapter extends PagerAdapter {
		/**
		 * One ImageView per advertisement, reused cyclically by position modulo the list size.
		 */
		private ArrayList<ImageView> imageViews;
		public ArrayList<ImageView> getImageViews() {
			return imageViews;
		}
		public void setImageViews(ArrayList<ImageView> imageViews) {
			this.imageViews = imageViews;
		}
		public MyAdapter() {
		}
		/**
		 * Each view is screen width by SCREEN_HEIGHT * 500 / 1294 with FIT_XY scaling; a download
		 * starts only for a non-null URL, but an entry without a URL still gets a slot.
		 */
		public MyAdapter(ArrayList<AdvertiseMent> imgUrl) {
			imageViews = new ArrayList<ImageView>();
			for (AdvertiseMent advertiseMent : imgUrl) {
				ImageView imageView = new ImageView(getActivity());
				imageView.setLayoutParams(new ViewGroup.LayoutParams(Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT * 500 / 1294));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				if (advertiseMent.getImgUrl() != null) {
					DownLoad.downLoadPhoto(getActivity(), advertiseMent.getImgUrl(), imageView);
				}
				imageViews.add(imageView);
			}
		}

		@Override
		public int getCount() {
			// A non-empty image list reports Integer.MAX_VALUE pages so the pager scrolls
			// endlessly; every position maps to an image by position % imageViews.size(), e.g.
			// with 3 images position 400 shows image 1.
			return imageViews == null || imageViews.isEmpty() ? 0 : Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The pages are the ImageViews themselves, so identity comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Many positions share one view (with 3 images, positions 400 and 403 both use view
			// 1), so the view is detached from any current parent first, because addView rejects a
			// view that already has a parent.
			ViewGroup parent = (ViewGroup) imageViews.get(position
					% imageViews.size()).getParent();
			if (parent != null) {
				parent.removeView(imageViews.get(position % imageViews.size()));
			}
			((ViewPager) container).addView(
					imageViews.get(position % imageViews.size()), 0);
			return imageViews.get(position % imageViews.size());
		}

		/**
		 * Removes the shared view for this position; when the same view is needed again,
		 * instantiateItem's detach step handles the reuse.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(imageViews.get(position
					% imageViews.size()));
		}
	};

	// 自动轮播
	private Runnable mImageTimerTask = new Runnable() {
		// Moving the pager fires onPageScrollStateChanged, which reposts this task, so the
		// 4-second loop continues without a repost here.
		public void run() {
			mImageIndex++;
			int index = mImageIndex;
			viewPager.setCurrentItem(index);
		}
	};

	/**
	 * Paints the dot at selectItems pink and the rest white; a value outside 0..3 leaves every dot
	 * white.
	 */
	private void setImageBackground(int selectItems) {
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.dot_pink);
			} else {
				tips[i].setBackgroundResource(R.drawable.dot_white);
			}
		}
	}

	/**
	 * 开始轮播图切换
	 */
	private void startImageTimerTask() {
		// Cancelling first leaves at most one pending advance however often this is called.
		stopImageTimerTask();
		// 图片每4秒中切换一次
		mHandler.postDelayed(mImageTimerTask, 4000);
	}

	/**
	 * 停止轮播图切换
	 */
	private void stopImageTimerTask() {
		mHandler.removeCallbacks(mImageTimerTask);
	}


	@Override
	public void onActionSuccess(final int actionId, final ResponseParam ret) {
		// The progress dialog from onResume is closed on any successful reply.
		if (progressDialog != null
				&& progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		switch (actionId) {
		case 0:
			// Parses the home JSON off the main thread; onPostExecute applies it only for a
			// non-null result with status 1 and a non-null advertisement list. It then builds a
			// new pager adapter, jumps to 400 without animation, restarts the timer and hands the
			// whole Home to the list adapter.
			new AsyncTask<String, Integer, Home>() {

				@Override
				protected Home doInBackground(String... params) {
					String json = params[0];
					Home parJsonHomes = ParseHelper.parJsonHome(json);
					return parJsonHomes;
				}

				@Override
				protected void onPostExecute(final Home result) {
					if(result != null){
						if(result.getStatus() == 1){
							if (result.getObjects().getAdvertisement() != null) {
								ArrayList<AdvertiseMent> advertisement = result
										.getObjects().getAdvertisement();
								myAdapter = new MyAdapter(advertisement);
								viewPager.setAdapter(myAdapter);
								viewPager.setCurrentItem(400, false);
								startImageTimerTask();
								//设置数据  
								adapter.setDatas(result);
									
								
								// 刷新适配器
								adapter.notifyDataSetChanged();
							}
						}
					}
					super.onPostExecute(result);
				}
			}.execute(ret.getObject().toString());
			break;
		case 9:
			// The update dialog appears only when status is 1, msg equals "有新的版本" and a version
			// object is present. versionName is read from an org.json copy of that object, and
			// getString throws JSONException when the key is absent, which is caught below so no
			// dialog is shown.
			JSONObject jsonObject = JSONObject.parseObject(ret.getObject().toString());
			int status = jsonObject.getIntValue("status");
			String msg = jsonObject.getString("msg");
			JSONObject version = jsonObject.getJSONObject("version");
			if(version != null){
				try {
					final String url = version.getString("url");
					org.json.JSONObject object = new org.json.JSONObject(version);
					if (status == 1&&msg.equals("有新的版本")) {
						Utils.MySimpleDialog.SimpleDialog1(null,getActivity(),"软件更新","当前版本:" + versionname + "\n发现新的版本:" + object.getString("versionName") + "\n是否更新", new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Tries the com.android.browser activity first; if that is not
								// found, it clears the component so the system resolves the VIEW
								// intent itself, then closes dialog 1.
								Intent intent = new Intent();        
								intent.setAction("android.intent.action.VIEW");    
								Uri content_url = Uri.parse(url);   
								intent.setData(content_url);  
							    intent.setClassName("com.android.browser",      
												"com.android.browser.BrowserActivity");        
								try {
									startActivity(intent);
								} catch (ActivityNotFoundException e) {
									intent.setComponent(null);
									startActivity(intent);
								}
								Utils.MySimpleDialog.cancleDialog(1, true);
							}
						}, new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Utils.MySimpleDialog.cancleDialog(1, true);
								
							}
						}, "确定", "取消", 0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		 break;
		default:
			break;
		}
	}

	/**
	 * Failed requests are ignored here; a progress dialog opened in onResume stays until the user
	 * cancels it, which it allows.
	 */
	@Override
	public void onActionFailed(int actionId, int httpStatus) {

	}

	/**
	 * Exceptions from requests are ignored in the same way.
	 */
	@Override
	public void onActionException(int actionId, String exception) {

	}

	@Override
	public void onDestroy() {
		// Dismisses any dialog and stops the sign animation, then clears the static reference only
		// when it still points at this fragment, so a newer instance stays registered.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();

			}
			progressDialog = null;
		}
		if(animationDrawable!=null){
			animationDrawable.stop();
			animationDrawable=null;
		}
		if (home == this) {
			home = null;
		}
		super.onDestroy();
	}

}
