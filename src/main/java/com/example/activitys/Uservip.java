/*
 * Membership screen. It sizes the title bar and wires the back button and a link to Vippower. The
 * annual plan row opens Buyvip with a money extra of 108. Two membership buttons choose their
 * images from whether Utils.Vip is above zero, and both open Isvip either way.
 */
package com.example.activitys;

import activitys.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import application.ECApplication;

import my.test.models_app.R;

import tools.Utils;

public class Uservip extends BaseActivity {

	private ImageView btnvip,asvip;

	private LinearLayout vipmore1;
	private RelativeLayout niandu;
	private LinearLayout vback, v;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers with ECApplication first. requestWindowFeature comes before setContentView,
		// since Android rejects window features once content has been added.
		ECApplication.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip);

		btnvip = (ImageView) findViewById(R.id.btnvip);

		vipmore1 = (LinearLayout) findViewById(R.id.vipmore1);
		vback = (LinearLayout) findViewById(R.id.vback);
		v = (LinearLayout)findViewById(R.id.v);
		niandu=(RelativeLayout)findViewById(R.id.niandu);
		niandu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent=new Intent(Uservip.this,Buyvip.class);
				// The amount 108 is sent as the "money" extra for Buyvip to read.
				intent.putExtra("money", 108);
				startActivity(intent);
	
			}
		});
		v.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));

		// 优质会员更多特权跳转页面
		vipmore1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(Uservip.this, Vippower.class));
			}
		});
		// 返回的监听器
		vback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// 如果已经是会员,直接显示"学费"
		if (Utils.Vip > 0) {
			btnvip.setImageResource(R.drawable.btnxuefei_selector);
		} else {
			btnvip.setImageResource(R.drawable.chengweivip);
		}
		btnvip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(Uservip.this, Isvip.class));
			}
		});
		//续费
		asvip=(ImageView)findViewById(R.id.asvip);
		// A Vip value above zero counts as a member and shows the renewal image. Zero or below
		// shows the become-member image, but the click target is Isvip in both cases.
		if(Utils.Vip>0){
			asvip.setImageResource(R.drawable.xufei_selector);
		}else{
			asvip.setImageResource(R.drawable.chengwei1vip_selector);
		}
		
		asvip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				startActivity(new Intent(Uservip.this,Isvip.class));
			}
		});
	}
}
