/*
 * Displays the user agreement screen: it inflates activity_xiryi, sets the title bar to the fixed
 * size held in Utils, sets the title text to 用户协议, and closes itself when the back area is tapped.
 */
package com.example.load1;

import activitys.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import my.test.models_app.R;

import tools.Utils;

public class Xieyimode extends BaseActivity{

	LinearLayout back;
	LinearLayout title;
	TextView titltText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiryi);
		
		back = (LinearLayout)findViewById(R.id.topView_backLayout);
		title = (LinearLayout)findViewById(R.id.topView_titlelayout);
		titltText = (TextView)findViewById(R.id.topView_titleTextView);
		title.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH,Utils.TITLE_HEIGHT));
		titltText.setText("用户协议");
		// Calling finish() ends this activity, so the user returns to whichever screen started it.
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
