/*
 * Cash page of the wallet: it registers with ECApplication, sizes the title bar and closes on
 * back. The change row opens Lq and the deposit row opens Bzengj.
 */
package com.example.activitys;

import activitys.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import application.ECApplication;

import my.test.models_app.R;

import tools.Utils;

//我的钱包里面的现金显示页面
public class Wxianj extends BaseActivity {
	private LinearLayout wxj, lingqian, baozheng, xjback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ECApplication.addActivity(this);
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, so it sits between super.onCreate
		// and the layout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wxianj);

		wxj = (LinearLayout) findViewById(R.id.wxj);
		wxj.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH,
				Utils.TITLE_HEIGHT));
		lingqian = (LinearLayout) findViewById(R.id.lingqian);
		baozheng = (LinearLayout) findViewById(R.id.baozheng);
		xjback = (LinearLayout) findViewById(R.id.xjback);
		xjback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// 钱包里面的领取零钱
		lingqian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(Wxianj.this, Lq.class));
			}
		});
		// 钱包里面的保证金
		baozheng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(Wxianj.this, Bzengj.class));
			}
		});
	}
}
