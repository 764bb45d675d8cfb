/*
 * Shows one image full screen in a single-page ViewPager, loading the "hd_" variant of the path
 * passed as the "position" extra or a default head image when that extra is absent. When the
 * intent carries an "index" extra, the delete area is shown and tapping delete sends a
 * deletePhotoServlet request for that index. A successful delete shows a toast, sets
 * MainFragment_USER.flag and closes the screen, a failure only shows a toast, and tapping the
 * image closes it.
 */
package com.example.fragments;

import activitys.BaseActivity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;
import com.ralvevex.mojie.adapter.ImageCheckAdapter;

import fragments.MainFragment_USER;

import java.util.ArrayList;

import my.test.models_app.R;

import myviews.ZoomImageView;

import tools.DownLoad;
import tools.Utils;
import tools.Utils.MoJieServletClass;

public class Bigimageview extends BaseActivity implements OnClickListener,
		OnActionListener {
	private ViewPager bigviewpager;
	private ImageCheckAdapter mAdapter;
	private ArrayList<ImageView> list;
	private String position;
	private int index;
	private ImageView delete;
	private LinearLayout shanchuxuyao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bigimageview);
		bigviewpager = (ViewPager) findViewById(R.id.bigviewpager);
		delete = (ImageView) findViewById(R.id.delete);
		shanchuxuyao = (LinearLayout) findViewById(R.id.shanchuxuyao);
		list = new ArrayList<ImageView>();
		position = getIntent().getStringExtra("position");
		index = getIntent().getIntExtra("index", -1);
		// The delete controls are made visible only when an index was passed; -1 is the default
		// for a missing extra.
		if (index != -1) {
			shanchuxuyao.setVisibility(View.VISIBLE);
		}
		ZoomImageView zoomImageView = new ZoomImageView(this, Bigimageview.this, 0);
		if (position != null) {
			// 文件名加 "hd_" 前缀，取高清图
			String  thumbnail_000 = position;
			String[] smalls = thumbnail_000.split("/");
			// The last path segment gets an "hd_" prefix, e.g. "img/a/p1.jpg" becomes
			// "img/a/hd_p1.jpg"; a path without "/" becomes "hd_" plus the whole string.
			String big = "hd_" + smalls[smalls.length - 1];
			thumbnail_000 = thumbnail_000.replace(smalls[smalls.length - 1],
					big);
			DownLoad.downLoadPhoto(Bigimageview.this, thumbnail_000,
					zoomImageView);
		} else {
			zoomImageView.setImageResource(R.drawable.headimage);
		}

		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request uses this screen's index extra; any reply reaches this activity's
				// callbacks.
				ActionGet actionGet = new ActionGet(0,
						MoJieServletClass.deletePhotoServlet);
				actionGet.setString("user_id", Utils.USERID + "");
				actionGet.setString("index", index + "");
				actionGet.setOnActionListener(Bigimageview.this);
				actionGet.startAction();
			}
		});
		// Tapping the image calls onClick, which closes the viewer.
		zoomImageView.setOnClickListener(this);
		list.add(zoomImageView);
		mAdapter = new ImageCheckAdapter(list);
		bigviewpager.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
	
	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		Utils.MyToast(this, "删除成功");
		MainFragment_USER.flag = true;
		finish();
	}

	@Override
	public void onActionFailed(int actionId, int httpStatus) {
		Utils.MyToast(this, "删除失败");
	}

	@Override
	public void onActionException(int actionId, String exception) {
		Utils.MyToast(this, "删除失败");
	}
}
