package com.yuntongxun.ecsdk.platformtools;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Stand-in for the IM SDK's handler helper: posts work to the main looper (static) or to this
 * helper's own worker thread.
 */
public class ECHandlerHelper {
	private Handler worker;

	public static void postRunnOnUI(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public synchronized void postRunnOnThead(Runnable r) {
		if (worker == null) {
			HandlerThread thread = new HandlerThread("ECHandlerHelper");
			thread.start();
			worker = new Handler(thread.getLooper());
		}
		worker.post(r);
	}
}
