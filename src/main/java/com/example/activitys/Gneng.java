/*
 * Static screen showing a fixed introduction text to the app under a sized title bar, with a back
 * area that closes it.
 */
package com.example.activitys;

import activitys.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import application.ECApplication;

import my.test.models_app.R;

import tools.Utils;

public class Gneng extends BaseActivity{
	private LinearLayout gnback,gnvLayout;
	private TextView gntext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ECApplication.addActivity(this);
		super.onCreate(savedInstanceState);
	    //设置无标题栏
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // The layout is set only after the no-title request above, since Android rejects window
	    // feature requests once content exists.
	    setContentView(R.layout.gongneng);
	    gnvLayout  = (LinearLayout) findViewById(R.id.gnv);
	    gnvLayout.setLayoutParams(new LinearLayout.LayoutParams(Utils.TITLE_WIDTH, Utils.TITLE_HEIGHT));
		gnback = (LinearLayout) findViewById(R.id.gnback);
		gnback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		gntext=(TextView) findViewById(R.id.gntext);
		gntext.setText( "        模界应用客户端是由示例企业精心打造的演艺资源交易平台。通过模界APP，用户可以方便迅速地定位自己需要的模特、摄影师以及化妆师。\n\n        同时用户也可以通过模界来管理自己的工作档期，分享和展示自己的个人资讯和最新作品，随时随地寻找以及发布需求通告。");
	}
}
