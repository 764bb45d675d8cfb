package com.yuntongxun.ecdemo.ui.chatting.holder;

import android.view.View;
import android.widget.ImageView;

import my.test.models_app.R;

/** The views of a chat row, kept as its tag: the sender's photo (received rows) or the send state (sent rows). */
public class BaseHolder {
	private final int type;
	private ImageView headImageView;
	private ImageView stateImageView;

	public BaseHolder(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public BaseHolder initBaseHolder(View root, boolean isReceive) {
		if (isReceive) {
			headImageView = (ImageView) root.findViewById(R.id.chatting_avatar_iv);
		} else {
			stateImageView = (ImageView) root.findViewById(R.id.chatting_state_iv);
		}
		return this;
	}

	public ImageView getHeadImageView() {
		return headImageView;
	}

	public ImageView getStateImageView() {
		return stateImageView;
	}
}
