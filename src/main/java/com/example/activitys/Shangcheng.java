/*
 * Shows a two-page store screen: a ViewPager holding two fragments, a tab label for each page, and
 * a pink underline that tracks swipes. init finds the views, builds the pager and its page
 * listener. setonclick then sizes the bars and wires the back button and both labels, so it must
 * run after init has assigned the fields. Taps and swipes both go through changeMenu, which
 * recolors the labels and moves the pager. onPageScrolled slides the underline by changing its
 * left margin.
 */
package com.example.activitys;

import activitys.BaseActivity;

import adapters.MainCenterAdapter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.fragments.Shangchengguanfang;
import com.example.fragments.Shangchengmine;

import java.util.ArrayList;

import my.test.models_app.R;

import tools.Utils;

public class Shangcheng extends BaseActivity{
	private LinearLayout shangchengLayout,shangchengback,shangcheng_menu;
	private TextView shangcheng,shangchengmine,shangchengtitle;
	private ViewPager shangchengvViewPager;
	/**
	 * Underline under the selected tab, half the screen wide because there are two tabs.
	 */
	private LinearLayout pinkLine;
	private MainCenterAdapter mainAdapter;
	/**
	 * Shared by init and onPageScrolled: its width sets the underline's size and the unit for each
	 * slide, and its margin moves it.
	 */
	private LinearLayout.LayoutParams parmars;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.shangcheng);
		init();
		setonclick();
	}

	private void setonclick() {
		shangchengtitle.setText("商城");
		// With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
		// rebuild either one.
		shangchengvViewPager.setOffscreenPageLimit(2);
		shangchengLayout.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		// Menu bar height scales the screen height by 110/1334. Multiplying before dividing keeps
		// integer truncation small: a 1334-pixel screen gives 110, and a 1280-pixel screen gives
		// 140800/1334 = 105.
		shangcheng_menu.setLayoutParams(new LinearLayout.LayoutParams(Utils.SCREEN_WIDTH,Utils.SCREEN_HEIGHT*110/1334));
		shangchengback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		shangcheng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				changeMenu(shangcheng.getId());
			}
		});
		shangchengmine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				changeMenu(shangchengmine.getId());
			}
		});
	}
	/**
	 * Sends any clicked view's id to changeMenu; only the two tab label ids have an effect.
	 */
	class Menu_Listener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			changeMenu((int) v.getId());
		}
	}
	private void init() {
		pinkLine = (LinearLayout) findViewById(R.id.shangchengbottom3);
		parmars = new LinearLayout.LayoutParams(Utils.SCREEN_WIDTH / 2, Utils.Dp2Px(this, 2));
		pinkLine.setLayoutParams(parmars);
		shangchengtitle = (TextView) findViewById(R.id.topView_titleTextView);
		shangchengLayout = (LinearLayout) findViewById(R.id.topView_titlelayout);
		shangchengback = (LinearLayout) findViewById(R.id.topView_backLayout);
		shangcheng_menu = (LinearLayout)findViewById(R.id.shangcheng_menu);
		shangcheng = (TextView) findViewById(R.id.shangchenglip);
		shangchengmine = (TextView) findViewById(R.id.shancghengmine);
		shangchengvViewPager = (ViewPager) findViewById(R.id.shancgheng_Viewpager);
		// Colors the first tab as selected before any page is shown.
		changeMenu(shangcheng.getId());
		ArrayList<Fragment> data = new ArrayList<Fragment>();
		data.add(Shangchengguanfang.Instances());
		data.add(Shangchengmine.Instances());
		mainAdapter = new MainCenterAdapter(getSupportFragmentManager(), data);
		shangchengvViewPager.setAdapter(mainAdapter);
		mainAdapter.notifyDataSetChanged();
		ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				shangchengvViewPager.setCurrentItem(position);
				// Keeps the label colors in step when the user swipes rather than taps.
				switch (position) {
				case 0:
					changeMenu(shangcheng.getId());
					break;
				case 1:
					changeMenu(shangchengmine.getId());
					break;
				default:
					break;
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The margin is the underline width times the fractional page position. On a
				// 720-pixel screen the width is 360. Position 0 with offset 0.5 gives 180, and
				// position 1 with offset 0 gives 360.
				parmars.setMargins((int) (parmars.width * (position + positionOffset)), 0, 0, 0);
				pinkLine.setLayoutParams(parmars);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		};
		shangchengvViewPager.setOnPageChangeListener(listener);

	}

	/**
	 * Ids other than the two tab labels fall through and change nothing. The selected label gets
	 * #FF7EA0 and the other gets #cfcfcf.
	 */
	private void changeMenu(int id) {
		switch (id) {
		case  R.id.shangchenglip:
			shangcheng.setTextColor(Color.parseColor("#FF7EA0"));
			shangchengmine.setTextColor(Color.parseColor("#cfcfcf"));
			shangchengvViewPager.setCurrentItem(0);
			break;
		case R.id.shancghengmine:
			shangcheng.setTextColor(Color.parseColor("#cfcfcf"));
			shangchengmine.setTextColor(Color.parseColor("#FF7EA0"));
			shangchengvViewPager.setCurrentItem(1);
			break;
		}
	}
}
