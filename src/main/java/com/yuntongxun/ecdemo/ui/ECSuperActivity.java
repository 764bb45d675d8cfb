package com.yuntongxun.ecdemo.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the chat screens: onCreate takes the layout from getLayoutId() and sets it, so a
 * subclass may request window features there.
 */
public abstract class ECSuperActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
	}

	protected abstract int getLayoutId();
}
