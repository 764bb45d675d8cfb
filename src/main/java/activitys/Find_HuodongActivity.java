/*
 * Shows two tabs of activity records, one for joined and one for started activities, each backed
 * by a fragment in a ViewPager, with a pink indicator line under the tab labels. onCreate inflates
 * the layout and calls findView before SetListener, because SetListener uses every field that
 * findView assigns. Tapping a label and swiping a page both end in changeTextColor, which darkens
 * one label, greys the other and moves the pager. The shared parmars object sizes the indicator
 * and carries its left margin as the pager scrolls.
 */
package activitys;

import adapters.MainCenterAdapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import application.ECApplication;

import fragments.FindFragment_Huodong1;
import fragments.FindFragment_Huodong2;

import java.util.ArrayList;

import my.test.models_app.R;

import tools.Utils;

/**
 * @description 我的活动
 */
public class Find_HuodongActivity extends BaseActivity {

	private LinearLayout titleLayout , backImageView , menuLayout;
	private ViewPager viewPager;
	private LinearLayout pinkLine;
	/**
	 * Indicator layout params, kept as a field so onPageScrolled can change the same object's
	 * margin on every scroll step.
	 */
	private LinearLayout.LayoutParams parmars;
	private TextView titleTextView;
	private TextView baomingTextView , faqiTextView;
	private MainCenterAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_newscenteractivity_ui);
		ECApplication.addActivity(this);
		// Must run before SetListener, which calls methods on the views assigned here.
		findView();
		SetListener();
	}
	
	
	private void SetListener(){
		titleTextView.setText("活动记录");
		faqiTextView.setText("发起的活动");
		baomingTextView.setText("报名的活动");
		
		// The indicator is half the screen wide because there are two tabs, and its height is 2dp
		// converted to pixels.
		parmars = new LinearLayout.LayoutParams(Utils.SCREEN_WIDTH/2,Utils.Dp2Px(this, 2.0f));
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH,Utils.TITLE_HEIGHT));
		// The menu bar is 110/1334 of the screen height, using integer division. For example, a
		// 1920 px screen gives 1920*110/1334 = 158 px.
		menuLayout.setLayoutParams(new LinearLayout.LayoutParams(Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT*110/1334));
		backImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// List order sets the page index: page 0 is Huodong1 under the baoming label
		// (findnews_friend), and page 1 is Huodong2 under the faqi label (findnews_system).
		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(FindFragment_Huodong1.Instance());
		fragmentList.add(FindFragment_Huodong2.Instance());
		adapter = new MainCenterAdapter(getSupportFragmentManager(), fragmentList);
		viewPager.setAdapter(adapter);
		
		// Runs after setAdapter, so setCurrentItem(0) acts on a pager that already has pages. The
		// screen opens on the joined-activities tab.
		changeTextColor(baomingTextView.getId());
		baomingTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeTextColor(baomingTextView.getId());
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
			public void onPageSelected(int position) {
				// Maps the page index back to the label id, so swiping highlights the same label
				// that a tap would.
				switch(position){
					case 0:
						changeTextColor(R.id.findnews_friend);
						break;
					case 1:
						changeTextColor(R.id.findnews_system);
						break;
				}
				
			}
			
			// The left margin is the tab width times the fractional position. With a 1080 px
			// screen the width is 540, so position 0 at offset 0.5 puts the line at 270 px, and
			// page 1 puts it at 540 px.
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// slide the indicator line along with the pager
				parmars.setMargins((int)(parmars.width*(position+positionOffset)),
						0, 0, 0);
				pinkLine.setLayoutParams(parmars);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		
	}
	
	
	private void findView(){
		titleTextView = (TextView)findViewById(R.id.topView_titleTextView);
		titleLayout = (LinearLayout)findViewById(R.id.topView_titlelayout);
		menuLayout = (LinearLayout)findViewById(R.id.findnews_menu);
		backImageView = (LinearLayout)findViewById(R.id.topView_backLayout);
		viewPager = (ViewPager)findViewById(R.id.findnews_viewpager);
		pinkLine = (LinearLayout)findViewById(R.id.findnews_pinkselectline);
		baomingTextView = (TextView)findViewById(R.id.findnews_friend);
		faqiTextView = (TextView)findViewById(R.id.findnews_system);
	}

	/**
	 * Takes a view id, not a page index. Only the two label ids do anything: the chosen label gets
	 * the dark colour, the other gets the light colour, and the pager moves to the matching page.
	 */
	private void changeTextColor(int flag){
		switch (flag) {
			case R.id.findnews_friend:
				baomingTextView.setTextColor(getResources().getColor(R.color.gray2b2b2b));
				faqiTextView.setTextColor(getResources().getColor(R.color.graycfcfcf));
				viewPager.setCurrentItem(0);
				break;
			case R.id.findnews_system:
				faqiTextView.setTextColor(getResources().getColor(R.color.gray2b2b2b));
				baomingTextView.setTextColor(getResources().getColor(R.color.graycfcfcf));
				viewPager.setCurrentItem(1);
				break;
		}
	}
	
	
}
