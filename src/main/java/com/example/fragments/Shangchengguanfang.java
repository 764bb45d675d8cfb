/*
 * Shows the mall page: a list filled from the mall servlet, with an ad carousel and dot indicators
 * in the list header. Action id 0 is sent from onCreateView, and again from onResume while the
 * static flag is set; the callback fills the product adapter, then builds one dot per ad and the
 * looping pager. The carousel advances every 4 seconds through mImageTimerTask, and each page
 * scroll state change re-arms it, so the loop keeps going. Failure and exception callbacks only
 * close the progress dialog.
 */
package com.example.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.example.adapter.ShangchengAdapter;
import com.example.home.Ads;
import com.example.home.MallServlet;

import java.util.ArrayList;

import my.test.models_app.R;

import tools.DownLoad;
import tools.ParseHelper;
import tools.Utils;

public class Shangchengguanfang extends Fragment implements OnActionListener{
	private View fragmentView, foot, headView;// 加载视图；脚布视图；头布视图；
	private ProgressDialog progressDialog;// 进度条
	private ViewPager shangchengleftviewPager;// 商城中的ViewPager。
	private ImageView[] tips;// 小点集合
	private LinearLayout shangchengGroup;// 图片中的小圆点
	/**
	 * Other code sets this to make the next onResume clear the list and reload it; it is reset
	 * after the request starts.
	 */
	public static Boolean flag=false;
	private ListView shangchenglist;
	private RelativeLayout shangchengframe;
	private ShangchengAdapter adapter;
	private MyAdapter myAdapter;
	private ImageView imageView;
	private int mImageIndex = 0;
	private Handler mHandler = new Handler();
	/**
	 * Advances one page and does not repost itself; the next tick is scheduled by the scroll state
	 * callback that the page change triggers.
	 */
	private Runnable mImageTimerTask = new Runnable() {
		@Override
		public void run() {
			mImageIndex++;
			int d = mImageIndex;
			shangchengleftviewPager.setCurrentItem(d);
		}
	};
	
	@Override
	public void onResume() {
		// The reload shows no progress dialog, unlike the first load.
		if(flag){
			adapter.removedata();
			adapter.notifyDataSetChanged();
			ActionGet get=new ActionGet(0, Utils.MoJieServletClass.mallServlet);
			get.setOnActionListener(this);
			get.startAction();
			flag=false;
		}
		super.onResume();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,final Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.shangchengleft, container,
				false);
		// 请求商城的服务器,请求数据;
		ActionGet get=new ActionGet(0, Utils.MoJieServletClass.mallServlet);
		get.setOnActionListener(this);
		get.startAction();
		// Cancelable with back but not by a touch outside it; dismissed by any of the three
		// callbacks.
		progressDialog = ProgressDialog.show(getActivity(), "正在加载中","请耐心等待...", true, true);
		progressDialog.setCanceledOnTouchOutside(false);
		
		headView = inflater.inflate(R.layout.shangchenghead_item, null);
		shangchengframe = (RelativeLayout) headView.findViewById(R.id.shangchengframe);
		shangchengGroup = (LinearLayout) headView.findViewById(R.id.shangchengGroup);
		shangchenglist = (ListView) fragmentView.findViewById(R.id.shangchenglist);
		shangchenglist.addHeaderView(headView);
		foot = inflater.inflate(R.layout.shangcheng_foot, null);
		shangchenglist.addFooterView(foot);
		// Looked up through the list, which holds the header containing the pager.
		shangchengleftviewPager = (ViewPager) shangchenglist.findViewById(R.id.shangchengleftviewPager);
		// Header height keeps a 750:200 ratio to screen width, e.g. 1080 wide gives 288 px.
		LinearLayout.LayoutParams param1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(Utils.SCREEN_WIDTH*200/750.0f));
		shangchengframe.setLayoutParams(param1);
		adapter = new ShangchengAdapter(getActivity(), null);
		shangchenglist.setAdapter(adapter);
		return fragmentView;
	}

	/**
	 * Looping pager adapter: with more than one image the count is effectively unbounded and each
	 * position maps to image position % size, so one ImageView serves many positions.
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
		
		public MyAdapter(ArrayList<Ads> ads) {
			imageViews=new ArrayList<ImageView>();
			for (Ads s : ads) {
				ImageView imageView = new ImageView(getActivity());
				// Height scales the screen height by 500/1294, e.g. 1920 gives 741 px after
				// integer division.
				imageView.setLayoutParams(new ViewGroup.LayoutParams(Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT*500/1294));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				if (s.getImgUrl()!=null) {
					DownLoad.downLoadPhoto(getActivity(), s.getImgUrl(),imageView);
				}
				imageViews.add(imageView);
			}
		}

		/**
		 * Empty or missing lists report zero pages; a single image reports one page and hides the
		 * dots.
		 */
		@Override
		public int getCount() {
			int c=0;
			if(imageViews == null || imageViews.isEmpty()){
				c=0;
			}else if(imageViews.size()==1){
				shangchengGroup.setVisibility(View.GONE);
				c=imageViews.size();
			}else{
				c = Integer.MAX_VALUE;
			}
			return c;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public Object instantiateItem(View container, int position) {
			// A reused ImageView may still be attached from another position, so it is detached
			// before being added again.
			ViewGroup vp = (ViewGroup) imageViews.get(
					position % imageViews.size()).getParent();
			if (vp != null) {
				vp.removeView(imageViews.get(position % imageViews.size()));
			}
			((ViewPager) container).addView(imageViews.get(position
					% imageViews.size()), 0);
			return imageViews.get(position % imageViews.size());

		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(imageViews.get(position
					% imageViews.size()));
		}
	}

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
	 * Removing first keeps at most one pending tick, so repeated scroll callbacks do not stack
	 * timers.
	 */
	private void startImageTimerTask() {
		stopImageTimerTask();
		// 图片每4秒中切换一次
		mHandler.postDelayed(mImageTimerTask, 4000);
	}

	private void stopImageTimerTask() {
		mHandler.removeCallbacks(mImageTimerTask);
	}

	public static Shangchengguanfang Instances(){
		Shangchengguanfang alipayFragment=new Shangchengguanfang();
		return alipayFragment;
	}
	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		switch (actionId) {
		case 0:
			// Only status 1 fills the list and carousel; other statuses leave the page empty.
			String response=ret.getObject().toString();
			MallServlet parJsonmall = ParseHelper.parJsonmall(response);
			if(parJsonmall.getStatus()==1){
				adapter.addLstImageItem1(parJsonmall.getProducts());
				adapter.notifyDataSetChanged();
				if(parJsonmall.getAds()!=null){
					final ArrayList<Ads> ads = parJsonmall.getAds();
					shangchengGroup.removeAllViews();
					// One dot per ad, the first marked as selected; the group is cleared first so
					// a reload does not add duplicates.
					tips = new ImageView[ads.size()];
					for (int i = 0; i < tips.length; i++) {
						imageView = new ImageView(getActivity());
						LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(23, 23);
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
						shangchengGroup.addView(imageView);
						// With a single ad the dots are hidden, matching getCount.
						if(tips.length==1){
							shangchengGroup.setVisibility(View.GONE);
						}
					}
					shangchengleftviewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
						@Override
						public void onPageScrollStateChanged(int arg0) {
							// Every scroll state change re-arms the 4-second timer, which both
							// restarts it after a manual swipe and continues the automatic loop.
							startImageTimerTask();
						}
						@Override
						public void onPageScrolled(int arg0, float arg1, int arg2) {
						}
						@Override
						public void onPageSelected(int arg0) {
							mImageIndex=arg0;
							// Maps the pager position back to an ad index, e.g. page 401 with 3
							// ads marks dot 2.
							setImageBackground(arg0 % tips.length);
						}
					});
					startImageTimerTask();
					myAdapter = new MyAdapter(ads);
					shangchengleftviewPager.setAdapter(myAdapter);
					// Starting at page 400 leaves room to swipe backwards; with 3 ads it shows ad
					// 400 % 3 = 1.
					shangchengleftviewPager.setCurrentItem(400);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
	}

	@Override
	public void onActionException(int actionId, String exception) {
		// Exceptions are handled like a failure with status 0, which only closes the dialog.
		onActionFailed(actionId, 0);
	}
	
}
