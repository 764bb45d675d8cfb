/*
 * Two-tab help and feedback screen: a ViewPager holds the help and feedback fragments, while two
 * text tabs and a sliding pink bar follow the page. Tab taps and swipes both go through
 * changeTextColor, which highlights one tab and selects its page, and onPageScrolled moves the bar
 * through its left margin. findView must run before SetListener, which uses every view it looks
 * up.
 */
package com.example.activitys;

import activitys.BaseActivity;

import adapters.MainCenterAdapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import application.ECApplication;

import com.example.fragments.Help1_fragment;
import com.example.fragments.Help2_fragment;

import java.util.ArrayList;

import my.test.models_app.R;

import tools.Utils;

public class Help extends BaseActivity {
	private MainCenterAdapter adapter;
	private ViewPager viewPager;
	private LinearLayout backImageView,titleLayout,menuLayout;// 返回键
	private LinearLayout pinkLine;// 滚动条
	/**
	 * Layout parameters shared with the bar across scroll callbacks; the width is fixed once and
	 * only the left margin changes.
	 */
	private LinearLayout.LayoutParams parmars;
	private TextView shoudaoTextView;
	private TextView faqiTextView;
	private TextView titleTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_newscenteractivity_ui);
		ECApplication.addActivity(this);
		findView();
		SetListener();

	}

	private void SetListener() {
		ArrayList<Fragment> data = new ArrayList<Fragment>();
		data.add(Help1_fragment.Instance());
		data.add(Help2_fragment.Instance());
		adapter = new MainCenterAdapter(getSupportFragmentManager(), data);
		viewPager.setAdapter(adapter);
		titleTextView.setText("帮助与反馈");
		faqiTextView.setText("反馈");
		shoudaoTextView.setText("帮助");

		// The bar is half the screen wide and 8 pixels tall, one tab width per page.
		parmars = new LinearLayout.LayoutParams(Utils.SCREEN_WIDTH / 2, 8);
		titleLayout
				.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		// Menu height scales from a 1334-pixel reference, giving 110 pixels on a 1334-pixel-high
		// screen.
		menuLayout.setLayoutParams(new LinearLayout.LayoutParams(Utils.SCREEN_WIDTH,
				Utils.SCREEN_HEIGHT * 110 / 1334));
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Starts on the help tab; the page listener is added later, so this first selection does
		// not reach it.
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
				// The offset follows the swipe continuously: on a 1080-pixel screen the bar is 540
				// wide, and halfway from page 0 to 1 (position 0, fPercent 0.5) its margin is 270.
				parmars.setMargins(
						(int) (parmars.width * (position + fPercent)), 0, 0, 0);
				pinkLine.setLayoutParams(parmars);
			}

			@Override
			public void onPageSelected(int position) {
				// Swipes reuse the tab logic so the highlighted text matches the page; the
				// setCurrentItem inside it targets the page already shown.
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
		// The tabs' getId() values equal these ids because findView looks the tabs up by them, so
		// tab taps land in these cases.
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
