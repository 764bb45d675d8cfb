/*
 * Record screen with two pages, received invitations and started activities, for the user id
 * passed in the "userId" extra. It shares the help screen's layout and tab logic: findView and
 * then SetListener wire the title, tab texts, sliding bar and page listener, and only afterwards
 * does onCreate build the fragments. Tab taps and swipes go through changeTextColor, which
 * highlights one tab and selects its page.
 */
package com.example.activitys;

import activitys.BaseActivity;

import adapters.MainCenterAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import application.ECApplication;

import com.example.fragments.Huodong2;
import com.example.fragments.Yaoyue1;

import java.util.ArrayList;

import my.test.models_app.R;

import tools.Utils;

public class JiluActivity extends BaseActivity{
	/**
	 * -1 marks that no user id was passed.
	 */
	private int userId = -1;
	private MainCenterAdapter adapter;
	private ViewPager viewPager;
	private LinearLayout backImageView,titleLayout,menuLayout;// 返回键
	private LinearLayout pinkLine;// 滚动条
	private LinearLayout.LayoutParams parmars;
	private TextView shoudaoTextView;// 收到的约邀
	private TextView faqiTextView;// 发起的活动
	private TextView titleTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_newscenteractivity_ui);
		ECApplication.addActivity(this);
		findView();
		// SetListener runs before any adapter exists, so its first selection of page 0 happens on
		// a pager that is still empty.
		SetListener();
		Intent intent = getIntent();
		if (intent!=null) {
			userId = intent.getIntExtra("userId", -1);
			// Without a userId extra no adapter is set and both pages stay empty, though tapping
			// the tabs still switches their colors.
			if (userId!=-1) {
				ArrayList<Fragment> data = new ArrayList<Fragment>();
				// Both fragments get the same user id; their order fixes the tab mapping, with
				// page 0 for received invitations and page 1 for started activities.
				data.add(Yaoyue1.Instance(userId));// 收到的邀约
				data.add(Huodong2.Instance(userId));// 发起的活动
				adapter = new MainCenterAdapter(getSupportFragmentManager(), data);
				viewPager.setAdapter(adapter);
			}
		}
	}

	private void SetListener() {
		titleTextView.setText("记录");
		faqiTextView.setText("发起的活动");
		shoudaoTextView.setText("收到的邀约");

		// The bar is half the screen wide so it spans one of the two tabs, and it is 8 pixels
		// tall.
		parmars = new LinearLayout.LayoutParams(Utils.SCREEN_WIDTH / 2, 8);
		titleLayout
				.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		// Menu height is SCREEN_HEIGHT*110/1334, so a 1920-pixel screen gives 211200/1334 = 158
		// pixels after integer division.
		menuLayout.setLayoutParams(new LinearLayout.LayoutParams(Utils.SCREEN_WIDTH,
				Utils.SCREEN_HEIGHT * 110 / 1334));
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		changeTextColor(shoudaoTextView.getId());
		shoudaoTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTextColor(shoudaoTextView.getId());
			}
		});
		faqiTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTextColor(faqiTextView.getId());
			}
		});
		pinkLine.setLayoutParams(parmars);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int position, float fPercent, int arg2) {
				// Margin is bar width times (position + fPercent): on a 720-pixel screen the
				// 360-wide bar sits at 90 a quarter of the way from page 0 to page 1.
				parmars.setMargins(
						(int) (parmars.width * (position + fPercent)), 0, 0, 0);
				pinkLine.setLayoutParams(parmars);
			}

			@Override
			public void onPageSelected(int position) {
				// Swipes call the same tab logic so the highlighted text follows the page shown.
				switch (position) {
				case 0:
					changeTextColor(R.id.findnews_friend);
					break;
				case 1:
					changeTextColor(R.id.findnews_system);
					break;
				default:
					break;
				}
			}
		});
	}

	private void findView() {
		titleTextView = (TextView) findViewById(R.id.topView_titleTextView);
		titleLayout = (LinearLayout) findViewById(R.id.topView_titlelayout);
		menuLayout = (LinearLayout) findViewById(R.id.findnews_menu);
		backImageView = (LinearLayout) findViewById(R.id.topView_backLayout);
		viewPager = (ViewPager) findViewById(R.id.findnews_viewpager);
		pinkLine = (LinearLayout) findViewById(R.id.findnews_pinkselectline);
		shoudaoTextView = (TextView) findViewById(R.id.findnews_friend);
		faqiTextView = (TextView) findViewById(R.id.findnews_system);
	}

	// 改变选项卡文字的颜色并切换页面
	private void changeTextColor(int viewId) {
		switch (viewId) {
		case R.id.findnews_friend:
			shoudaoTextView.setTextColor(getResources().getColor(R.color.gray2b2b2b));
			faqiTextView.setTextColor(getResources().getColor(R.color.graycfcfcf));
			viewPager.setCurrentItem(0);
			break;
		case R.id.findnews_system:
			faqiTextView.setTextColor(getResources().getColor(R.color.gray2b2b2b));
			shoudaoTextView.setTextColor(getResources().getColor(R.color.graycfcfcf));
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
}
