/*
 * Static membership benefits page: it sizes the title bar and closes when the back layout is
 * tapped.
 */
package com.example.activitys;

import activitys.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import my.test.models_app.R;

import tools.Utils;

public class Vippower extends BaseActivity{
	private LinearLayout vippowerback;
	private LinearLayout vippowerv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.vippower);
		
		vippowerv=(LinearLayout)findViewById(R.id.vippowerv);
		// Sizes the title bar from the shared Utils title dimensions, as the other screens do.
		vippowerv.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		vippowerback=(LinearLayout)findViewById(R.id.vippowerback);
		vippowerback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}
