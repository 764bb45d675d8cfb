/*
 * One Matrix maps picture pixels onto the image view. It is set to cover the frame after layout
 * and then changed by pinches and one-finger drags. Clipping inverts that matrix to find which
 * pixels lie under the frame, clamps them to the picture and writes them back over the source
 * file.
 */
package com.xycoding.www;

import activitys.BaseActivity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;

import my.test.models_app.R;

import tools.Utils;

/**
 * 裁剪图片: the picture at the path in "bitmap" is moved and pinched under a fixed frame; 确定 overwrites
 * that file with the part inside the frame and returns RESULT_OK. The frame is the album cover's
 * (cls 1, the only style used): full width by SCREEN_HEIGHT*500/1294.
 */
public class ClipPictureActivity extends BaseActivity {
	private ImageView imageView;
	private View frame;
	private Bitmap bitmap;
	private String path;
	private Matrix matrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private float lastX, lastY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clip_picture);
		path = getIntent().getStringExtra("bitmap");
		bitmap = BitmapFactory.decodeFile(path);
		imageView = (ImageView) findViewById(R.id.clip_image);
		frame = findViewById(R.id.clip_frame);
		// Integer arithmetic, e.g. a 1920 px tall screen gives 1920*500/1294 = 741 px, centred in
		// the parent.
		frame.setLayoutParams(new FrameLayout.LayoutParams(Utils.SCREEN_WIDTH, Utils.SCREEN_HEIGHT * 500 / 1294, Gravity.CENTER));
		imageView.setImageBitmap(bitmap);
		// Once laid out, the picture covers the frame, centred on it.
		imageView.post(new Runnable() {
			public void run() {
				// The larger ratio makes the picture cover the frame on both axes. E.g. frame
				// 1080x741 and picture 2000x1000 give max(0.54, 0.741) = 0.741, a 1482x741 image
				// centred over the frame.
				float scale = Math.max((float) frame.getWidth() / bitmap.getWidth(), (float) frame.getHeight() / bitmap.getHeight());
				matrix.setScale(scale, scale);
				matrix.postTranslate((imageView.getWidth() - bitmap.getWidth() * scale) / 2,
						(imageView.getHeight() - bitmap.getHeight() * scale) / 2);
				imageView.setImageMatrix(matrix);
			}
		});
		scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			public boolean onScale(ScaleGestureDetector detector) {
				// Scaling about the focus point keeps the spot between the fingers still while
				// zooming.
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				imageView.setImageMatrix(matrix);
				return true;
			}
		});
		imageView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The detector sees every event first. Panning runs only for a single pointer, so
				// a pinch does not also drag.
				scaleDetector.onTouchEvent(event);
				if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
					matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
					imageView.setImageMatrix(matrix);
				}
				// The last position is recorded on every event, including the down, so the first
				// move's step counts from where the finger landed.
				lastX = event.getX();
				lastY = event.getY();
				return true;
			}
		});
		findViewById(R.id.clip_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.clip_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clip();
			}
		});
	}

	private void clip() {
		// The frame, mapped back into the picture's pixels and kept inside it.
		RectF rect = new RectF(frame.getLeft(), frame.getTop(), frame.getRight(), frame.getBottom());
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		// The inverse takes view coordinates to picture pixels: with scale 0.5 and a shift of -100
		// in x, the frame's left edge 0 maps to (0+100)/0.5 = 200.
		inverse.mapRect(rect);
		int left = Math.max(0, (int) rect.left), top = Math.max(0, (int) rect.top);
		int right = Math.min(bitmap.getWidth(), (int) rect.right), bottom = Math.min(bitmap.getHeight(), (int) rect.bottom);
		// If the clamped area is empty, the whole picture is written back unchanged.
		Bitmap clipped = right > left && bottom > top ? Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top) : bitmap;
		try {
			FileOutputStream out = new FileOutputStream(path);
			// Quality 100 JPEG replaces the file at path. RESULT_OK is set only when writing
			// succeeds, and the screen closes either way.
			clipped.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			setResult(RESULT_OK);
		} catch (IOException e) {
			Utils.MyToast(this, "图片保存失败");
		}
		finish();
	}
}
