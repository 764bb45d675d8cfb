/*
 * Hosts the identity verification fragment under a title bar whose back button finishes the
 * screen. The fragment is added only on a fresh start. After recreation the fragment manager
 * restores the one already present, so the savedInstanceState check keeps a second copy out of the
 * container.
 */
package com.example.activitys;

import activitys.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.fragments.RenFragment_Identity;

import my.test.models_app.R;

import tools.Utils;

/**
 * 实名认证: 承载身份认证的RenFragment_Identity
 */
public class Renzheng extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.renzheng_host);
		findViewById(R.id.topView_titlelayout).setLayoutParams(
				new LinearLayout.LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		((TextView) findViewById(R.id.topView_titleTextView)).setText("实名认证");
		findViewById(R.id.topView_backLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 片段自己选择照片, 其结果由FragmentActivity转交给它
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.renzheng_container, RenFragment_Identity.Instances()).commit();
		}
	}
}
