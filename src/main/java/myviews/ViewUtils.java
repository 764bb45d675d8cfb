/*
 * Toggles a TextView between its first measured height and the full height of its text, swapping
 * an arrow image on each switch. expandTextView sends one message per call to the view's
 * ExpandHandler, which compares the current height with that full height.
 */
package myviews;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import my.test.models_app.R;

public class ViewUtils
{
	/**
	 * Each TextView keeps its own handler in its tag, so repeated calls on one view keep its
	 * expand state.
	 */
	public static void expandTextView(TextView tv,ImageView mp)
	{
		ExpandHandler handler = tv.getTag() instanceof ExpandHandler ? (ExpandHandler) tv.getTag() : null;
		if (handler == null)
		{
			// The no-argument Handler binds to the calling thread's Looper, so this must run on a
			// thread that has one, such as the main thread.
			handler = new ExpandHandler(tv,mp);
			tv.setTag(handler);
		}
		handler.sendEmptyMessage(1);
	}

	private static class ExpandHandler extends Handler
	{
		private int ExpandHeight;
		private int CollapseHeight;
		private boolean isExpand;
		private TextView expand;
		private ImageView list;
		private int currentHeight;
		private int distance = 10;
		private int timeDelay = 10;

		ExpandHandler(TextView tv,ImageView mp)
		{
			expand = tv;
			list = mp;
			list.setEnabled(false);
			// Heights are captured once, so the view must already be measured; the arrow stays
			// disabled until the first switch.
			CollapseHeight = expand.getMeasuredHeight();
			int lines = expand.getLineCount();
			int lineHeight = expand.getLineHeight();
			// Example: 5 lines of 40 px give 200, so a view measured at 120 expands to 200.
			ExpandHeight = lines * lineHeight;
		}

		@Override
		public void handleMessage(Message msg)
		{
			currentHeight = expand.getMeasuredHeight();

			if (isExpand==false)
			{
				// A view already at least that tall stays unchanged.
				if (currentHeight < ExpandHeight)
				{
					expand.setHeight(ExpandHeight);
					isExpand = isExpand?false:true;
					list.setImageResource(R.drawable.upneeddetail);
					list.setEnabled(true);
				}

			}
			else
			{
				expand.setHeight(CollapseHeight);
				isExpand = isExpand?false:true;
				list.setImageResource(R.drawable.downneeddeatil);
				list.setEnabled(true);
			}
		}

	}
}
