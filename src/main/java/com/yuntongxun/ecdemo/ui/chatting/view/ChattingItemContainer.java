package com.yuntongxun.ecdemo.ui.chatting.view;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

/** A chat row: holds the row layout it is made with. */
public class ChattingItemContainer extends LinearLayout {

	public ChattingItemContainer(LayoutInflater inflater, int layoutId) {
		super(inflater.getContext());
		inflater.inflate(layoutId, this, true);
	}
}
