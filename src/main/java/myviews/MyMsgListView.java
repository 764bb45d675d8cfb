package myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that shows all its rows at full height and does not scroll by itself, for a list
 * inside a row of another list or inside a scrolling page.
 */
public class MyMsgListView extends ListView {
	public MyMsgListView(Context context) {
		super(context);
	}

	public MyMsgListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyMsgListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
