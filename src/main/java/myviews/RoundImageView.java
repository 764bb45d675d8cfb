package myviews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round ImageView for head pictures: the corners are rounded by half the shorter side.
 */
public class RoundImageView extends RoundAngleImageView {
	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected float getRadius(int width, int height) {
		return Math.min(width, height) / 2f;
	}
}
