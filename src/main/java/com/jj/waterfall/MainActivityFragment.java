/*
 * Shows a home feed as three columns of images, loaded page by page from a remote list service,
 * under an auto-advancing ad banner, with a sign-in popup and a check for a newer app version.
 * onCreateView binds the views, then starts the first-page request (action 0) and the version
 * request (action 9). Reaching the bottom of LazyScrollView requests the next page (action 1).
 * Each reply arrives in onActionSuccess, which appends to the index-aligned imgUrl and id lists
 * and calls addImage to draw the new slice. Tab clicks, the search screen's result and the zhuye
 * broadcast all set the filter fields and restart paging through initData, while mHandler drives
 * the banner by posting mImageTimerTask.
 */
package com.jj.waterfall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import application.ECApplication;

import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.user.ActionPost;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.example.home.AdvertiseMent;
import com.example.home.Datas;
import com.example.home.HomeNext1Servlet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import my.test.models_app.R;

import tools.DownLoad;
import tools.ParseHelper;
import tools.Utils;

/** 主页 */
public class MainActivityFragment extends Fragment implements LazyScrollView.OnScrollListener, OnActionListener, OnClickListener,
		LazyScrollView.ScrollViewListener {
	/**
	 * Blocking loader shown by initData; it is dismissed by the first-page, version and failure
	 * paths, and by the delayed footer task of action 1.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Zero-based page of imgUrl that addImage draws next; initData resets it to 0 and each
	 * successful action 1 reply raises it by one.
	 */
	private int current_page = 0;
	/**
	 * Page size sent as page_size and used by addImage to slice imgUrl: page p covers indices p*15
	 * to p*15+14.
	 */
	private int count = 15;
	View fragmentView;
	/**
	 * Instance handed out by Instances(); the public constructor can still create others, which
	 * this field does not track.
	 */
	public static MainActivityFragment main;
    private String tag = "jj";
	/**
	 * Image URLs in server order, kept index-aligned with id: entry i of each list describes the
	 * i-th image, and the view that shows it gets i as its view id.
	 */
	ArrayList<String> imgUrl = new ArrayList<String>();
	ArrayList<String> HeadimgUrl=new ArrayList<String>();
	/**
	 * One-based page_index sent to the server; initData sets it to 1 and downLoadData adds one
	 * before each next-page request, so the first bottom reached asks for page 2.
	 */
	private int click = 1;
	private int user_type = 0;
	private String area_name = null;
	private int price = 0;
	private int gender = 0;
	private int role_type;
	private ImageView imageView = null;
	private TextView footmain;
	/**
	 * Set once a next-page reply carries the no-more-data message; while it is true, downLoadData
	 * sends nothing. initData clears it.
	 */
	private boolean flag = false;
	/**
	 * Becomes 1 on any tab click; while it is 1, the first-page reply skips rebuilding the ad
	 * banner, so the banner is built only from replies that arrive before the first tab click.
	 */
	private int xuyao = 0;
	/**
	 * Tells addImage to empty all three columns before adding; initData sets it so that a fresh
	 * first page replaces the old images instead of stacking under them.
	 */
	private boolean remove = false;
	private LazyScrollView lazyScrollView;


	private LinearLayout imagerongqi;
	private LinearLayout scrollviewGroup;

	private LinearLayout maintop_RadioGroup_hotandatts1;
	private LinearLayout maintop_title1;
	private LinearLayout main_icon1;
	private LinearLayout main_search1;
	private RelativeLayout headhighlayout;
	private LinearLayout firstpage_menu;
	private LinearLayout layout01;
	private LinearLayout layout02;
	private LinearLayout layout03;

	private int x;
	/**
	 * Column of the last image placed; addImage steps it through 1, 2, 0, 1, ... and nothing
	 * resets it between loads.
	 */
	private int y;
	private int height;

	private ProgressDialog progressbaba;
	private TextView titless;
	private TextView loadtext11;
	private ChildViewPager scrollviewPager;
	private LinearLayout firstpagetop_menu;
	private LinearLayout firstpagexian1, firstpagexian2, firstpagexian3;
	private TextView firstpage0, firstpage1, firstpage2;
	private TextView firstpagetop0, firstpagetop1, firstpagetop2;
	private LinearLayout firstpagetopxian1, firstpagetopxian2, firstpagetopxian3;


	private ActionGet get;
    /**
     * Persisted under the same key in the setting preferences: true after the sign-in popup is
     * cancelled, false after it is confirmed.
     */
    private boolean doubi;
    private ImageView[] tips;
    private PopupWindow popupWindow;
    private MyAdapter myAdapter;
    /**
     * onPageSelected copies the selected position in, and each timer tick moves the pager to this
     * value plus one.
     */
    private int mImageIndex = 0;  //标记当前滚动图片下标
    /**
     * Set true in onCreateView before the first request; the first-page reply fills the banner and
     * the lists only while it is true.
     */
    private boolean topfale;


	private int ss;

	private ImageView rabbit;
	private String versionname;
	/**
	 * Main-thread handler that owns the banner timer; startImageTimerTask and stopImageTimerTask
	 * post and remove mImageTimerTask only here.
	 */
	private Handler mHandler =  new Handler();
    /**
     * Advances the banner by one page per run and does not post itself again. The page move
     * changes the pager's scroll state, and the listener installed by the first-page reply then
     * calls startImageTimerTask, which schedules the next tick in 4 s.
     */
    private Runnable mImageTimerTask =  new Runnable() {

       public void run() {
         mImageIndex =  mImageIndex + 1;
         int index= mImageIndex;
         scrollviewPager.setCurrentItem(index);
       }

    };
	

	public MainActivityFragment() {
		super();
	}
	/**
	 * Creates the shared instance on the first call and returns that same object on later calls.
	 */
	public static MainActivityFragment Instances() {

		if (main != null) {

			return main;

		} else {
			main = new MainActivityFragment();
			return main;
		}

	}



	/**
	 * Restarts the feed from page 1 with the current filter fields. It resets the paging state,
	 * marks the columns for clearing, shows a blocking loader and sends action 0, whose reply
	 * lands in case 0 of onActionSuccess (or in onActionException on failure). Clearing imgUrl and
	 * id here makes the indices of the new reply start at 0, so they match the view ids that
	 * addImage assigns.
	 */
	private void initData() {
		remove=true;
		current_page = 0;
		imgUrl.clear();
		flag = false;
        id.clear();
        lazyScrollView.setSs(-1);
		// Shown before the request starts, so the reply's dismiss in case 0 finds it showing; back
		// can cancel it, but a touch outside cannot.
		progressDialog = ProgressDialog.show(this.getActivity(), null, "正在加载中,请耐心等待...", true, true);
		progressDialog.setCanceledOnTouchOutside(false);
        click = 1;
		// Action id 0 routes the reply to the first-page branch of onActionSuccess. module_type
		// carries the tab; the other parameters carry the filters set by a tab, the search screen
		// or the broadcast, with area_name null unless one of them supplied a value.
		ActionGet actionDologin = new ActionGet(0,
				Utils.MoJieServletClass.homeNext1Servlet);
		actionDologin.setString("module_type", module_type + "");
		actionDologin.setString("user_type", user_type + "");
		actionDologin.setString("page_index", click + "");
		actionDologin.setString("page_size", count + "");
		actionDologin.setString("area_name", area_name);
		actionDologin.setString("role_type", role_type + "");
		actionDologin.setString("price", price + "");
		actionDologin.setString("gender", gender + "");
		actionDologin.setOnActionListener(MainActivityFragment.this);
		actionDologin.startAction();

	}
	/**
	 * Asks for the next page when the scroll view reports the bottom, unless the last reply said
	 * there is no more data. The page number is raised before sending, and the reply is handled as
	 * action 1, which appends to the lists and draws the slice for current_page + 1.
	 */
	private void downLoadData() {
		if (!flag) {
			click = click + 1;

			// The footer stays visible until the delayed task in action 1's success branch, or
			// onActionFailed, hides it.
			footmain.setVisibility(View.VISIBLE);
			ActionGet actionDologin = new ActionGet(1,
					Utils.MoJieServletClass.homeNext1Servlet);
			actionDologin.setString("module_type", module_type + "");
			actionDologin.setString("user_type", user_type + "");
			actionDologin.setString("page_index", click + "");
			actionDologin.setString("page_size", count + "");
			actionDologin.setString("area_name", area_name);
			actionDologin.setString("role_type", role_type + "");
			actionDologin.setString("price", price + "");
			actionDologin.setString("gender", gender + "");
			actionDologin.setOnActionListener(MainActivityFragment.this);
			actionDologin.startAction();
			flag = false;
		}

	}

        /**
         * Local copy of Utils.isSign taken in InitView; a confirmed sign-in sets it true, so a
         * second tap shows the already-signed toast instead of the popup.
         */
        private boolean shifou;
        private ImageView addoone;
        private AnimationDrawable animationDrawable;
        private ImageView main_image;
		/**
		 * Binds the views of the inflated layout and wires their listeners. It needs fragmentView,
		 * so onCreateView calls it right after inflating and before initData uses lazyScrollView.
		 */
		public void InitView() {

			rabbit=(ImageView) fragmentView.findViewById(R.id.rabbit);
			footmain=(TextView) fragmentView
					.findViewById(R.id.footmain);
			main_search1=(LinearLayout) fragmentView.findViewById(R.id.main_search1);
			// Opens the filter screen with the current filters; the screen answers through
			// onActivityResult with result code 5.
			main_search1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {


					Intent intent1=new Intent(getActivity(), ChuangkouActivity.class);
					intent1.putExtra("price", price);
					intent1.putExtra("user_type", user_type);
					intent1.putExtra("area_name", area_name);
					intent1.putExtra("role_type", role_type);
					intent1.putExtra("gender", gender);
					startActivityForResult(intent1, 5);
				}

			});
            addoone = (ImageView) fragmentView.findViewById(R.id.addoone);
            main_icon1 = (LinearLayout) fragmentView.findViewById(R.id.main_icon1);
            main_image=(ImageView) fragmentView.findViewById(R.id.main_image);
            // The sign-in icon is static when the popup was cancelled earlier or the user is
            // already signed in; otherwise the icon drawable is cast to AnimationDrawable and
            // started.
            SharedPreferences settings = getActivity().getSharedPreferences("setting", Activity.MODE_PRIVATE);
            doubi = settings.getBoolean("doubi", false);
            if(doubi){
                main_image.setBackgroundResource(R.drawable.icon_liwu);
            }else {
                if (Utils.isSign) {
                    main_image.setBackgroundResource(R.drawable.icon_liwu);
                } else {
                    main_image.setBackgroundResource(R.drawable.qiandao);
                    animationDrawable = (AnimationDrawable) main_image.getBackground();
                    animationDrawable.start();
                }
            }

            final Animation loadAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fansiadd1);
            shifou = Utils.isSign;
            // Sign-in flow: without a user id it sends the user to login; after a sign-in it only
            // shows a toast; otherwise it stops the icon animation and shows a centred popup over
            // a dimmed window.
            main_icon1.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (Utils.USERID == 0) {
                        Utils.isLogin(v,getActivity());
                    } else {
                        if (shifou == true) {
							Utils.MyToast(getActivity(),"今日已完成签到");
                        } else {
                            if (animationDrawable != null) {
                                animationDrawable.stop();
                                main_image.setBackgroundResource(R.drawable.icon_liwu);
                            }

                            View popupWindow_view1 = getActivity().getLayoutInflater().inflate(R.layout.popupwindow_qiandao, null, false);
                            // The popup is four fifths of the screen wide (864 px on a 1080 px
                            // screen) and focusable, so it receives the back key.
                            popupWindow = new PopupWindow(popupWindow_view1, (Utils.SCREEN_WIDTH * 4 / 5), LinearLayout.LayoutParams.WRAP_CONTENT, true);
                            popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                            popupWindow.setContentView(popupWindow_view1);
                            popupWindow_view1.setFocusable(true);
                            popupWindow_view1.setFocusableInTouchMode(true);
                            popupWindow.setOutsideTouchable(true);
                            popupWindow.setFocusable(true);
                            popupWindow_view1.setOnKeyListener(new OnKeyListener() {
                                public boolean onKey(View v, int keyCode, KeyEvent event) {
                                    // Back closes the popup and undoes its effects: full window
                                    // alpha, and the animated icon again, because the user has not
                                    // signed in.
                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                                        lp.alpha = 1.0f;
                                        getActivity().getWindow().setAttributes(lp);
                                        main_image.setBackgroundResource(R.drawable.qiandao);
                                        animationDrawable = (AnimationDrawable) main_image.getBackground();
                                        animationDrawable.start();
                                        popupWindow.dismiss();
                                        popupWindow = null;
                                        return true;
                                    }
                                    return false;
                                }
                            });
                            Button qiandaosure = (Button) popupWindow_view1.findViewById(R.id.qiandaosure);
                            Button qiandaoquxiao = (Button) popupWindow_view1.findViewById(R.id.qiandaoquxiao);
                            // Dims the activity window to 40% while the popup is open; each of the
                            // three ways out sets alpha back to 1.0.
                            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                            lp.alpha = 0.4f;
                            getActivity().getWindow().setAttributes(lp);

                            // Confirm sends action 2 with the user id, plays the +1 animation and
                            // hides it after 1000 ms, then records the sign-in locally. The local
                            // state changes without waiting for the reply; onActionSuccess ignores
                            // action 2, and onActionFailed only shows a toast.
                            qiandaosure.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                                    lp.alpha = 1.0f;
                                    getActivity().getWindow().setAttributes(lp);

                                    ActionPost post=new ActionPost(2, Utils.MoJieServletClass.signServlet);
                                    post.setString("user_id", Utils.USERID+"");
                                    post.setOnActionListener(MainActivityFragment.this);
                                    post.startAction();


                                    addoone.setVisibility(View.VISIBLE);
                                    addoone.startAnimation(loadAnimation);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            addoone.setVisibility(View.GONE);
                                        }
                                    }, 1000);

                                    main_image.setBackgroundResource(R.drawable.icon_liwu);
                                    shifou = true;
                                    doubi = false;
                                    SharedPreferences settings = getActivity().getSharedPreferences("setting", Activity.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putBoolean("doubi", doubi);
                                    editor.commit();
                                    popupWindow.dismiss();
                                    popupWindow = null;

                                }
                            });
                            // Cancel leaves the user unsigned but stores doubi as true, so the
                            // next InitView shows the static icon instead of the animation.
                            qiandaoquxiao.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                                    lp.alpha = 1.0f;
                                    doubi = true;
                                    SharedPreferences settings = getActivity().getSharedPreferences("setting", Activity.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putBoolean("doubi", doubi);
                                    editor.commit();
                                    getActivity().getWindow().setAttributes(lp);

                                    popupWindow.dismiss();
                                    popupWindow = null;
                                }
                            });
                        }
                    }
                }
            });
			maintop_RadioGroup_hotandatts1=(LinearLayout) fragmentView.findViewById(R.id.maintop_RadioGroup_hotandatts1);
			imagerongqi= (LinearLayout) fragmentView.findViewById(R.id.imagerongqi);
			titless = (TextView) fragmentView.findViewById(R.id.titless);
			maintop_title1=(LinearLayout) fragmentView.findViewById(R.id.maintop_title1);
			// The title bar and the tab menu take their width and height from Utils.TITLE_WIDTH
			// and Utils.TITLE_HEIGHT.
			maintop_title1.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH,Utils.TITLE_HEIGHT ));

			firstpagexian1 = (LinearLayout) fragmentView
					.findViewById(R.id.firstpagexian1);
			firstpagexian2 = (LinearLayout) fragmentView
					.findViewById(R.id.firstpagexian2);
			firstpagexian3 = (LinearLayout) fragmentView
					.findViewById(R.id.firstpagexian3);
			firstpagexian1.setVisibility(View.VISIBLE);

			
			firstpagetop_menu = (LinearLayout) fragmentView
					.findViewById(R.id.firstpagetop_menu);
			firstpagetop0 = (TextView) fragmentView
					.findViewById(R.id.firstpagetop0);
			firstpagetop1 = (TextView) fragmentView
					.findViewById(R.id.firstpagetop1);
			firstpagetop2 = (TextView) fragmentView
					.findViewById(R.id.firstpagetop2);
			

			firstpage0 = (TextView) fragmentView.findViewById(R.id.firstpage0);
			firstpage1 = (TextView) fragmentView.findViewById(R.id.firstpage1);
			firstpage2 = (TextView) fragmentView.findViewById(R.id.firstpage2);


			// Tab 0 starts selected; a disabled tab marks the current one, and onClick keeps each
			// header tab and its twin in the floating menu in the same state.
			firstpage0.setEnabled(false);
			firstpagetop0.setEnabled(false);


			firstpage0.setOnClickListener(this);
			firstpage1.setOnClickListener(this);
			firstpage2.setOnClickListener(this);

			firstpagetop0.setOnClickListener(this);
			firstpagetop1.setOnClickListener(this);
			firstpagetop2.setOnClickListener(this);

			firstpage_menu= (LinearLayout) fragmentView
					.findViewById(R.id.firstpage_menu);

			firstpage_menu.setLayoutParams(new LinearLayout.LayoutParams(
					Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
			headhighlayout = (RelativeLayout) fragmentView
					.findViewById(R.id.headhighlayout);


			// The banner frame is 400/750 of the screen width tall; on a 1080 px screen that is
			// 1080*400/750 = 576 px.
			headhighlayout.setLayoutParams(new LinearLayout.LayoutParams(
					Utils.TITLE_WIDTH, Utils.SCREEN_WIDTH*400/750));



			scrollviewGroup = (LinearLayout) fragmentView
					.findViewById(R.id.scrollviewGroup);

			scrollviewPager = (ChildViewPager)fragmentView.findViewById(R.id.scrollviewPager);


			lazyScrollView = (LazyScrollView) fragmentView.findViewById(R.id.lazyscrollview);


			lazyScrollView.getView();
			// The fragment takes both the edge events (onTop, onBottom, onScroll) and the raw
			// position changes (onScrollChanged) from the same scroll view.
			lazyScrollView.setOnScrollListener(this);
			lazyScrollView.setScrollViewListener(this);
			layout01 = (LinearLayout) fragmentView.findViewById(R.id.layout01);
			layout02 = (LinearLayout) fragmentView.findViewById(R.id.layout02);
			layout03 = (LinearLayout) fragmentView.findViewById(R.id.layout03);
		}

		/**
		 * The order matters: InitView binds the views that initData and the replies use, and
		 * topfale must be true before the first-page reply arrives. The version request (action 9)
		 * runs alongside the first page, and both replies dismiss the same progressDialog.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			fragmentView = inflater.inflate(R.layout.mainwater, container, false);
			InitView();
            topfale=true;
			initData();
             versionname = Utils.Version.getVersionInfo(getActivity()).getVersionName();
            get = new ActionGet(9,Utils.MoJieServletClass.versionServlet);
            get.setString("device", "Android");
            get.setString("current_version", "V"+versionname);
            get.setOnActionListener(MainActivityFragment.this);
            get.startAction();
			assetManager=getActivity().getAssets();
			// A third of the display width less 8 px; for a 1080 px display, (1080 - 8) / 3 = 357.
			Image_width=(getActivity().getWindowManager().getDefaultDisplay().getWidth()-8)/3;
			try {
				// If the images asset folder cannot be listed, the error is only printed and
				// image_filenames stays null.
				image_filenames= Arrays.asList(assetManager.list("images"));
			} catch (IOException e) {
				e.printStackTrace();
			}
			return fragmentView;
		}
		 private int Image_width;
		private ArrayList<Integer> id=new ArrayList<Integer>();
		private AssetManager assetManager;
		private List<String> image_filenames;
	/**
	 * Places one feed image: a view from getImageview gets a random placeholder colour, a download
	 * request and its imgUrl index as view id, then joins the column given by column (0 to 2; any
	 * other value leaves it unattached).
	 */
	public void addBitMapToImage(final String imagePath,int column ,int id) {
		final ImageView imageView = getImageview();
		// Nine placeholder drawables; Math.random() is below 1, so the product truncates to an
		// index from 0 to 8.
		int[] colr={R.drawable.color1,R.drawable.color2,R.drawable.color3,R.drawable.color4,R.drawable.color5,R.drawable.color6,R.drawable.color7,R.drawable.color8,R.drawable.color9};
		  int ss1 = (int)(Math.random() * colr.length);
		    if(ss1 == colr.length) {
		    	ss1--;
		    }
		final int colorRes=colr[ss1];

		DownLoad.downLoadPhoto(getActivity(), imagePath, imageView,
				colorRes, null);
		// The same download is requested a second time 1000 ms later, through a new main-thread
		// handler.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				DownLoad.downLoadPhoto(getActivity(), imagePath, imageView,
						colorRes, null);
			}
		}, 1000);
		// The view id is the index into imgUrl and id, which the touch listener uses to look up
		// the user id.
		imageView.setId(id);
		if (column == 0) {
			layout01.addView(imageView);
		} else if (column == 1) {
			layout02.addView(imageView);
		} else if (column == 2) {
			layout03.addView(imageView);
		}

		imageView.setOnTouchListener(new View.OnTouchListener() {

			@Override

			public boolean onTouch(View v, MotionEvent event) {


				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// On press, the scroll view is told which user id the touched image belongs
					// to; for example, the view with id 17 passes id.get(17).
					lazyScrollView.setItem(MainActivityFragment.this.id.get(v.getId()));
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_CANCEL:
					break;
				}
				// Returning false leaves the touch unconsumed, so the scroll view and any other
				// handlers still receive it.
				return false;

			}
		});

	}

	/**
	 * Builds a cropped image view a third of the screen wide, less the gaps, with a random height
	 * between 1 and 1.5 widths, so the three columns grow unevenly.
	 */
	public ImageView getImageview() {
		ImageView imageView = new ImageView(getActivity());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		int width1 = ((Utils.SCREEN_WIDTH - 6) / 3);

		// For SCREEN_WIDTH 1080: the width is (1080 - 6) / 3 = 358 and the height is 358 + r * 179
		// cast to int, so 358 to 536.
		int height1 = (int) (width1+Math.random()*width1/2.0);

		LinearLayout.LayoutParams layoutParams;
		layoutParams = new LinearLayout.LayoutParams(width1, height1);
		layoutParams.setMargins(0, 2, 0, 0);
		imageView.setLayoutParams(layoutParams);
		return imageView;
	}



	/**
	 * Shows the floating tab menu and hides the title parts it stands in for. It also sets the
	 * image container's minimum height to the container's current height, or to the screen height
	 * less the title bar when the container is not shorter than the screen.
	 */
	@Override
	public void onTop() {
		titless.setVisibility(View.GONE);
		maintop_RadioGroup_hotandatts1.setVisibility(View.GONE);
		firstpagetop_menu.setVisibility(View.VISIBLE);
		if(imagerongqi.getHeight()<Utils.SCREEN_HEIGHT){
			imagerongqi.setMinimumHeight(imagerongqi.getHeight());
		}else{
			imagerongqi.setMinimumHeight(Utils.SCREEN_HEIGHT-Utils.TITLE_HEIGHT);
		}


		Log.d(tag, "top");
	}

	/**
	 * Reverses onTop: the title parts become visible and the floating tab menu is hidden.
	 */
	@Override
	public void onnoTop() {
		maintop_RadioGroup_hotandatts1.setVisibility(View.VISIBLE);
		titless.setVisibility(View.VISIBLE);
		firstpagetop_menu.setVisibility(View.GONE);
	}

	@Override
	public void onScroll() {
		Log.d(tag, "scroll");
	}


	/**
	 * Called by LazyScrollView at the end of the content; it starts the next-page request.
	 */
	@Override
	public void onBottom() {
		downLoadData();
	}

	/**
	 * Tab currently selected, 0 to 2, sent as module_type; onClick sets it before calling
	 * initData.
	 */
	private int module_type;
	/**
	 * Draws one page of the feed: indices current_page1 * count1 to (current_page1 + 1) * count1 -
	 * 1 of imgUrl, so page 1 of 15 gives 15 to 29. Indices past the end of the list, or holding
	 * null, are skipped, so a short last page adds only what arrived.
	 */
	private void addImage(int current_page1, int count1) {
		// Clearing happens at most once per initData, on the first draw after it.
		if(remove){
			remove=false;
			layout01.removeAllViews();
			layout02.removeAllViews();
			layout03.removeAllViews();
		}

        if(imgUrl!=null){
			for (int x = current_page1 * count1; x < (current_page1 + 1) * count1; x++) {

				if(x < imgUrl.size() && imgUrl.get(x) != null) {
					// Column rotation: y goes 1, 2, 0, 1, ..., so from y = 0 the first three
					// images land in layout02, layout03 and layout01.
					y++;
					if (y >= 3) {
						y = 0;
					}

				// The task does no background work: it hands x and y back to the main thread,
				// where onPostExecute adds the view. Because the values travel through execute,
				// each task keeps its own index and column even though x moves on and y is a
				// shared field.
				new AsyncTask<Integer,Integer,Integer>(){
					int temp=0;
					int temp1=0;
					@Override
					protected  Integer doInBackground(Integer... arg0) {
						temp=arg0[0];
						temp1=arg0[1];
						return temp;
					}
					@Override
					protected void onPostExecute(Integer result) {
						addBitMapToImage(imgUrl.get(temp),temp1,temp);
						super.onPostExecute(result);
					}
				}.execute(x,y);

			}
		}
		}
	}

        /**
         * Handles replies by action id: 0 is the first page, 1 the next page and 9 the version
         * check; 2 (sign-in) and any other id fall to default and are ignored.
         */
        @Override
        public void onActionSuccess(int actionId, ResponseParam ret) {
            switch (actionId) {
                case 0: {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The reply object is turned into text and parsed; only status 1 is handled,
                    // and any other status leaves the feed as it was once the loader closes.
                    String object = ret.getObject().toString();
                    HomeNext1Servlet parJsonhomenext = ParseHelper.parJsonhomenext(object);
                    int status = parJsonhomenext.getStatus();
                    if (status == 1) {
                        if (topfale) {

                            // The banner is rebuilt from the reply's ads only while xuyao is not
                            // 1, which means only for replies before any tab click; if a reply has
                            // no ad list, the old banner and timer stay as they were.
                            if (xuyao != 1) {
                                if (parJsonhomenext.getAdvertisement() != null) {
                                    myAdapter = new MyAdapter(parJsonhomenext.getAdvertisement());
                                    scrollviewPager.setAdapter(myAdapter);
                                scrollviewGroup.removeAllViews();
                                // One dot per ad, 23 px square with 10/5 px margins, and dot 0
                                // starts pink. With a single ad the dot row is hidden.
                                tips = new ImageView[parJsonhomenext.getAdvertisement().size()];
                                for (int i = 0; i < tips.length; i++) {
                                    imageView = new ImageView(getActivity());
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(23, 23);
                                    lp.setMargins(10, 5, 10, 5);
                                    imageView.setLayoutParams(lp);
                                    tips[i] = imageView;
                                    if (i == 0) {
                                        tips[i].setBackgroundResource(R.drawable.dot_pink);
                                    } else {
                                        tips[i].setBackgroundResource(R.drawable.dot_white);
                                    }
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    params.leftMargin = 5;
                                    params.rightMargin = 5;
                                    scrollviewGroup.addView(imageView);
                                    if (tips.length == 1) {
                                        scrollviewGroup.setVisibility(View.GONE);
                                    }
                                }
                                // Selecting a page stores it in mImageIndex, so the timer
                                // continues from wherever a swipe left the pager, and highlights
                                // dot position % ad count. Any scroll-state change restarts the 4
                                // s countdown, which also pushes the next auto-advance back while
                                // the user is swiping.
                                scrollviewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageSelected(int position) {
                                        mImageIndex = position;
                                        setImageBackground(position % tips.length);
                                    }

                                    @Override
                                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int arg0) {
                                        //开始图片滚动
                                        startImageTimerTask();
                                    }
                                });
                                // Starts at position 400 rather than 0 so the user can also swipe
                                // backwards; with 3 ads, position 400 shows ad 400 % 3 = 1.
                                scrollviewPager.setCurrentItem(400);
                                startImageTimerTask();
                                }
                            }
                            // URLs and user ids are appended in pairs, so both lists keep the same
                            // length and the same indices.
                            List<Datas> datas = parJsonhomenext.getDatas();
                            if (datas != null) {
                                for (int i = 0; i < parJsonhomenext.getDatas().size(); i++) {
                                    imgUrl.add(parJsonhomenext.getDatas().get(i).getImgUrl());
                                    id.add(parJsonhomenext.getDatas().get(i).getUserId());
                                }
                            }
                            
                        }

                        // Draws page current_page, which initData left at 0, so the first reply
                        // fills indices 0 to 14; this runs for every status-1 reply, including
                        // those after topfale.
                        addImage(current_page, count);
                        // The message text decides the empty state: on the no-more-data text, the
                        // image area is swapped for the rabbit view and the message is shown as a
                        // toast.
                        if (parJsonhomenext.getMsg().equals("没有更多数据")) {
                            Utils.MyToast(getActivity(),parJsonhomenext.getMsg());
                    		rabbit.setVisibility(View.VISIBLE);
                            imagerongqi.setVisibility(View.GONE);
                        } else {
                    		rabbit.setVisibility(View.GONE);
                            imagerongqi.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }
                case 1: {
                    // The footer is hidden 2000 ms after any page reply, whatever its status.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            footmain.setVisibility(View.GONE);
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }, 2000);
                    String object = ret.getObject().toString();
                    HomeNext1Servlet parJsonhomenext1 = ParseHelper.parJsonhomenext(object);
                    int status1 = parJsonhomenext1.getStatus();
                    // Only status-1 replies append or advance the page; any other reply just lets
                    // the delayed task hide the footer.
                    if (status1 == 1) {
                        List<Datas> datas1 = parJsonhomenext1.getDatas();
                        if (datas1 != null) {
                            for (int i = 0; i < parJsonhomenext1.getDatas().size(); i++) {
                                imgUrl.add(parJsonhomenext1.getDatas().get(i).getImgUrl());
                                id.add(parJsonhomenext1.getDatas().get(i).getUserId());
                            }
                        }
                        // current_page moves only on a successful reply, so each slice drawn
                        // starts where the previous one ended; after page 0, the first next-page
                        // reply draws indices 15 to 29.
                        current_page++;
                        addImage(current_page, count);
                        // On the no-more-data text, flag stops downLoadData from sending further
                        // requests until initData runs again.
                        if (parJsonhomenext1.getMsg().equals("没有更多数据")) {
                            flag = true;
                            Utils.MyToast(getActivity(),parJsonhomenext1.getMsg());
                        }
                    }
                    break;
                }
                case 9: {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Version reply, parsed with fastjson: a dialog appears only when a version
                    // object is present, status is 1 and msg equals the fixed new-version text;
                    // required == 1 selects the dialog without a cancel button.
                    JSONObject jsonObject = JSONObject.parseObject(ret.getObject().toString());
                    int status9 = jsonObject.getIntValue("status");
                    String msg = jsonObject.getString("msg");
                    JSONObject version = jsonObject.getJSONObject("version");
                    if (version != null) {
                        int requre = version.getIntValue("required");
                        String description = version.getString("description");
                        final String url = version.getString("url");
                        org.json.JSONObject jsonObject1 = new org.json.JSONObject(version);
                        if (status9 == 1) {
                            if (msg.equals("有新的版本")) {
                                    if (requre == 1) {
                                        // Forced update: a custom layout in a dialog that neither
                                        // back nor a touch outside can close. Only the left button
                                        // is shown, and it opens the download url.
                                        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.simpledialog_ui, null);
                                        TextView simpleTitle = (TextView) view1.findViewById(R.id.simple_title);
                                        TextView simpleMessage = (TextView) view1.findViewById(R.id.simple_message);
                                        TextView simpleleftCommit = (TextView) view1.findViewById(R.id.simple_leftCommit);
                                        TextView simplerightCommit = (TextView) view1.findViewById(R.id.simple_rightCommit);
                                        TextView simpleSpace = (TextView) view1.findViewById(R.id.simple_space);
                                        TextView simpleSpace2 = (TextView) view1.findViewById(R.id.simple_space2);
                                        simpleMessage.setVisibility(View.VISIBLE);
                                        simpleSpace2.setVisibility(View.GONE);
                                        simpleSpace.setVisibility(View.GONE);
                                        simplerightCommit.setVisibility(View.GONE);
                                        simpleleftCommit.setText("确定");
                                        simplerightCommit.setText("");
                                        simpleTitle.setText("版本更新");
                                        simpleMessage.setText(description);
                                        simpleleftCommit.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent();
                                                intent.setAction("android.intent.action.VIEW");
                                                Uri content_url = Uri.parse(url);
                                                intent.setData(content_url);
                                                // The url is first aimed at the stock browser
                                                // component; if that activity is missing, the
                                                // component is cleared and the system chooser is
                                                // shown instead.
                                                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                                                try {
                                                    startActivity(intent);
                                                } catch (ActivityNotFoundException e) {
                                                    intent.setComponent(null);
                                                    startActivity(Intent.createChooser(intent, null));
                                                }
                                            }
                                        });
                                        simplerightCommit.setOnClickListener(null);
                                        AlertDialog dialog5 = new AlertDialog.Builder(getActivity()).create();
                                        dialog5.setCanceledOnTouchOutside(false);
                                        dialog5.setCancelable(false);
                                        dialog5.show();
                                        dialog5.getWindow().setContentView(view1);
										// The dialog is four fifths of the screen wide, 864 px on
										// a 1080 px screen, with its height wrapping the content.
										dialog5.getWindow().setLayout((Utils.SCREEN_WIDTH * 4 / 5),LinearLayout.LayoutParams.WRAP_CONTENT);

                                    } else {
                                        // Optional update: a two-button dialog whose confirm opens
                                        // the url the same way; both buttons close dialog 1
                                        // through Utils.
                                        Utils.MySimpleDialog.SimpleDialog1(null,getActivity(), "软件更新" , description, new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent();
                                                intent.setAction("android.intent.action.VIEW");
                                                Uri content_url = Uri.parse(url);
                                                intent.setData(content_url);
                                                intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                                                try {
                                                    startActivity(intent);
                                                } catch (ActivityNotFoundException e) {
                                                    intent.setComponent(null);
                                                    startActivity(Intent.createChooser(intent, null));
                                                }
                                                Utils.MySimpleDialog.cancleDialog(1,true);
                                            }
                                        },new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Utils.MySimpleDialog.cancleDialog(1,true);
                                            }
                                        }, "确定", "取消",0);
                                    }

                            }
                        }
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
		/**
		 * HTTP failures: action 1 hides the footer and action 2 shows a sign-in failure toast;
		 * each failure then goes through onActionException with the HTTP status as text.
		 */
		@Override
		public void onActionFailed(int actionId, int httpStatus) {
			if (actionId == 1) {
				footmain.setVisibility(View.GONE);
			} else if (actionId == 2) {
				Utils.MyToast(getActivity(), "签到失败");
			}
			onActionException(actionId, String.valueOf(httpStatus));
		}
	/**
	 * Closes the loader for any action; only a failed first page (action 0) shows the
	 * server-unreachable dialog, whose left button finishes the activity through ECApplication and
	 * whose right button does nothing.
	 */
	@Override
	public void onActionException(int actionId, String exception) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		switch (actionId) {

		case 0:
			Utils.MySimpleDialog.SimpleDialog5(null, getActivity(), "温馨提示", "服务器在上班途中走丢，我们正在抓紧找回，请稍后再试", new OnClickListener() {

				@Override
				public void onClick(View v) {
					ECApplication.finishActivity();
					Utils.MySimpleDialog.cancleDialog(5,true);
				}
			}, new OnClickListener() {

				@Override
				public void onClick(View v) {


				}

			}, "拜拜", "暂不开启");

			break;



		}
	}

		/**
		 * Paints dot selectItems pink and the others white; callers pass position % tips.length,
		 * so the index is always in range.
		 */
		private void setImageBackground(int selectItems) {
			for(int i=0; i<tips.length; i++){
				if(i == selectItems){
					tips[i].setBackgroundResource(R.drawable.dot_pink);
				}else{
					tips[i].setBackgroundResource(R.drawable.dot_white);
				}
			}
		}
		private void stopImageTimerTask(){
			mHandler.removeCallbacks(mImageTimerTask);
		}



		/**
		 * Removing first keeps at most one pending tick, so repeated calls push the next advance
		 * to 4000 ms after the latest call rather than stacking ticks.
		 */
		private void startImageTimerTask(){
			stopImageTimerTask();
            mHandler.postDelayed(mImageTimerTask, 4*1000);
		}

	  //-----------------------------------------广播接收器------------------------------------------------------
	  private MyReceivera receiver;
	 //----------------------------------------广播接收器注册----------------------------------------------------
		@Override
		public void onCreate(Bundle savedInstanceState) {
			// Registers for the zhuye action on the host activity, and onDestroy unregisters the
			// same receiver, so the two calls must stay paired. Priority 1000 affects only the
			// delivery order of ordered broadcasts.
			receiver = new MyReceivera();
			IntentFilter filter = new IntentFilter();

			filter.setPriority(1000);
			filter.addAction("zhuye");
			this.getActivity().registerReceiver(receiver, filter);
			super.onCreate(savedInstanceState);
		};
	//------------------------------------广播接收器-----------------------------------------------------
	  private class MyReceivera extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Filter values missing from the intent fall back to 0, or to null for area_name, and
			// the feed is then reloaded from page 1.
			if(arg1.getAction().equals("zhuye")){
				price=arg1.getIntExtra("price",0);
				user_type=arg1.getIntExtra("user_type", 0);
				area_name=arg1.getStringExtra("area_name");
				role_type=arg1.getIntExtra("role_type",0);
				gender=arg1.getIntExtra("gender",0);
				initData();
				}
		      }
	          }


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The search screen's filters are read when resultCode is 5; a null intent leaves the
		// current filters and feed untouched.
		switch (resultCode) {
			case 5:
				if (data != null) {
					price = data.getIntExtra("price", 0);
					user_type = data.getIntExtra("user_type", 0);
					area_name = data.getStringExtra("area_name");
					role_type = data.getIntExtra("role_type", 0);
					gender = data.getIntExtra("gender", 0);
					initData();
				}
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}




	/**
	 * The six tab views form three pairs: firstpageN in the header and firstpagetopN in the
	 * floating menu, and both views of a pair give the same result. That result is: filters reset,
	 * that pair disabled and the others enabled, its floating label at 18 sp and the rest at 15
	 * sp, its underline pink, module_type set to the pair's index, and a reload through initData.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.firstpagetop0:
				price = 0;
				user_type = 0;
				area_name = null;
				role_type = 0;
				gender = 0;

				firstpage0.setEnabled(false);
				firstpagetop0.setEnabled(false);
				firstpage1.setEnabled(true);
				firstpagetop1.setEnabled(true);
				firstpage2.setEnabled(true);
				firstpagetop2.setEnabled(true);

				firstpagetop0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				firstpagetop1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				firstpagetop2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				// xuyao = 1 stops the coming first-page reply from rebuilding the banner.
				xuyao = 1;
				module_type = 0;
				initData();
				firstpagexian1.setBackgroundResource(R.color.pinkff7ea0);
				firstpagexian2.setBackgroundColor(Color.parseColor("#FFFFFF"));
				firstpagexian3.setBackgroundColor(Color.parseColor("#FFFFFF"));
				break;
			case R.id.firstpagetop1:
				price = 0;
				user_type = 0;
				area_name = null;
				role_type = 0;
				gender = 0;
				firstpage0.setEnabled(true);
				firstpagetop0.setEnabled(true);
				firstpage1.setEnabled(false);
				firstpagetop1.setEnabled(false);
				firstpage2.setEnabled(true);
				firstpagetop2.setEnabled(true);
				firstpagetop0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				firstpagetop1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				firstpagetop2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				xuyao = 1;
				module_type = 1;
				initData();
				firstpagexian1.setBackgroundColor(Color.parseColor("#FFFFFF"));
				firstpagexian2.setBackgroundResource(R.color.pinkff7ea0);
				firstpagexian3.setBackgroundColor(Color.parseColor("#FFFFFF"));
				break;
			case R.id.firstpagetop2:
				price = 0;
				user_type = 0;
				area_name = null;
				role_type = 0;
				gender = 0;
				firstpage0.setEnabled(true);
				firstpagetop0.setEnabled(true);
				firstpage1.setEnabled(true);
				firstpagetop1.setEnabled(true);
				firstpage2.setEnabled(false);
				firstpagetop2.setEnabled(false);
				firstpagetop0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				firstpagetop1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				firstpagetop2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				xuyao = 1;
				module_type = 2;
				initData();
				firstpagexian1.setBackgroundColor(Color.parseColor("#FFFFFF"));
				firstpagexian2.setBackgroundColor(Color.parseColor("#FFFFFF"));
				firstpagexian3.setBackgroundResource(R.color.pinkff7ea0);
				break;
			case R.id.firstpage0:
				price = 0;
				user_type = 0;
				area_name = null;
				role_type = 0;
				gender = 0;

				firstpage0.setEnabled(false);
				firstpagetop0.setEnabled(false);
				firstpage1.setEnabled(true);
				firstpagetop1.setEnabled(true);
				firstpage2.setEnabled(true);
				firstpagetop2.setEnabled(true);

				firstpagetop0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				firstpagetop1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				firstpagetop2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				xuyao = 1;
				module_type = 0;
				initData();
				firstpagexian1.setBackgroundResource(R.color.pinkff7ea0);
				firstpagexian2.setBackgroundColor(Color.parseColor("#FFFFFF"));
				firstpagexian3.setBackgroundColor(Color.parseColor("#FFFFFF"));
				break;
			case R.id.firstpage1:
				price = 0;
				user_type = 0;
				area_name = null;
				role_type = 0;
				gender = 0;
				firstpage0.setEnabled(true);
				firstpagetop0.setEnabled(true);
				firstpage1.setEnabled(false);
				firstpagetop1.setEnabled(false);
				firstpage2.setEnabled(true);
				firstpagetop2.setEnabled(true);
				firstpagetop0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				firstpagetop1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				firstpagetop2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				xuyao = 1;
				module_type = 1;
				initData();
				firstpagexian1.setBackgroundColor(Color.parseColor("#FFFFFF"));
				firstpagexian2.setBackgroundResource(R.color.pinkff7ea0);
				firstpagexian3.setBackgroundColor(Color.parseColor("#FFFFFF"));
				break;
			case R.id.firstpage2:
				price = 0;
				user_type = 0;
				area_name = null;
				role_type = 0;
				gender = 0;
				firstpage0.setEnabled(true);
				firstpagetop0.setEnabled(true);
				firstpage1.setEnabled(true);
				firstpagetop1.setEnabled(true);
				firstpage2.setEnabled(false);
				firstpagetop2.setEnabled(false);
				firstpagetop0.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				firstpagetop1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				firstpagetop2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				xuyao = 1;
				module_type = 2;
				initData();
				firstpagexian1.setBackgroundColor(Color.parseColor("#FFFFFF"));
				firstpagexian2.setBackgroundColor(Color.parseColor("#FFFFFF"));
				firstpagexian3.setBackgroundResource(R.color.pinkff7ea0);
				break;


		}
	}
    /**
     * Switches between the floating tab menu and the normal title by comparing one scroll change
     * with the header height.
     */
    @Override
    public void onScrollChanged(LazyScrollView scrollView, int x, int y, int oldx, int oldy) {
	  // Title bar plus banner height; with TITLE_HEIGHT 150 on a 1080 px screen, that is 150 + 576
	  // = 726.
	  int high1 = Utils.TITLE_HEIGHT+(Utils.SCREEN_WIDTH*400/750);
		// oldy - y is positive when the view scrolls toward the top; onTop runs only when one
		// change moves up by more than high1, and every other change calls onnoTop.
		if(oldy - y > high1) {
				onTop();
		}
		else {
				onnoTop();
		}
    }

	/**
	 * Banner adapter over one ImageView per ad; positions wrap by modulo, so a large count lets
	 * the pager be swiped on in either direction.
	 */
	public class MyAdapter extends PagerAdapter {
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
		 * Each ad gets a full-width view with the same 400/750 height as the banner frame; an ad
		 * without an image url keeps an empty view but still counts as a page.
		 */
		public MyAdapter(ArrayList<AdvertiseMent> advertiseMents) {
			imageViews = new ArrayList<ImageView>();
			for (AdvertiseMent s : advertiseMents) {
				ImageView imageView;
				imageView = new ImageView(getActivity());
				imageView
						.setLayoutParams(new ViewGroup.LayoutParams(Utils.SCREEN_WIDTH,  Utils.SCREEN_WIDTH*400/750));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				if (s.getImgUrl() != null) {
					DownLoad.downLoadPhoto(getActivity(), s.getImgUrl(),
							imageView);
				}
				imageViews.add(imageView);
			}
		}

		@Override
		public int getCount() {
			// A null list, as left by the no-arg constructor, or an empty one gives an empty pager.
			// A single ad also hides the dot row here.
			if (imageViews == null || imageViews.isEmpty()) {
				return 0;
			} else if (imageViews.size() == 1) {
				scrollviewGroup.setVisibility(View.GONE);
				return imageViews.size();
			} else {
				return Integer.MAX_VALUE;
			}
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View container, int position) {
            // One ImageView serves every position with the same remainder modulo the list size. A
            // view can have only one parent, so it is detached from its current parent before
            // being added again.
            ViewGroup vp = ((ViewGroup) imageViews.get(position % imageViews.size()).getParent());
            if (vp != null) {
                vp.removeView(imageViews.get(position % imageViews.size()));
            }
				((ViewPager) container).addView(
						imageViews.get(position % imageViews.size()), 0);
				return imageViews.get(position % imageViews.size());

		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// The view stays while it also serves a page the pager still holds: the shown one or a neighbour.
			int shown = ((ViewPager) container).getCurrentItem();
			// For example, with 2 ads and 401 shown, held covers 400 to 402; destroying 399 is
			// skipped because 399 % 2 = 1 = 401 % 2, so that view is the one showing.
			for (int held = Math.max(0, shown - 1); held <= shown + 1; held++) {
				if (held % imageViews.size() == position % imageViews.size()) {
					return;
				}
			}
			((ViewPager) container).removeView(imageViews.get(position
					% imageViews.size()));
		}

	}
	/**
	 * Dismisses a loader that is still showing and drops it, then unregisters the receiver that
	 * onCreate registered.
	 */
	@Override
	public void onDestroy() {
		if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
			progressDialog = null;
		}
		
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}


}
