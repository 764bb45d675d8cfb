package activitys;

import adapters.MainCenterAdapter;

import android.annotation.SuppressLint;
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

import my.test.models_app.R;

import tools.Utils;

/**
 * 发现_全部关注
 */
@SuppressLint("ShowToast")
public class Find_AttentionActivity extends BaseActivity {
	private LinearLayout titleLayout, menuLayout;
	private LinearLayout backImageView;

	private TextView attTextView, fansTextView;// 关注、粉丝
	private LinearLayout searcImageView;
	private LinearLayout.LayoutParams parmars;
	private LinearLayout pinkLine;
	private ViewPager viewPager;

	private MainCenterAdapter adapter;
	int userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_attentionactivity_ui);
		// 将Activity放入栈中
		ECApplication.addActivity(this);

		findView();

		Intent intent = getIntent();
		if (intent != null) {
			// Falls back to the current user's id when no "userid" extra is given.
			userId = intent.getIntExtra("userid", Utils.USERID);
		}

		// Must run after userId is read, because the fragments built inside setListener take it as
		// an argument.
		setListener();
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		// The underline is half the screen wide, one tab each, and 8 px tall.
		parmars = new LinearLayout.LayoutParams(Utils.SCREEN_WIDTH / 2, 8);

		menuLayout.setLayoutParams(new LinearLayout.LayoutParams(
				Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT * 110 / 1334));
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(
				Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));

		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		searcImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// List order defines the page indexes: 0 for the follow list and 1 for fans.
		// changeTextColor and onPageSelected depend on this order.
		ArrayList<Fragment> data = new ArrayList<Fragment>();
		data.add(FindFragment_Friend_attention.Instance(userId, 0));
		data.add(FindFragment_Fans_attention.Instance(userId));
		adapter = new MainCenterAdapter(getSupportFragmentManager(), data);
		viewPager.setAdapter(adapter);
		// Starts on page 0 with the follow tab highlighted.
		changeTextColor(attTextView.getId());
		attTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeTextColor(attTextView.getId());
			}
		});
		fansTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeTextColor(fansTextView.getId());
			}
		});
		pinkLine.setLayoutParams(parmars);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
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
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

				// The left margin follows the swipe. For example, with a width of 540, position 0
				// and an offset of 0.5 give a margin of 270, halfway to the second tab.
				parmars.setMargins(
						(int) (parmars.width * (position + positionOffset)), 0,
						0, 0);
				pinkLine.setLayoutParams(parmars);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void findView() {
		titleLayout = (LinearLayout) findViewById(R.id.findattention_title);
		menuLayout = (LinearLayout) findViewById(R.id.findattention_menu);

		backImageView = (LinearLayout) findViewById(R.id.findattention_back);
		attTextView = (TextView) findViewById(R.id.findattention_attention);
		fansTextView = (TextView) findViewById(R.id.findattention_fans);

		searcImageView = (LinearLayout) findViewById(R.id.findattention_search);

		pinkLine = (LinearLayout) findViewById(R.id.findattention_pinkselectline);

		viewPager = (ViewPager) findViewById(R.id.findattention_viewpager);
	}

	/**
	 * 更改文本的颜色
	 */
	private void changeTextColor(int id) {
		// Each known id colours both tabs and moves the pager to the matching page; any other id
		// changes nothing.
		switch (id) {
		case R.id.findattention_attention:
			attTextView.setTextColor(getResources().getColor(
					R.color.gray2b2b2b));
			fansTextView.setTextColor(getResources().getColor(
					R.color.graycfcfcf));
			viewPager.setCurrentItem(0);
			break;
		case R.id.findattention_fans:
			fansTextView.setTextColor(getResources().getColor(
					R.color.gray2b2b2b));
			attTextView.setTextColor(getResources().getColor(
					R.color.graycfcfcf));
			viewPager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
}
