package models;

import android.graphics.Bitmap;

/**
 * A picked photo: its thumbnail and the path of its file.
 */
public class PhotoSelected {

	Bitmap bitmap;
	boolean selected;
	String bitmapPath;

	public PhotoSelected(Bitmap bitmap, boolean selected, String bitmapPath) {
		this.bitmap = bitmap;
		this.selected = selected;
		this.bitmapPath = bitmapPath;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public String getBitmapPath() {
		return bitmapPath;
	}
}
