package tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import my.test.models_app.R;

/**
 * Loads network pictures into ImageViews off the main thread. Each picture is fetched once into
 * the app's cache folder (file name: MD5 of the url) and kept in memory while there is room. A
 * view asked for another url in the meantime (a reused list row) keeps the later one.
 */
public class DownLoad {
	private static final ExecutorService pool = Executors.newFixedThreadPool(3);
	private static final Handler main = new Handler(Looper.getMainLooper());
	private static final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/** Pictures are decoded at most this many px on their longer side. */
	private static final int MAX_SIDE = 2048;

	public static void downLoadPhoto(Context context, String url, ImageView imageView) {
		load(context, url, imageView, null);
	}

	/** As the three-argument form; the stacked HD view is cleared for the picture that comes. */
	public static void downLoadPhoto(Context context, String url, ImageView imageView, ImageView hdView) {
		hdView.setTag(R.id.download_url, null);
		hdView.setImageBitmap(null);
		imageView.setVisibility(View.VISIBLE);
		load(context, url, imageView, null);
	}

	/** Shows the placeholder drawable until the picture comes; hdView, if any, is cleared. */
	public static void downLoadPhoto(Context context, String url, ImageView imageView, int placeholder, ImageView hdView) {
		imageView.setImageResource(placeholder);
		if (hdView != null) {
			hdView.setImageBitmap(null);
		}
		load(context, url, imageView, null);
	}

	/**
	 * Loads the HD picture into hdView, which lies over baseView; once it has come, baseView is
	 * hidden. If it never comes, baseView stays as it is.
	 */
	public static void downLoadPhotoHd(Context context, String hdUrl, ImageView baseView, ImageView hdView) {
		load(context, hdUrl, hdView, baseView);
	}

	/** The folder of cached pictures and of the photos saved for upload. */
	public static File getCacheDir(Context context) {
		File dir = new File(context.getCacheDir(), "images");
		dir.mkdirs();
		return dir;
	}

	/** Bytes in the cache folder. */
	public static long getCacheSize(Context context) {
		long size = 0;
		File[] files = getCacheDir(context).listFiles();
		if (files != null) {
			for (File f : files) {
				size += f.length();
			}
		}
		return size;
	}

	/** Deletes every file in the cache folder and empties the memory cache. */
	public static void deleteAllCacheImageFile(Context context) {
		File[] files = getCacheDir(context).listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
		memory.evictAll();
	}

	private static void load(final Context context, final String url, final ImageView view, final View hideWhenLoaded) {
		view.setTag(R.id.download_url, url);
		if (url == null || url.equals("")) {
			return;
		}
		Bitmap cached = memory.get(url);
		if (cached != null) {
			show(view, url, cached, hideWhenLoaded);
			return;
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url, new File(getCacheDir(context), MD5Util.MD5(url)));
				if (bitmap == null) {
					return;
				}
				memory.put(url, bitmap);
				main.post(new Runnable() {
					@Override
					public void run() {
						show(view, url, bitmap, hideWhenLoaded);
					}
				});
			}
		});
	}

	private static void show(ImageView view, String url, Bitmap bitmap, View hideWhenLoaded) {
		if (!url.equals(view.getTag(R.id.download_url))) {
			return;
		}
		view.setImageBitmap(bitmap);
		if (hideWhenLoaded != null) {
			hideWhenLoaded.setVisibility(View.INVISIBLE);
		}
	}

	/** The cached file, fetched first if missing; null if the url gives no picture. */
	private static Bitmap fetch(String url, File file) {
		if (!file.exists()) {
			File part = new File(file.getPath() + "." + Thread.currentThread().getId() + ".part");
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(20000);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					conn.disconnect();
					return null;
				}
				try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					conn.disconnect();
				}
				part.renameTo(file);
			} catch (IOException e) {
				part.delete();
				return null;
			}
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), opts);
		opts.inSampleSize = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > MAX_SIDE) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getPath(), opts);
	}
}
