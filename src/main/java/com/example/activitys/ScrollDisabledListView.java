package com.example.activitys;

import android.content.Context;
import android.util.AttributeSet;

import myviews.MyMsgListView;

/**
 * A list at full height inside another list's row or a scrolling page; see MyMsgListView.
 */
public class ScrollDisabledListView extends MyMsgListView {
	public ScrollDisabledListView(Context context) {
		super(context);
	}

	public ScrollDisabledListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollDisabledListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
