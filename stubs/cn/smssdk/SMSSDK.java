// Stand-in for the SMS verification SDK (no SMS gateway here): getVerificationCode makes a random
// 4-digit code for the phone and "sends" it to the log (tag SMSSDK); a test reads it with
// SMSSDK.codeSentTo(country, phone). submitVerificationCode completes when the code is the phone's
// last one (which it then uses up) and reports an error otherwise. Handlers hear on the main looper.
package cn.smssdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {

	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	private static final List<EventHandler> HANDLERS = new CopyOnWriteArrayList<EventHandler>();
	private static final Map<String, String> CODES = new ConcurrentHashMap<String, String>();
	private static final SecureRandom RANDOM = new SecureRandom();

	private static Context app;

	/** The keys identify an app to the real service; there is none here. A new app process starts clean. */
	public static synchronized void initSDK(Context context, String appKey, String appSecret) {
		if (app != context.getApplicationContext()) {
			app = context.getApplicationContext();
			HANDLERS.clear();
			CODES.clear();
		}
	}

	public static void registerEventHandler(EventHandler handler) {
		HANDLERS.add(handler);
	}

	public static void unregisterAllEventHandler() {
		HANDLERS.clear();
	}

	public static void getVerificationCode(String country, String phone) {
		String code = String.format("%04d", RANDOM.nextInt(10000));
		CODES.put(country + " " + phone, code);
		Log.i("SMSSDK", "verification code for +" + country + " " + phone + ": " + code);
		fire(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, true);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		if (code != null && CODES.remove(country + " " + phone, code)) {
			fire(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, phone);
		} else {
			fire(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
					new Throwable("wrong verification code for +" + country + " " + phone));
		}
	}

	/** The last code sent to the phone and not yet used, or null. */
	public static String codeSentTo(String country, String phone) {
		return CODES.get(country + " " + phone);
	}

	private static void fire(final int event, final int result, final Object data) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (EventHandler h : HANDLERS) {
					h.afterEvent(event, result, data);
				}
			}
		});
	}
}
