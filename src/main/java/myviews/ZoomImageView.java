package myviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A full-screen picture that fits the view and can be zoomed up to four times with two fingers or
 * a double tap, and dragged while zoomed. While zoomed it keeps the touch from an enclosing pager.
 * A single tap clicks the view if it has a click listener, and else finishes the activity.
 */
public class ZoomImageView extends ImageView {
	private static final float MAX_ZOOM = 4f;
	private final Activity act;
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	/** The scale at which the picture fits the view. */
	private float fitScale = 1f;

	/**
	 * mode is 0 for a picture loaded from the network and 1 for a local one; both behave alike.
	 */
	public ZoomImageView(Context context, Activity act, int mode) {
		super(context);
		this.act = act;
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (hasOnClickListeners()) {
					performClick();
				} else {
					ZoomImageView.this.act.finish();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (isZoomed()) {
					fit();
				} else {
					zoomBy(2f, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (isZoomed()) {
					matrix.postTranslate(-dx, -dy);
					keepInView();
				}
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(isZoomed());
		}
		return true;
	}

	private boolean isZoomed() {
		float[] values = new float[9];
		matrix.getValues(values);
		return values[Matrix.MSCALE_X] > fitScale * 1.01f;
	}

	/** Centres the whole picture at the largest size that fits. */
	private void fit() {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		fitScale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
		matrix.setScale(fitScale, fitScale);
		matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * fitScale) / 2,
				(getHeight() - d.getIntrinsicHeight() * fitScale) / 2);
		setImageMatrix(matrix);
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		float[] values = new float[9];
		matrix.getValues(values);
		float scale = Math.max(fitScale, Math.min(fitScale * MAX_ZOOM, values[Matrix.MSCALE_X] * factor));
		float f = scale / values[Matrix.MSCALE_X];
		matrix.postScale(f, f, focusX, focusY);
		keepInView();
	}

	/** Centres a side smaller than the view, and keeps a larger side from leaving a gap. */
	private void keepInView() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(r);
		matrix.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
		setImageMatrix(matrix);
	}

	private static float shift(float start, float end, int size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}
}
