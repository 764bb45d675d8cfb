/*
 * Extends the base row holder with the content text view: initBaseHolder first lets the base find
 * the photo or state image, then looks up the text view in the same root and returns this holder.
 */
package com.yuntongxun.ecdemo.ui.chatting.holder;

import android.view.View;
import android.widget.TextView;

import my.test.models_app.R;

/** The views of a text row. */
public class DescriptionViewHolder extends BaseHolder {
	private TextView descTextView;

	public DescriptionViewHolder(int type) {
		super(type);
	}

	@Override
	public BaseHolder initBaseHolder(View root, boolean isReceive) {
		super.initBaseHolder(root, isReceive);
		descTextView = (TextView) root.findViewById(R.id.chatting_content_itv);
		return this;
	}

	public TextView getDescTextView() {
		return descTextView;
	}
}
