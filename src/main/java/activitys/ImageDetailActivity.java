/*
 * Shows a swipeable, zoomable full-screen gallery of images that are downloaded from a list of
 * addresses passed in the launching Intent. onCreate reads the start index and the address list,
 * then builds every page up front through MyPagerAdapter.setBitmaps. Each page stacks two
 * ZoomImageViews: one loaded from the given address and one for an "hd_"-prefixed variant of it. A
 * page-change listener keeps the "n/total" indicator in step with the visible page.
 */
package activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import my.test.models_app.R;

import myviews.ZoomImageView;

import tools.DownLoad;
import tools.Utils;

public class ImageDetailActivity extends BaseActivity {
	private ViewPager viewPager;
	private MyPagerAdapter adapter;
	/**
	 * Zero-based index of the page shown first, taken from the "position" extra and defaulting to
	 * 0.
	 */
	private int pos = 0;
	private TextView tView;
	private int total = 0;

	ArrayList<String> dataStrings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_check_activity);
		Intent intent = getIntent();
		if (intent != null) {
			pos = intent.getIntExtra("position", 0);
			dataStrings = intent.getStringArrayListExtra("data");
			total = dataStrings.size();
		}
		findView();
		// The indicator is one-based while pager indices are zero-based, so pos 2 with 5 addresses
		// shows "3/5".
		tView.setText(pos + 1 + "/" + total);
		// Passing null leaves the adapter's bitmaps field null; the pages come from setBitmaps
		// instead.
		adapter = new MyPagerAdapter(null);
		viewPager.setAdapter(adapter);
		// getCount returns 0 until setBitmaps fills datas, so attaching the adapter first shows
		// nothing; notifyDataSetChanged then reports the new pages before setCurrentItem jumps to
		// pos.
		adapter.setBitmaps(dataStrings);
		adapter.notifyDataSetChanged();
		viewPager.setCurrentItem(pos);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				tView.setText(arg0 + 1 + "/" + total);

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
		viewPager = (ViewPager) findViewById(R.id.vp_image_check);
		tView = (TextView) findViewById(R.id.tv_image_indicator);
	}

	public class MyPagerAdapter extends PagerAdapter {

		/**
		 * One prebuilt page per address, in list order, reused every time the pager destroys and
		 * re-instantiates a position.
		 */
		ArrayList<RelativeLayout> datas;
		ArrayList<Bitmap> bitmaps;

		public MyPagerAdapter(ArrayList<Bitmap> bitmaps) {
			this.bitmaps = bitmaps;
		}

		public ArrayList<Bitmap> getBitmaps() {
			return bitmaps;
		}

		/**
		 * Every page is built eagerly and both downloads for each are started here, so all images
		 * are requested at once, not only the visible ones.
		 */
		public void setBitmaps(ArrayList<String> bitmaps) {
			datas = new ArrayList<>();
			for (int i = 0; i < bitmaps.size(); i++) {
				RelativeLayout relativeLayout = new RelativeLayout(
						ImageDetailActivity.this);
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
						Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT);
				lParams.gravity = Gravity.CENTER;
				relativeLayout.setLayoutParams(lParams);
				// 原图
				ZoomImageView imageView = new ZoomImageView(
						ImageDetailActivity.this,ImageDetailActivity.this, 0);
				LinearLayout.LayoutParams lParams2 = new LinearLayout.LayoutParams(
						Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT);
				imageView.setLayoutParams(lParams2);

				// 高清图
				ZoomImageView imageView2 = new ZoomImageView(
						ImageDetailActivity.this,ImageDetailActivity.this, 0);
				imageView2.setLayoutParams(new LinearLayout.LayoutParams(
						Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT));

				// 加载到布局中
				relativeLayout.addView(imageView);
				// Added second, so the HD view sits on top of the regular view in the
				// RelativeLayout.
				relativeLayout.addView(imageView2);
				// 加载图片
				DownLoad.downLoadPhoto(ImageDetailActivity.this,
						bitmaps.get(i), imageView);

				// 高清下载
				String bit = bitmaps.get(i);
				// Example: "img/p1.jpg" gives the last segment "p1.jpg" and becomes
				// "img/hd_p1.jpg"; String.replace swaps every occurrence of that segment text, not
				// only the last one.
				String[] strings = bit.split("/");
				String replace = bit.replace(strings[strings.length - 1],
						"hd_" + strings[strings.length - 1]);
				DownLoad.downLoadPhotoHd(ImageDetailActivity.this, replace,
						imageView, imageView2);
				datas.add(relativeLayout);
			}
		}

		@Override
		public int getCount() {

			return datas == null ? 0 : datas.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// the key object.
			return arg0 == arg1;
		}

		// 移除页卡
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The page is detached from the pager but kept in datas, so instantiateItem can add
			// the same instance back later.
			container.removeView(datas.get(position));
		}

		// 给当前页卡赋值
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(datas.get(position));
			return datas.get(position);

		}

	}
}
