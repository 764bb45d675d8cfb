// Stand-in for the count-down button widget of the SMS screens: a click runs the screen's listener,
// then disables the button for the set length, showing the seconds left followed by textAfter, and
// at the end enables it again with textBefore. Ticks run on a main-looper Handler.
package com.yung.timebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class TimeButton extends Button implements View.OnClickListener {

	private OnClickListener listener;
	private String textBefore = "";
	private String textAfter = "";
	private long length = 60 * 1000;
	private long left;

	private final Runnable tick = new Runnable() {
		public void run() {
			if (left <= 0) {
				setEnabled(true);
				setText(textBefore);
				return;
			}
			setText(left / 1000 + textAfter);
			left -= 1000;
			postDelayed(this, 1000);
		}
	};

	public TimeButton(Context context) {
		this(context, null);
	}

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnClickListener(this);
	}

	/** Keeps the screen's listener; the button itself stays the registered one. */
	@Override
	public void setOnClickListener(OnClickListener l) {
		listener = l;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onClick(v);
		}
		removeCallbacks(tick);
		left = length;
		setEnabled(false);
		tick.run();
	}

	public TimeButton setTextAfter(String text) {
		textAfter = text;
		return this;
	}

	public TimeButton setTextBefore(String text) {
		textBefore = text;
		setText(text);
		return this;
	}

	public TimeButton setLenght(long ms) {
		length = ms;
		return this;
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(tick);
		super.onDetachedFromWindow();
	}
}
