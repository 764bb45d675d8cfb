/*
 * Static screen built from the grade layout, with the title bar resized to the shared title
 * dimensions and a back area that finishes the activity.
 */
package com.example.activitys;

import activitys.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import application.ECApplication;

import my.test.models_app.R;

import tools.Utils;

public class Grade extends BaseActivity {
	private LinearLayout gback,t;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ECApplication.addActivity(this);
		super.onCreate(savedInstanceState);
	    //设置无标题栏
	    requestWindowFeature(Window.FEATURE_NO_TITLE);	    
	    // The layout comes after the no-title request, which Android accepts only before content
	    // is set.
	    setContentView(R.layout.grade);
	    gback = (LinearLayout) findViewById(R.id.gback);
	    t = (LinearLayout) findViewById(R.id.t);
		t.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
	    gback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
	
}
