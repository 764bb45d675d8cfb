/*
 * Shows a wallet menu by reusing the mainfragment_find_ui layout and its view ids, relabelling
 * four rows with new icons and texts. findView looks up the views and then calls setLayoutParams,
 * which sets the title and row sizes, so the lookups always come first. One shared click listener
 * switches on the view id: back finishes the screen, and four rows open Lq, BaozhengjinLq,
 * ModouFirst and Bill.
 */
package activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.activitys.BaozhengjinLq;
import com.example.activitys.Bill;
import com.example.activitys.Lq;
import com.example.activitys.ModouFirst;

import my.test.models_app.R;

import tools.Utils;

/**
 * 钱包
 */
public class QianbaoMainUi extends BaseActivity{

	/**
	 * Each icon and text is bound to a reused layout id; for example, the xianjin pair uses the
	 * xinxizhongxin ids, whose row opens Lq.
	 */
	private ImageView xianjinIcon, baozhengjinIcon, modouIcon, zhangdanIcon;
	private TextView titleTextView, xianjinText, baozhengjinText, modouText, zhangdanText;

	private LinearLayout titleLayout , backLayout , dongtaiquanLayout, yaoyuejilulaLayout, huodongjiluLayout;
	private RelativeLayout  xinxizhongxinLayout, haoyouLayout;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainfragment_find_ui);
		findView();
		setListener();
	}

	/**
	 * 获取控件
	 */
	@SuppressLint("ShowToast")
	private void findView() {
		titleTextView = (TextView) findViewById(R.id.topView_titleTextView);
		backLayout = (LinearLayout) findViewById(R.id.topView_backLayout);
		titleLayout = (LinearLayout) findViewById(R.id.topView_titlelayout);
		
		xinxizhongxinLayout = (RelativeLayout) findViewById(R.id.mainfind_msg);
		dongtaiquanLayout = (LinearLayout) findViewById(R.id.mainfind_dongtaiquan);
		haoyouLayout = (RelativeLayout) findViewById(R.id.mainfind_haoyou);
		yaoyuejilulaLayout = (LinearLayout) findViewById(R.id.mainfind_yaoyuejilu);
		huodongjiluLayout = (LinearLayout) findViewById(R.id.mainfind_huodongjilu);
		
		xianjinIcon = (ImageView) findViewById(R.id.xinxizhongxinIcon);
		baozhengjinIcon = (ImageView) findViewById(R.id.haoyouIcon);
		modouIcon = (ImageView) findViewById(R.id.huodongIcon);
		zhangdanIcon = (ImageView) findViewById(R.id.yaoyueIcon);
		
		xianjinText = (TextView) findViewById(R.id.xinxizhongxinText);
		baozhengjinText = (TextView) findViewById(R.id.haoyouText);
		modouText = (TextView) findViewById(R.id.huodongText);
		zhangdanText = (TextView) findViewById(R.id.yaoyueText);
		
		// Called here because the sizing reads the fields assigned above and would hit null views
		// if run earlier.
		setLayoutParams();
	}

	private void setLayoutParams() {
		titleTextView.setText("钱包");
		
		xianjinIcon.setImageResource(R.drawable.lingqianchongzhi);
		baozhengjinIcon.setImageResource(R.drawable.qianbaobaozhengjin);
		modouIcon.setImageResource(R.drawable.qianbaowodemodou);
		zhangdanIcon.setImageResource(R.drawable.qianbaowodezhangdan);
		
		xianjinText.setText("我的零钱");
		baozhengjinText.setText("保证金");
		modouText.setText("我的模豆");
		zhangdanText.setText("我的账单");
		 /** 设置控件尺寸 */
		titleLayout.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		//动态设置第1个
		LinearLayout.LayoutParams xinxi_Params = new LinearLayout.LayoutParams(Utils.SCREEN_WIDTH, Utils.MoJieItem_HEIGHT);
		// Dp2Px turns the spacing into pixels for this device, so the gap above the row scales
		// with screen density.
		xinxi_Params.setMargins(0, Utils.Dp2Px(this, Utils.Big_Space), 0, 0); 
		xinxizhongxinLayout.setLayoutParams(xinxi_Params);
		//设置第2个
		LinearLayout.LayoutParams dontai_Params = new LinearLayout.LayoutParams(Utils.SCREEN_WIDTH, Utils.MoJieItem_HEIGHT);
		dontai_Params.setMargins(0, Utils.Dp2Px(this, Utils.Big_Space), 0, 0); 
		dongtaiquanLayout.setLayoutParams(dontai_Params);
		//设置第3个
		LinearLayout.LayoutParams haoyou_Params = new LinearLayout.LayoutParams(Utils.SCREEN_WIDTH, Utils.MoJieItem_HEIGHT);
		haoyou_Params.setMargins(0, Utils.Dp2Px(this, Utils.Small_Space), 0, 0);
		haoyouLayout.setLayoutParams(haoyou_Params);
		//设置最后一个
		huodongjiluLayout.setLayoutParams(haoyou_Params);
		yaoyuejilulaLayout.setLayoutParams(dontai_Params);
	}

	private void setListener() {
		MyListener myListener = new MyListener();
		backLayout.setOnClickListener(myListener);
		xinxizhongxinLayout.setOnClickListener(myListener);
		// This row has no case in MyListener, so its clicks fall to default and do nothing.
		dongtaiquanLayout.setOnClickListener(myListener);
		haoyouLayout.setOnClickListener(myListener);
		yaoyuejilulaLayout.setOnClickListener(myListener);
		huodongjiluLayout.setOnClickListener(myListener);
	}

	class MyListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Cases are keyed by the layout ids, so each row opens the screen its new label names
			// rather than the one its id suggests; mainfind_haoyou, for example, opens
			// BaozhengjinLq.
			switch (v.getId()) {
			case R.id.topView_backLayout:
				finish();
				break;
			case R.id.mainfind_msg:	//我的零钱
				Intent intent3 = new Intent(QianbaoMainUi.this, Lq.class);
				startActivity(intent3);
				break;
			case R.id.mainfind_haoyou: //保证金
				Intent intent1 = new Intent(QianbaoMainUi.this, BaozhengjinLq.class);
				startActivity(intent1);
				break;
			case R.id.mainfind_huodongjilu: //模豆
				Intent intent = new Intent(QianbaoMainUi.this, ModouFirst.class);
				startActivity(intent);
				break;
			case R.id.mainfind_yaoyuejilu: //账单
				Intent intent2 = new Intent(QianbaoMainUi.this, Bill.class);
				startActivity(intent2);
				break;

			default:
				break;
			}
		}
	}
}
