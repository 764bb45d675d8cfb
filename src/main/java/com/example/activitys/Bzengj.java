/*
 * Shows a fixed page with a title bar sized to the shared title dimensions and a back button that
 * closes it; it registers itself with ECApplication, and its network callbacks do nothing.
 */
package com.example.activitys;

import activitys.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import application.ECApplication;

import com.beifeng.sdk.user.ActionGet;
import com.beifeng.sdk.util.OnActionListener;
import com.beifeng.sdk.util.ResponseParam;

import my.test.models_app.R;

import tools.Utils;

public class Bzengj extends BaseActivity implements OnActionListener {
	ActionGet actionDologin;
	private LinearLayout bv,bzjback;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ECApplication.addActivity(this);
		// Window features must be requested before any content is set, so this call precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bzj);
		bzjback=(LinearLayout) findViewById(R.id.bzjback);
		bv=(LinearLayout) findViewById(R.id.bv);
		bv.setLayoutParams(new LinearLayout.LayoutParams(
				Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		bzjback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bzengj.this.finish();
			}
		});
		
	}
	@Override
	public void onActionSuccess(int actionId, ResponseParam ret) {
		
	}
	@Override
	public void onActionFailed(int actionId, int httpStatus) {
	}
	@Override
	public void onActionException(int actionId, String exception) {
	}
}
