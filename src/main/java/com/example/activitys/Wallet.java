/*
 * Wallet menu. It registers with ECApplication, hides the window title and sizes the title bar.
 * Its back row closes the screen. The cash row opens Wxianj and the bean row opens Wmod.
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

public class Wallet extends BaseActivity {
	private LinearLayout w;
	private LinearLayout wback, wodexianjin, wodemodou;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ECApplication.addActivity(this);
		// Called before setContentView, since Android rejects window features once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet);

		w = (LinearLayout) findViewById(R.id.w);
		w.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH,
				Utils.TITLE_HEIGHT));
		wback = (LinearLayout) findViewById(R.id.wback);
		wback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		wodexianjin = (LinearLayout) findViewById(R.id.wodexianjin);
		wodemodou = (LinearLayout) findViewById(R.id.wodemodou);
		// Each row only starts its screen, and this wallet stays on the back stack underneath.
		wodexianjin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(Wallet.this, Wxianj.class));

			}
		});
		wodemodou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(Wallet.this, Wmod.class));
			}
		});
	}
}
