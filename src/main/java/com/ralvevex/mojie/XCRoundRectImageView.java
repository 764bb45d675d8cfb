/*
 * Adds nothing to RoundAngleImageView: each of its three constructors passes its arguments
 * straight to the matching super constructor, so layouts can name this class.
 */
package com.ralvevex.mojie;

import android.content.Context;
import android.util.AttributeSet;

import myviews.RoundAngleImageView;

/**
 * The rounded-corner head picture of the profile screens; see RoundAngleImageView.
 */
public class XCRoundRectImageView extends RoundAngleImageView {
	public XCRoundRectImageView(Context context) {
		super(context);
	}

	public XCRoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XCRoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
