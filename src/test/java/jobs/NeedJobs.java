package jobs;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;

import org.robolectric.shadows.ShadowDialog;

import fragments.MainFragment_FIND2;
import my.test.models_app.R;

/** Steps the needs tests share: tapping what a person reads, the app's dialogs and toasts, needs on the server. */
abstract class NeedJobs extends JobTest {
	/** Starts the app and opens its 需求 tab. */
	MainFragment_FIND2 needsTab() {
		MainFragment_FIND2.find = null; // app statics left by earlier tests
		MainFragment_FIND2.flag = false;
		startApp().findViewById(R.id.main_tab_find).performClick();
		MainFragment_FIND2 f = MainFragment_FIND2.Instances();
		waitFor("the needs tab", () -> f.getView() != null);
		return f;
	}

	/** The row of a list that shows this text, or null. */
	static View row(ListView list, String text) {
		View v = find(list, text);
		while (v != null && v.getParent() != list) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Taps the row of a list that shows this text. */
	static void tapRow(ListView list, String text) {
		View row = row(list, text);
		list.performItemClick(row, list.getPositionForView(row), 0);
	}

	static void tap(View root, String text) {
		TextView t = find(root, text);
		assertNotNull("no \"" + text + "\" to tap", t);
		t.performClick();
	}

	/** The dialog shown last, and still showing. */
	static View dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", d);
		return d.isShowing() ? d.getWindow().getDecorView() : null;
	}

	/** A finger's drag down (dy > 0) or up across part of a view's height. */
	static void drag(View v, float part) {
		int x = v.getWidth() / 2, y0 = v.getHeight() / 2, dy = (int) (v.getHeight() * part);
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y0 + dy * i / 10f, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y0 + dy, 0));
	}

	static String tomorrow() {
		return LocalDate.now().plusDays(1).toString();
	}

	/** A need published from another device: role 1 model, 2 photographer, 3 make-up; its id. */
	static int publish(int uid, String title, int role, int fees, int planMan) {
		return call("pubMarketServlet", "user_id", "" + uid, "title", title, "act_date", tomorrow(), "total_time", "2",
				"pre_fees", "" + fees, "plan_man", "" + planMan, "need_gender", "0", "type_id", "0", "need_type",
				"" + role, "unit_id", "1", "remarks", "", "address", "人民广场", "city", "上海市", "area_name", "黄浦区",
				"isbond", "0").getIntValue("market_id");
	}

	/** The stand-in server's clock can't be moved: the need's day is set back to yesterday in its store. */
	void pastDay(int marketId) {
		try {
			java.lang.reflect.Field f = server.getClass().getDeclaredField("store");
			f.setAccessible(true);
			Object store = f.get(server);
			f = store.getClass().getDeclaredField("markets");
			f.setAccessible(true);
			Object market = ((java.util.Map<?, ?>) f.get(store)).get(marketId);
			f = market.getClass().getDeclaredField("actDate");
			f.setAccessible(true);
			f.set(market, LocalDate.now().minusDays(1).toString());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
