/*
 * Message-center screen with two pager pages: a conversation list fragment and a system-message
 * fragment, under three labels with a sliding indicator. All setup happens in findAndSetListener,
 * which binds views, sizes the header and menu, and builds the pager. The back button closes the
 * screen, and the header's right button opens TongGaoActivity. Both the qunliao and system labels
 * lead to page 1, so changeTextColor tracks the highlighted label separately from the page.
 */
package activitys;

import adapters.MainCenterAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import application.ECApplication;

import com.yuntongxun.ecdemo.ui.ConversationListFragment;
import com.yuntongxun.ecdemo.ui.TabFragment;

import fragments.FindFragment_NewsCenter_system;

import java.util.ArrayList;

import my.test.models_app.R;

import tools.Utils;

/**
 * 消息中心
 */
public class Find_NewsCenterActivity extends FragmentActivity implements View.OnClickListener , ConversationListFragment.OnUpdateMsgUnreadCountsListener{

	private LinearLayout backImageView , titleLayout , rightLayout , menuLayout;
	private ViewPager viewPager;
	private LinearLayout pinkLine;
	private LinearLayout.LayoutParams parmars;
	private TextView attTextView , fansTextView  , qunliaoText;
	private TextView titleText;
	private MainCenterAdapter adapter;
	private ImageView rightImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// must stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.find_newscenteractivity_ui);
		ECApplication.addActivity(this);
		
		findAndSetListener();
	}
	
	private void findAndSetListener(){
		rightImage = (ImageView)findViewById(R.id.findnews_right);
		rightImage.setImageResource(R.drawable.icontonggao);
		rightLayout = (LinearLayout)findViewById(R.id.topView_rightLayout);
		titleText = (TextView)findViewById(R.id.topView_titleTextView);
		titleText.setText("信息中心");
		// Shows the header's right area, which holds the announcement icon set above and opens
		// TongGaoActivity when tapped.
		rightLayout.setVisibility(View.VISIBLE);
		qunliaoText = (TextView)findViewById(R.id.findnews_qunliao);
		// Half-screen width, one slot per page, and 2dp tall.
		parmars = new LinearLayout.LayoutParams(Utils.SCREEN_WIDTH/2,Utils.Dp2Px(this, 2.0f));
		titleLayout = (LinearLayout)findViewById(R.id.topView_titlelayout);
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH,Utils.TITLE_HEIGHT));
		menuLayout = (LinearLayout)findViewById(R.id.findnews_menu);
		// Same 110/1334 screen-height ratio as the other tab screens.
		menuLayout.setLayoutParams(new LinearLayout.LayoutParams(Utils.SCREEN_WIDTH,Utils.SCREEN_HEIGHT*110/1334));
		
		backImageView = (LinearLayout)findViewById(R.id.topView_backLayout);
		backImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		rightLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Find_NewsCenterActivity.this, TongGaoActivity.class));
			}
		});
		
		viewPager = (ViewPager)findViewById(R.id.findnews_viewpager);
		
		
		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		// Builds the fragment from its class name with no arguments. The cast requires
		// ConversationListFragment to be a TabFragment, otherwise this throws ClassCastException.
		fragmentList.add((TabFragment)Fragment.instantiate(this, ConversationListFragment.class.getName(), null));
		fragmentList.add(FindFragment_NewsCenter_system.Instance());
		adapter = new MainCenterAdapter(getSupportFragmentManager(), fragmentList);
		viewPager.setAdapter(adapter);
		
		attTextView = (TextView)findViewById(R.id.findnews_friend);
		fansTextView = (TextView)findViewById(R.id.findnews_system);
		
		// viewPager, qunliaoText and fansTextView are all assigned before this call, which is
		// required because changeTextColor uses them. The screen starts on the conversation page
		// with its label dark.
		changeTextColor(attTextView.getId());
		attTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeTextColor(attTextView.getId());
			}
		});
		// This label has no page of its own and goes to page 1, the same page as the system label.
		qunliaoText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeTextColor(qunliaoText.getId());
			}
		});
		fansTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changeTextColor(fansTextView.getId());
			}
		});
		
		pinkLine = (LinearLayout)findViewById(R.id.findnews_pinkselectline);
		pinkLine.setLayoutParams(parmars);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Only labels friend and system are mapped here. Swiping to page 1 therefore
				// always highlights the system label, even if qunliao was the one tapped.
				switch(position){
					case 0:
						changeTextColor(R.id.findnews_friend);
						break;
					case 1:
						changeTextColor(R.id.findnews_system);
						break;
				}
				
			}
			
			// The margin is parmars.width times position plus offset, so reaching page 1 shifts
			// the line by half the screen width.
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

	/**
	 * Three label ids are handled, and any other id is ignored. Each case darkens one label, greys
	 * the other two and sets the page.
	 */
	private void changeTextColor(int flag){
		switch (flag) {
			case R.id.findnews_friend:
				attTextView.setTextColor(getResources().getColor(R.color.gray2b2b2b));
				fansTextView.setTextColor(getResources().getColor(R.color.graycfcfcf));
				qunliaoText.setTextColor(getResources().getColor(R.color.graycfcfcf));
				viewPager.setCurrentItem(0);
				break;
			// Differs from the system case only in which label is dark; both select page 1.
			case R.id.findnews_qunliao:
				qunliaoText.setTextColor(getResources().getColor(R.color.gray2b2b2b));
				fansTextView.setTextColor(getResources().getColor(R.color.graycfcfcf));
				attTextView.setTextColor(getResources().getColor(R.color.graycfcfcf));
				viewPager.setCurrentItem(1);
				break;
			case R.id.findnews_system:
				fansTextView.setTextColor(getResources().getColor(R.color.gray2b2b2b));
				attTextView.setTextColor(getResources().getColor(R.color.graycfcfcf));
				qunliaoText.setTextColor(getResources().getColor(R.color.graycfcfcf));
				viewPager.setCurrentItem(1);
				break;
		}
	}

	/**
	 * Empty: every click on this screen goes through the anonymous listeners set in
	 * findAndSetListener.
	 */
	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Callback for ConversationListFragment's unread-count interface; its empty body means unread
	 * counts change nothing on this screen.
	 */
	@Override
	public void OnUpdateMsgUnreadCounts() {
		
	}
}
