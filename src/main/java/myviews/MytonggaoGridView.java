package myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that shows all its cells at full height, for a grid inside a scrolling page.
 */
public class MytonggaoGridView extends GridView {
	public MytonggaoGridView(Context context) {
		super(context);
	}

	public MytonggaoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MytonggaoGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
