/*
 * Hosts a two-page swipeable screen for a user's follow list and fans list, with a tab row and a
 * sliding underline that tracks the pager. onCreate reads the target user and the starting page
 * from the Intent, then findView builds the pager and its two fragments, and setListener wires the
 * tabs, the underline and the buttons. changeTextColor is shared by tab clicks and page-selection
 * callbacks, so both keep the highlighted tab and the shown page in step.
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

import fragments.FindFragment_Fans_attention;
import fragments.FindFragment_Friend_attention;

import java.util.ArrayList;

import models.FriendAbout;

import my.test.models_app.R;

import tools.Utils;

public  class Test_Find_AttentionActivity extends BaseActivity{
	private MainCenterAdapter adapter;
	private ArrayList<FriendAbout> datas;//数据
	private TextView  attTextView,fansTextView;
	private LinearLayout backImageView,pinkLine,menuLayout,titleLayout,addFriendLayout;
	private ViewPager viewPager;
	/**
	 * Shared by setListener and onPageScrolled: its width is half the screen, and its left margin
	 * is moved to slide the underline.
	 */
	private LinearLayout.LayoutParams parmars;
	boolean flag=true;
	/**
	 * Page index taken from the "fensi" extra; it stays -1 when the extra is absent.
	 */
	int fensiFlag=-1;
	int userId;
	TextView titleTextView;
	private LinearLayout rightLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_find_attentionactivity_ui);
		
		Intent intent=getIntent();
		if (intent!=null) {
			// Must be read before findView, because both fragments are created with this id; it
			// falls back to the current user's id.
			userId=intent.getIntExtra("userid",Utils.USERID);
		}
		ECApplication.addActivity(this);
		// findView has to run first, because setListener uses every view it looks up.
		findView();
		setListener();
		if (intent!=null) {
			//关注或粉丝选择
			fensiFlag=intent.getIntExtra("fensi",-1);
			// The page listener is already registered, so moving to page 1 fires onPageSelected
			// and recolors the tabs away from the default follow tab.
			viewPager.setCurrentItem(fensiFlag);
		}else {
			viewPager.setCurrentItem(0);
		}
		flag=true;
		
	}
	@Override
	protected void onResume() {
		flag=true;
		
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	private void setListener() {
		// Underline is 2dp high and one tab wide; for example, a 1080px screen gives a width of
		// 540.
		parmars=new LinearLayout.LayoutParams(Utils.SCREEN_WIDTH/2, Utils.Dp2Px(this, 2));
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		// Menu height scales with screen height in integer math; a 1920px screen gives
		// 1920*110/1334 = 158.
		menuLayout.setLayoutParams(new LinearLayout.LayoutParams(Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT*110/1334));
		//返回按钮
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Sets the initial highlight on the follow tab and puts the pager on page 0.
		changeTextColor(attTextView.getId());
		attTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				changeTextColor(attTextView.getId());
			}
		});
		fansTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				changeTextColor(fansTextView.getId());

			}
		});
		//关注或粉丝选择
		pinkLine.setLayoutParams(parmars);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Keeps the tab colors in step when the user swipes instead of tapping.
				switch (arg0) {
				case 0:
					changeTextColor(R.id.findattention_attention);
					break;
				case 1:
					changeTextColor(R.id.findattention_fans);
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Margin is width times position plus offset; halfway from page 0 to page 1 on a
				// 1080px screen gives 540*0.5 = 270.
				parmars.setMargins((int)(parmars.width*(arg0+arg1)), 0, 0, 0);
				pinkLine.setLayoutParams(parmars);
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		addFriendLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Test_Find_AttentionActivity.this,AddFriendActivity.class));
			}
		});
	   
	}
	private void findView() {
		titleTextView=(TextView) findViewById(R.id.topView_titleTextView);
		titleTextView.setText("好友");
		rightLayout=(LinearLayout) findViewById(R.id.topView_rightLayout);
		rightLayout.setVisibility(View.VISIBLE);
		titleLayout=(LinearLayout) findViewById(R.id.topView_titlelayout);
		menuLayout=(LinearLayout) findViewById(R.id.findattention_menu);
		backImageView=(LinearLayout) findViewById(R.id.topView_backLayout);
		viewPager=(ViewPager) findViewById(R.id.findattention_viewpager);
		attTextView=(TextView) findViewById(R.id.findattention_attention);
		fansTextView=(TextView) findViewById(R.id.findattention_fans);
		pinkLine=(LinearLayout) findViewById(R.id.findattention_pinkselectline);
		// The adapter starts empty and gets its list through setDatas; list order fixes the page
		// indices, with follow at 0 and fans at 1.
		adapter=new MainCenterAdapter(getSupportFragmentManager(),null);
		viewPager.setAdapter(adapter);
		ArrayList<Fragment> data = new ArrayList<Fragment>();
		data.add(FindFragment_Friend_attention.Instance(userId,0));
		data.add(FindFragment_Fans_attention.Instance(userId));
		adapter.setDatas(data);
		adapter.notifyDataSetChanged();	
		// Same view id as rightLayout, which was made visible above; its click opens the
		// add-friend screen.
		addFriendLayout=(LinearLayout) findViewById(R.id.topView_rightLayout);
	}
	/**
	 * Darkens the chosen tab, lightens the other and moves the pager; ids other than the two tabs
	 * do nothing.
	 */
	private void changeTextColor(int id) {
		switch (id) {
		case R.id.findattention_attention:// 关注
			attTextView.setTextColor(getResources().getColor(R.color.gray2b2b2b));
			fansTextView.setTextColor(getResources().getColor(R.color.graycfcfcf));
			viewPager.setCurrentItem(0);
			break;
		case R.id.findattention_fans: // 粉丝
			fansTextView.setTextColor(getResources().getColor(R.color.gray2b2b2b));
			attTextView.setTextColor(getResources().getColor(R.color.graycfcfcf));
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

}
