/*
 * Shows a user's invitations in two pager pages, sent and received, with a sliding indicator under
 * the labels. onCreate first binds views and sets listeners, then reads the "userId" and
 * "yaoyueFlag" extras from the Intent. The fragments are created only when a user id is supplied,
 * and the start page comes from the flag. Label taps and page swipes both go through
 * changeTextColor, which highlights a label and moves the pager.
 */
package activitys;

import adapters.MainCenterAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import application.ECApplication;

import fragments.FindFragment_Yaoyue1;
import fragments.FindFragment_Yaoyue2;

import java.util.ArrayList;

import my.test.models_app.R;

import tools.Utils;

/**
 * @description 邀约记录
 */
public class Find_YaoyueActivity extends BaseActivity {

	private LinearLayout titleLayout , backImageView , menuLayout;
	private ViewPager viewPager;
	private LinearLayout pinkLine;
	private LinearLayout.LayoutParams parmars;
	private TextView titleTextView;
	private TextView shoudaoTextView , faqiTextView;
	private MainCenterAdapter adapter;
	/**
	 * yaoyueFlag is the page to open on, 0 by default. A userId of -1 means no user was passed.
	 */
	private int yaoyueFlag = 0,userId=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_newscenteractivity_ui);
		ECApplication.addActivity(this);
		findView();
		// SetListener already calls changeTextColor for the received label before any adapter
		// exists, so that call only sets the label colours. The actual page is set at the end of
		// onCreate.
		SetListener();
		
		Intent intent = getIntent();
		if(intent != null){
			yaoyueFlag = intent.getIntExtra("yaoyueFlag", 0);
			userId = intent.getIntExtra("userId", -1);
			// Without a userId extra no adapter is set and the pager has no pages.
			if(userId != -1){
				// Each page fragment is built for the same userId. Page 0, Yaoyue1, sits under the
				// received label (findnews_friend), and page 1, Yaoyue2, under the sent label
				// (findnews_system).
				ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
				fragmentList.add(FindFragment_Yaoyue1.Instance(userId));
				fragmentList.add(FindFragment_Yaoyue2.Instance(userId));
				adapter = new MainCenterAdapter(getSupportFragmentManager(), fragmentList);
				viewPager.setAdapter(adapter);
			}
		}
		// With yaoyueFlag 1 the pager moves from 0 to 1, which fires onPageSelected and highlights
		// the sent label. With 0 nothing changes, and the received label stays highlighted from
		// SetListener.
		viewPager.setCurrentItem(yaoyueFlag);
	}
	
	
	private void SetListener(){
		titleTextView.setText("邀约记录");
		faqiTextView.setText("发起的邀约");
		shoudaoTextView.setText("收到的邀约");
		
		parmars = new LinearLayout.LayoutParams(Utils.SCREEN_WIDTH/2,Utils.Dp2Px(this, 2.0f));
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH,Utils.TITLE_HEIGHT));
		// The menu bar is 110/1334 of the screen height.
		menuLayout.setLayoutParams(new LinearLayout.LayoutParams(Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT*110/1334));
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
		
		// The indicator starts with no margin, under the first label.
		pinkLine.setLayoutParams(parmars);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				switch(position){
					case 0:
						changeTextColor(R.id.findnews_friend);
						break;
					case 1:
						changeTextColor(R.id.findnews_system);
						break;
				}
				
			}
			
			// The margin is the half-screen width times position plus offset. On a 720 px screen,
			// position 0 at offset 0.25 gives 90 px.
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
		shoudaoTextView = (TextView)findViewById(R.id.findnews_friend);
		faqiTextView = (TextView)findViewById(R.id.findnews_system);
	}

	/**
	 * Only the two label ids are handled: the chosen one turns dark, the other light, and the
	 * pager moves to index 0 or 1.
	 */
	private void changeTextColor(int flag){
		switch (flag) {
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
		}
	}
}
