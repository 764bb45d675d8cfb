package myviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the dynamics tab (friends and nearby pages), swiped like any ViewPager.
 */
public class Viewpager extends ViewPager {
	public Viewpager(Context context) {
		super(context);
	}

	public Viewpager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
