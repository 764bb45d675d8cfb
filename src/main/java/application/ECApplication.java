package application;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's Application: keeps the list of open activities so that logout, quit and the
 * password reset can close them all, and starts the push service when the app starts. The IM
 * login starts after a login, in LoadingActivity and LoginActivity.
 */
public class ECApplication extends Application {
	private static final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		JPushInterface.init(this);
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
