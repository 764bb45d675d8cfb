/*
 * Shows a swipeable, zoomable gallery of images read from local file paths passed in the launching
 * Intent. onCreate reads the start index and the path list, then MyPagerAdapter.setBitmaps decodes
 * each file and wraps it in one ZoomImageView per page. A page-change listener keeps the "n/total"
 * indicator, one-based, in step with the visible page.
 */
package activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import my.test.models_app.R;

import myviews.ZoomImageView;

import tools.Utils;

public class ImageDetailActivity2 extends BaseActivity {
	private ViewPager viewPager;
	private MyPagerAdapter adapter;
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
		tView.setText(pos + 1 + "/" + total);
		// The null leaves the bitmaps field null; the pages are built by setBitmaps.
		adapter = new MyPagerAdapter(null);
		viewPager.setAdapter(adapter);
		// getCount is 0 until this call fills datas, so the later notifyDataSetChanged is needed
		// before setCurrentItem can reach pos.
		adapter.setBitmaps(dataStrings);
		adapter.notifyDataSetChanged();
		viewPager.setCurrentItem(pos);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The pager index is zero-based, so page 0 of 4 shows "1/4".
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


		ArrayList<RelativeLayout> datas;
		ArrayList<Bitmap> bitmaps;

		public MyPagerAdapter(ArrayList<Bitmap> bitmaps) {
			this.bitmaps = bitmaps;
		}

		public ArrayList<Bitmap> getBitmaps() {
			return bitmaps;
		}

		/**
		 * Because this runs from onCreate, every file is opened and decoded on the main thread
		 * before the gallery appears.
		 */
		public void setBitmaps(ArrayList<String> bitmaps) {
			datas = new ArrayList<>();
			// Collects the decoded bitmaps locally; the list is not stored in the bitmaps field.
			ArrayList<Bitmap> m = new ArrayList<>();
			for (int i = 0; i < bitmaps.size(); i++) {
				RelativeLayout relativeLayout = new RelativeLayout(
						ImageDetailActivity2.this);
				relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
						Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT));
				// 原图
				ZoomImageView imageView = new ZoomImageView(
						ImageDetailActivity2.this,ImageDetailActivity2.this,1);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(Utils.SCREEN_WIDTH,Utils.SCREEN_HEIGHT));


				// 加本地图片
				FileInputStream bio;
				try {
					// Each list entry is treated as a local file path.
					bio = new FileInputStream(new File(bitmaps.get(i)));
					// decodeStream returns null for data it cannot decode, and that null is then
					// stored and set on the view.
					Bitmap bitmap = BitmapFactory.decodeStream(bio);
					m.add(bitmap);
					bio.close();
					imageView.setImageBitmap(bitmap);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// 加载到布局中
				relativeLayout.addView(imageView);
				datas.add(relativeLayout);
			}
		}

		@Override
		public int getCount() {

			return datas == null ? 0 : datas.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		// 移除页卡
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view from the pager but keeps it cached in datas for reuse by
			// instantiateItem.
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
