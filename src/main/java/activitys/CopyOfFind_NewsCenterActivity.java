/*
 * Message-center screen with three pager tabs: conversations, groups and system. onCreate first
 * builds a popup menu whose two items open the notice screen and the group-creation screen. It
 * then sets the layout and calls findAndSetListener, which wires the title bar, the tab labels and
 * the pager. Label clicks and page selections both go through changeTextColor, which highlights
 * one label and moves the pager, while onPageScrolled slides a pink underline. This class extends
 * FragmentActivity directly, so it reads the Utils sizes without setting them.
 */
package activitys;

import adapters.MainCenterAdapter;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import application.ECApplication;

import com.yuntongxun.ecdemo.ui.ConversationListFragment;
import com.yuntongxun.ecdemo.ui.GroupListFragment;
import com.yuntongxun.ecdemo.ui.TabFragment;

import fragments.FindFragment_NewsCenter_system;

import java.util.ArrayList;

import my.test.models_app.R;

import tools.Utils;

/**
 * 信息中心-好友，群聊，系统
 */
public class CopyOfFind_NewsCenterActivity extends FragmentActivity  implements View.OnClickListener, ConversationListFragment.OnUpdateMsgUnreadCountsListener {

	/**
	 * attTextView, qunliaoText and fansTextView label pages 0, 1 and 2, the mapping that
	 * changeTextColor relies on.
	 */
	private TextView attTextView, fansTextView, qunliaoText,titleText;
	private LinearLayout backImageView,menuLayout,titleLayout,pinkLine;
	private ImageView rightImage;
	private LinearLayout rightLayout;
	private MainCenterAdapter adapter;
	private ViewPager viewPager;
	
	
	/**
	 * Layout params of the pink underline. findAndSetListener fixes the width once, and
	 * onPageScrolled later changes only the left margin on this same object.
	 */
	private LinearLayout.LayoutParams parmars;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);		
		
				
				//1、初始化需要加载的View视图
				View view = LayoutInflater.from(CopyOfFind_NewsCenterActivity.this).inflate(R.layout.xiaoxizhongxin_shezhi, null);
				//初始化view的组件
				LinearLayout create_group=(LinearLayout)view.findViewById(R.id.jianliqunliaoLayout);
				LinearLayout notice=(LinearLayout)view.findViewById(R.id.quanwangtonggaoLayout);
				
			
				
				//2、将view放入popupwindow中
				mPopupWindow = new PopupWindow(view,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,true);
				
				//3、设置popupwindow背景颜色及透明度
				mPopupWindow.setBackgroundDrawable(new ColorDrawable());
				
				//4、设置popupwindow中items的点击事件
				
				notice.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// 跳转到全网通告窗口
						Intent intent=new Intent();
						intent.setClass(CopyOfFind_NewsCenterActivity.this, TongGaoActivity.class);
						startActivity(intent);
						
						// Each menu item closes the popup after starting its screen, so the menu
						// is not still open when the user comes back.
						if(mPopupWindow!=null&&mPopupWindow.isShowing()){
							mPopupWindow.dismiss();
						}
						
					}
				});
				
				create_group.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//跳转到创建群组窗口
						Intent intent=new Intent();
						intent.setClass(CopyOfFind_NewsCenterActivity.this, ChuangjianQunzuActivity.class);
						startActivity(intent);
						if(mPopupWindow!=null&&mPopupWindow.isShowing()){	
							mPopupWindow.dismiss();
						}
						
						
						
					}
				});
				
				// 去标题栏
				requestWindowFeature(Window.FEATURE_NO_TITLE);

				// The no-title request just above has to come before this call, because window
				// features cannot be requested once content is set.
				setContentView(R.layout.find_newscenteractivity_ui);

				ECApplication.addActivity(this);
				findAndSetListener();
	}

	private void findAndSetListener() {
		rightImage=(ImageView)findViewById(R.id.findnews_right);
		rightImage.setImageResource(R.drawable.xinxizhongxingengduo_icon);
		
		rightLayout = (LinearLayout) findViewById(R.id.topView_rightLayout);
		

		titleText = (TextView) findViewById(R.id.topView_titleTextView);
		titleText.setText("信息中心");
		rightLayout.setVisibility(View.VISIBLE);

		qunliaoText=(TextView)findViewById(R.id.findnews_qunliao);
		qunliaoText.setVisibility(View.VISIBLE);
		
		// The underline is one third of the screen wide, one slot per tab, and 2 dp high.
		parmars=new LinearLayout.LayoutParams((Utils.SCREEN_WIDTH/3),Utils.Dp2Px(this, 2));
		
		
		titleLayout = (LinearLayout) findViewById(R.id.topView_titlelayout);
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH,Utils.TITLE_HEIGHT));
		
		menuLayout = (LinearLayout) findViewById(R.id.findnews_menu);
		// The tab row keeps the ratio 110/1334 of screen height, so a 1334 px screen gives a 110
		// px row.
		menuLayout.setLayoutParams(new LinearLayout.LayoutParams(Utils.SCREEN_WIDTH,Utils.SCREEN_HEIGHT*110/1334));
	    
		backImageView = (LinearLayout) findViewById(R.id.topView_backLayout);
		
	
		
		
		
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});
		// The popup drops down from the tapped right area. onCreate builds mPopupWindow before
		// this method runs, so the popup exists before any tap.
		rightLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//将popupwindow显示位置与被点击的对象相连接
				mPopupWindow.showAsDropDown(v);
			}
		});
		
		
//		ViewPager

		 viewPager = (ViewPager) findViewById(R.id.findnews_viewpager);
		
			// The order of adding fixes the page indexes used by changeTextColor and
			// onPageSelected: 0 is conversations, 1 is groups, 2 is system.
			ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		 	fragments.add((TabFragment) Fragment.instantiate(this,ConversationListFragment.class.getName(), null));
			fragments.add((TabFragment) Fragment.instantiate(this,GroupListFragment.class.getName()));
			fragments.add(FindFragment_NewsCenter_system.Instance());
	
		 adapter = new MainCenterAdapter(getSupportFragmentManager(), fragments);
		
		
		viewPager.setAdapter(adapter);
		attTextView = (TextView) findViewById(R.id.findnews_friend);
		 fansTextView = (TextView) findViewById(R.id.findnews_system);

		// Starts on the first tab. qunliaoText was found earlier in this method, and that matters
		// because changeTextColor recolours all three labels.
		changeTextColor(attTextView.getId());

		attTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTextColor(attTextView.getId());
				

			}
		});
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
		
		
		//设置粉色下划线
		pinkLine=(LinearLayout)findViewById(R.id.findnews_pinkselectline);
		pinkLine.setLayoutParams(parmars);
		

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Maps the settled page back to its label id. changeTextColor then points the
				// pager at the page it already shows.
				switch (position) {
					case 0:
						changeTextColor(R.id.findnews_friend);
						break;
					case 1:
						changeTextColor(R.id.findnews_qunliao);
						break;
					case 2:
						changeTextColor(R.id.findnews_system);
						break;

					default:
						break;
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// The left margin is the fractional page position times the underline width, so
				// the line follows the swipe. On a 1080 px screen the width is 360, and at
				// position 1 with offset 0.5 the margin is 1.5*360 = 540 px.
				parmars.setMargins((int)((position+positionOffset)*(parmars.width)), 0, 0, 0);
				pinkLine.setLayoutParams(parmars);
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	@SuppressWarnings("deprecation")
	private void changeTextColor(int type) {
		// type is a view id, and any id other than the three tab labels does nothing. Each case
		// colours the chosen label dark and the other two light, then shows the matching page.
		switch (type) {
			case R.id.findnews_friend:
				attTextView.setTextColor(getResources().getColor(R.color.gray2b2b2b));
				fansTextView.setTextColor(getResources().getColor(R.color.graycfcfcf));
				qunliaoText.setTextColor(getResources().getColor(R.color.graycfcfcf));
				
				
				viewPager.setCurrentItem(0);
				break;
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
				
				viewPager.setCurrentItem(2);
				break;

			default:
				break;
		}
	

		
		}

	//新建群聊弹出框
	// 声明PopupWindow对象的引用
	PopupWindow mPopupWindow;
	

	@Override
	public void onClick(View arg0) {
	}

	@Override
	public void OnUpdateMsgUnreadCounts() {
		
	}

}
