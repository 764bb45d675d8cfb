/*
 * Full-screen photo pager that reads photo URLs, a matching list of server indexes and a start
 * position from the launching intent. It builds one page per photo and keeps a "current/total"
 * indicator in step with the selected page. Each page's delete button records its page in index
 * and sends a delete request, whose result comes back through the OnActionListener callbacks. On
 * success the photo is dropped from both lists and the pager is rebuilt on a fresh adapter, or the
 * screen closes when none are left.
 */
package com.ralvevex.mojie;

import activitys.BaseActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;

import fragments.MainFragment_USER;

import java.util.ArrayList;

import my.test.models_app.R;

import myviews.ZoomImageView;

import tools.DownLoad;
import tools.Utils;

public class Viewpagerimage extends BaseActivity implements OnActionListener {
	private ViewPager viewPager;
	private MyPagerAdapter adapter;
	private TextView tView;
	private int pos = 0;
	private int total = 0;
	/**
	 * Photo URLs and their server indexes share positions: entry i of one belongs with entry i of
	 * the other, so both must be shortened together.
	 */
	ArrayList<String> dataStrings;
	ArrayList<Integer> indexs;
	/**
	 * Page whose delete request is in flight; it is set in the click handler and read back in
	 * onActionSuccess to pick the entries to drop.
	 */
	private Integer index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpagerimage);

		Intent intent = getIntent();
		if (intent != null) {
			pos = intent.getIntExtra("position", 0);
			dataStrings = intent.getStringArrayListExtra("data");
			total = dataStrings.size();
			indexs = intent.getIntegerArrayListExtra("index");
		}
		
		findView();
		// The indicator is 1-based: start position 0 with five photos shows "1/5".
		tView.setText((pos+1)+"/"+total);

		adapter = new MyPagerAdapter(null);
		viewPager.setAdapter(adapter);
		adapter.setBitmaps(dataStrings);
		adapter.notifyDataSetChanged();
		viewPager.setCurrentItem(pos);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tView.setText((position+1)+"/"+total);
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void findView() {
		viewPager = (ViewPager) findViewById(R.id.vp_image_check11);
		tView = (TextView) findViewById(R.id.tv_image_indicator11);
	}

	public class MyPagerAdapter extends PagerAdapter {
		ArrayList<Bitmap> bitmaps;
		ArrayList<RelativeLayout> datas;

		public MyPagerAdapter(ArrayList<Bitmap> bitmaps) {
			this.bitmaps = bitmaps;
		}

		public ArrayList<Bitmap> getBitmaps() {
			return bitmaps;
		}

		/**
		 * Every page is built up front and each download starts at once; pages stay in datas and
		 * are re-added, not recreated, when the pager scrolls back.
		 */
		public void setBitmaps(ArrayList<String> bitmaps) {
			datas = new ArrayList<RelativeLayout>();

			for (int i = 0; i < bitmaps.size(); i++) {
				final int itemIndex = i;
				RelativeLayout rl = new RelativeLayout(Viewpagerimage.this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT);
				params.gravity = Gravity.CENTER;
				rl.setLayoutParams(params);

				final ImageView delete = new ImageView(Viewpagerimage.this);
				RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(Utils.Dp2Px(Viewpagerimage.this, 100),
						Utils.Dp2Px(Viewpagerimage.this, 50));
				// The button is 100dp by 50dp, placed 115dp in from the right edge and 5dp down,
				// so it ends 15dp from the edge. The 70dp left and 10dp vertical padding leave the
				// icon a 30dp square at its right side.
				par.setMargins(Utils.SCREEN_WIDTH - Utils.Dp2Px(Viewpagerimage.this, 115), Utils.Dp2Px(Viewpagerimage.this, 5), 0, 0);
				delete.setLayoutParams(par);
				delete.setPadding(Utils.Dp2Px(Viewpagerimage.this, 70), Utils.Dp2Px(Viewpagerimage.this, 10), 0, Utils.Dp2Px(Viewpagerimage.this, 10));
				delete.setImageResource(R.drawable.lajitong);
				delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActionGet post = new ActionGet(0, Utils.MoJieServletClass.deletePhotoServlet);
						post.setString("user_id", Utils.USERID + "");
						post.setString("index", indexs.get(itemIndex)+"");
						index=itemIndex;
						post.setOnActionListener(Viewpagerimage.this);
						post.startAction();
					}
				});

				ZoomImageView img = new ZoomImageView(Viewpagerimage.this, Viewpagerimage.this, 0);
				LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT);
				img.setLayoutParams(img_params);
				
				final ZoomImageView hd_img = new ZoomImageView(Viewpagerimage.this, Viewpagerimage.this, 0);
				LinearLayout.LayoutParams img_params2 = new LinearLayout.LayoutParams(Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT);
				hd_img.setLayoutParams(img_params2);
				// hd_img is added after img, so it draws on top of it, and the delete button draws
				// above both.
				rl.addView(img);
				rl.addView(hd_img);
				rl.addView(delete);
				DownLoad.downLoadPhoto(Viewpagerimage.this, bitmaps.get(i), img);
				String bit=bitmaps.get(i);
				String str[]=bit.split("/");
				// The HD URL puts hd_ before the last path segment, e.g. a/b/pic.jpg becomes
				// a/b/hd_pic.jpg.
				String newBit=bit.replace(str[str.length-1], "hd_"+str[str.length-1]);
				DownLoad.downLoadPhotoHd(Viewpagerimage.this, newBit, img,hd_img);
				datas.add(rl);
			}
		}

		@Override
		public int getCount() {
			return datas == null ? 0 : datas.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)  {
			container.removeView(datas.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(datas.get(position));
			return datas.get(position);		
		}
	}

	@Override
	public void onActionFailed(int id, int returnCode) {
		Utils.MyToast(this, "删除失败");
	}

	@Override
	public void onActionException(int id, String exception) {
		Utils.MyToast(this, "删除失败");
	}

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		Utils.MyToast(this, "删除成功");
		MainFragment_USER.flag=true;
		dataStrings.remove(dataStrings.get(index));
		// Passing the Integer from get selects List.remove(Object) rather than remove(int), so the
		// first element equal to that value is removed.
		indexs.remove(indexs.get(index));
		if(dataStrings.size()==0){
			finish();
		}else{
			// The fresh adapter is filled before it is attached, so the pager sees the shorter
			// list from the start.
			adapter = new MyPagerAdapter(null);
			adapter.setBitmaps(dataStrings);
			viewPager.setAdapter(adapter);
			total=dataStrings.size();
			// Deleting the last page leaves index equal to the new size, so it steps back by one.
			// With three photos, deleting index 2 makes total 2 and the pager shows "2/2".
			if(index==total){
				index=index-1;
			}
			viewPager.setCurrentItem(index);
			tView.setText((index+1)+"/"+total);
			adapter.notifyDataSetChanged();
		}
	}
}
