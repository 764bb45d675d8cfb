/*
 * Extends ScrollView to turn touch gestures into tap navigation and scroll callbacks. Once the
 * child is added, getView must be called: it stores the first child and, through init, installs
 * the touch listener and the handler the listener posts to. A release with under 10 pixels of
 * travel while item is set opens MainActivity for that user. After each release, message 1 is
 * handled 200 ms later to report onBottom or onScroll. onScrollChanged separately reports onTop or
 * onnoTop against a header-height threshold.
 */
package com.jj.waterfall;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.ralvevex.mojie.MainActivity;

import tools.Utils;

public class LazyScrollView extends ScrollView {
	private static final String tag = "LazyScrollView";
	private ScrollViewListener scrollViewListener = null;
	private OnScrollListener onScrollListener;
	private Handler handler;
	private View view;
	private Context context;
	/**
	 * Holds the user id for the cell under the finger, set through setItem; a drag clears it, so a
	 * later release cannot open that user.
	 */
	private Integer item;
	private int ss;
	private int linearLayouthigh;

	/**
	 * Finger y at down, at the latest move and at release; y1 and y3 decide both tap versus drag
	 * and whether onBottom fires.
	 */
	float y1, y2, y3;
	private int tage;

	public LazyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public int getSs() {
		return ss;
	}

	public void setSs(int ss) {
		this.ss = ss;
	}

	public int getLinearLayouthigh() {
		return linearLayouthigh;
	}

	public void setLinearLayouthigh(int linearLayouthigh) {
		this.linearLayouthigh = linearLayouthigh;
	}

	public Integer getItem() {
		return item;
	}

	public void setItem(Integer item) {

		this.item = item;
	}

	public int getTage() {
		return tage;
	}

	public void setTage(int tage) {
		this.tage = tage;
	}

	public LazyScrollView(Context context) {
		super(context);

		this.context = context;
	}

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
	}

	public int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}

	public int computeVerticalScrollOffset() {
		return super.computeVerticalScrollOffset();
	}

	OnTouchListener onTouchListener = new OnTouchListener() {
		private int high;

		@Override
		public boolean onTouch(View v, MotionEvent ev) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:

				y1 = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:

				y2 = ev.getY();

				if (view == null || onScrollListener == null) {

					return false;
				}

				handler.sendMessageDelayed(handler.obtainMessage(2), 200);

				break;
			case MotionEvent.ACTION_UP:
				y3 = ev.getY();
				// 近似点击时打开对应用户页面
				if (item != null) {
					// Less than 10 pixels between down and release counts as a tap, e.g. 300 down
					// and 306 up.
					if (Math.abs(y1 - y3) < 10) {
						Intent intent = new Intent(context, MainActivity.class);
						intent.putExtra("userid", item);
						context.startActivity(intent);
					} else {

						item = null;
					}
				}
				if (view == null || onScrollListener == null) {

					return false;
				}

				// The 200 ms delay lets the scroll settle before the handler compares the position
				// with the child height.
				handler.sendMessageDelayed(handler.obtainMessage(1), 200);
			}
			return false;
		}
	};

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	private void init() {
		setOnTouchListener(onTouchListener);
		handler = new Handler() {
			private int high;
			int d = -1;

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// The bottom is reached when the child's measured height is no more than
					// scroll offset plus view height, e.g. 2000 <= 1200 + 800.
					if (view.getMeasuredHeight() <= getScrollY() + getHeight()) {

						if (onScrollListener != null) {
							// Needing more than 10 pixels of travel keeps a tap at the bottom from
							// also triggering onBottom.
							if (Math.abs(y1 - y3) > 10) {
								onScrollListener.onBottom();
							}
						}
					} else if (getScrollY() == 0) {
						// 位于顶部时不处理
					} else if (onScrollListener != null) {

						onScrollListener.onScroll();
					}

					break;

				default:
					break;
				}

			}
		};
	}

	/**
	 * 获得子View并初始化滚动监听
	 */
	public void getView() {
		// Must run after the child view is attached; with no child, neither the touch listener nor
		// the handler is installed.
		view = this.getChildAt(0);
		if (view != null) {
			init();
		}
	}

	/**
	 * 滚动的回调接口
	 * 
	 */
	public interface OnScrollListener {
		public void onScroll();

		public void onBottom();

		public void onTop();

		public void onnoTop();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollViewListener != null) {
			int c = computeVerticalScrollOffset();
			// The threshold is the title height plus a 750:400 banner scaled to screen width, e.g.
			// a width of 1080 adds 576 to TITLE_HEIGHT.
			int high = Utils.TITLE_HEIGHT + Utils.SCREEN_WIDTH * 400 / 750;
			if (c > high)
				onScrollListener.onTop();
			else
				onScrollListener.onnoTop();
		}

	}

	public ScrollViewListener getScrollViewListener() {
		return scrollViewListener;
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	/**
	 * 滚动监听回调接口
	 * 
	 * 
	 */
	public interface ScrollViewListener {

		void onScrollChanged(LazyScrollView scrollView, int x, int y, int oldX, int oldY);
	}
}
