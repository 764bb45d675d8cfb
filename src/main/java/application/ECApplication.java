package application;

import android.app.Activity;
import android.app.Application;

import com.yuntongxun.ecdemo.common.CCPAppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: keeps the list of open activities so that logout, quit and the
 * password reset can close them all, and gives the IM layer the application context when the app
 * starts (its contact store opens with it before any IM login). The IM login itself follows a
 * login, in LoadingActivity and LoginActivity; the push stand-in needs no start.
 */
public class ECApplication extends Application {
	private static final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		CCPAppManager.setContext(this);
	}

	/** 将Activity放入栈中; an activity already held is not added twice. */
	public static void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/** Quits the app: every open activity is finished. */
	public static void finishActivity() {
		killAllActivities();
	}

	/** Finishes every activity that is still open and empties the list. */
	public static void killAllActivities() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing() && !activity.isDestroyed()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
