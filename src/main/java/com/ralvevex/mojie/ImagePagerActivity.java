/*
 * Shows one user's album photos full screen in a swipeable pager with a page indicator; tapping a
 * photo or the pager closes the screen. onCreate asks the person-info service for the user's
 * profile and shows a loading dialog. The reply builds one zoomable ImageView per album entry,
 * hands them to ImageCheckAdapter and jumps to the position passed in the Intent. Success, failure
 * and exception all dismiss the loading dialog.
 */
package com.ralvevex.mojie;

import activitys.BaseActivity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.example.homeuser.Albums;
import com.example.homeuser.PersonInfoServlet;
import com.ralvevex.mojie.adapter.ImageCheckAdapter;

import java.util.ArrayList;
import java.util.List;

import my.test.models_app.R;

import myviews.ZoomImageView;

import tools.DownLoad;
import tools.ParseHelper;
import tools.Utils;

/**
 * 个人相册图片浏览，点击图片关闭
 */
public class ImagePagerActivity extends BaseActivity implements View.OnClickListener,OnActionListener{
	private TextView indicator;
	private ImageCheckAdapter mAdapter;
	private int pagerPosition;
	private ViewPager mImageCheckPager;
	/**
	 * 图片加载等待框
	 */
	ProgressDialog progressDialog;
	private List<ImageView> list;
    ActionGet actionDologin;
	/**
	 * Read from the Intent with 0 as default and sent as the userid parameter.
	 */
	private int userid;  //个人ID

	@Override
	public void onDestroy() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_check_activity);
		userid = getIntent().getIntExtra("userid", 0);
		 actionDologin = new ActionGet(
                 0, Utils.MoJieServletClass.personInfoServlet);
                 actionDologin.setString("userid", userid+"");
                 actionDologin.setOnActionListener(this);
                 actionDologin.startAction();
		initView();
		/**
		 * 设置加载等待框
		 */
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage("正在加载...");
		progressDialog.show();
		// pagerPosition is still 0 here and no adapter is set yet; the real position is applied
		// once the albums arrive.
		mImageCheckPager.setCurrentItem(pagerPosition);
		mImageCheckPager.setOnClickListener(this);
	}
	private void initView() {
		mImageCheckPager = (ViewPager) findViewById(R.id.vp_image_check);
		indicator = (TextView) findViewById(R.id.tv_image_indicator);
		
	}

	@Override
	public void onClick(View arg0) {
		finish();
		
	}

	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		switch (actionId) {
		case 0:
			PersonInfoServlet parJsonperson = ParseHelper.parJsonPerson(ret.getObject().toString());
			int status = parJsonperson.getStatus();
			// The album count bounds the loop below; with zero albums the pager gets an empty
			// adapter.
			int c = parJsonperson.getAlbums().size();
			if (status == 1) {
				list = new ArrayList<ImageView>();
				ImageView imageview;
				for (int i = 0; i < c; i++) {
					// Each image gets this activity as its click listener, so a tap on any photo
					// finishes the screen.
					imageview = new ZoomImageView(this,this,1);
					DownLoad.downLoadPhoto(this, ((Albums) parJsonperson.getAlbums().get(i)).getAlbumUrl(), imageview);
					imageview.setOnClickListener(this);
					list.add(imageview);
				}
				mAdapter = new ImageCheckAdapter(list);
				mImageCheckPager.setAdapter(mAdapter);
				pagerPosition = getIntent().getIntExtra("position", 0);
				mImageCheckPager.setCurrentItem(pagerPosition);
				// The indicator gets a 1-based index and the total: opening at position 2 with 5
				// albums passes 3 and 5 to the viewpager_indicator string.
				CharSequence text = getString(R.string.viewpager_indicator, pagerPosition + 1, mImageCheckPager.getAdapter().getCount());
				indicator.setText(text);
				// 更新下标
				mImageCheckPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}
					@Override
					public void onPageSelected(int arg0) {
						// Same formatting on each page change, e.g. selecting page 0 passes index
						// 1.
						CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, mImageCheckPager.getAdapter().getCount());
						indicator.setText(text);
					}
				});
				mImageCheckPager.setCurrentItem(pagerPosition);
				mImageCheckPager.setOnClickListener(this);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onActionException(int actionId, String exception) {
		// Exceptions reuse the failure path, passing 0 as the HTTP status.
		onActionFailed(actionId, 0);
	}

}
