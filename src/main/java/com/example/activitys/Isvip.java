/*
 * Membership purchase options screen: each of four option rows opens Buyvip with a fixed integer
 * "money" extra chosen by the row tapped.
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

public class Isvip extends BaseActivity implements View.OnClickListener {

	private LinearLayout isv, isback;
	/**
	 * The four purchase rows, which all share this activity as their click listener.
	 */
	private LinearLayout linear1, linear2, linear3, linear4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ECApplication.addActivity(this);
		super.onCreate(savedInstanceState);
		// 设置无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.isvip);
		setto();
	}

	private void setto() {
		// 返回按钮
		isv = (LinearLayout) findViewById(R.id.isv);
		isv.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		isback = (LinearLayout) findViewById(R.id.isback);
		// The back area has its own listener, so its taps never reach onClick and open nothing.
		isback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		linear1 = (LinearLayout) findViewById(R.id.linear1);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		linear3 = (LinearLayout) findViewById(R.id.linear3);
		linear4 = (LinearLayout) findViewById(R.id.linear4);
		// Registering the activity itself sends every row tap to onClick below, which tells the
		// rows apart by view id.
		linear1.setOnClickListener(this);
		linear2.setOnClickListener(this);
		linear3.setOnClickListener(this);
		linear4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, Buyvip.class);
		// Only these four rows use this listener, so one case always matches; in order the rows
		// map to 12, 30, 60 and 108.
		switch (v.getId()) {
		case R.id.linear1:
			intent.putExtra("money", 12);
			break;
		case R.id.linear2:
			intent.putExtra("money", 30);
			break;
		case R.id.linear3:
			intent.putExtra("money", 60);
			break;
		case R.id.linear4:
			intent.putExtra("money", 108);
			break;
		}
		startActivity(intent);
	}
}
