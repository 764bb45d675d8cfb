/*
 * Registers with ECApplication and shows the wmod layout with no views wired.
 */
package com.example.activitys;

import activitys.BaseActivity;

import android.os.Bundle;
import android.view.Window;

import application.ECApplication;

import my.test.models_app.R;

public class Wmod extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ECApplication.addActivity(this);
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate but still before setContentView, which is when Android allows
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wmod);
	}
	
	
}
