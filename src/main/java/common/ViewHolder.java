/*
 * Caches one list row's child views for adapters. get inflates a new row and stores the holder as
 * that view's tag, or returns the holder already stored on a recycled view. getView looks a child
 * up by id only once and keeps it in a sparse array. The setters cast the found view and set text,
 * an image resource, a URL image through DownLoad.downLoadPhoto, a click listener or a size and
 * margins.
 */
package common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tools.DownLoad;

/**
 * The views of one row, looked up once and kept with the row's view through its tag.
 */
public class ViewHolder {
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;
	private final Context mContext;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mContext = context;
		// Inflating against the parent without attaching it gives the row layout params that match
		// the parent's type, and the list itself adds the view later.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// get reads this tag back; a recycled view that was not made here would have some other
		// tag and fail the cast.
		mConvertView.setTag(this);
	}

	/** The holder kept on convertView, or a new row inflated from layoutId. */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// layoutId is ignored when a view is reused, so an adapter that mixes several layouts
		// would get rows of the wrong layout.
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	public View getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			// A missing id is cached as null and searched again on the next call, and the setters
			// below then throw NullPointerException on it.
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return view;
	}

	public void setText(int viewId, String text) {
		((TextView) getView(viewId)).setText(text);
	}

	public void setText(int viewId, String text, View.OnClickListener listener) {
		setText(viewId, text);
		// Text is set before the listener; a null listener clears any listener the recycled row
		// kept.
		getView(viewId).setOnClickListener(listener);
	}

	public void setImageResource(int viewId, int resId) {
		((ImageView) getView(viewId)).setImageResource(resId);
	}

	public void setImageByUrl(int viewId, String url) {
		DownLoad.downLoadPhoto(mContext, url, (ImageView) getView(viewId));
	}

	public void setImageByUrl(int viewId, String url, View.OnClickListener listener) {
		setImageByUrl(viewId, url);
		getView(viewId).setOnClickListener(listener);
	}

	/** Size and margins in px, on the view's own margin layout params. */
	public void setLayoutParams(int viewId, int width, int height, int left, int top, int right, int bottom) {
		View view = getView(viewId);
		// The cast throws ClassCastException unless the view's layout params extend
		// MarginLayoutParams; all four margins are replaced, so pass the old ones to keep them.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		params.width = width;
		params.height = height;
		params.setMargins(left, top, right, bottom);
		view.setLayoutParams(params);
	}
}
