package jobs;

import android.view.View;
import android.widget.ListView;

import java.time.LocalDate;

import fragments.MainFragment_FIND2;
import my.test.models_app.R;

/** Steps the needs tests share: the needs tab, rows of lists, needs on the server. */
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

	/** A finger's drag down (part > 0) or up from the middle of a view, across part of its height. */
	static void drag(View v, float part) {
		float x = v.getWidth() / 2, y0 = v.getHeight() / 2;
		drag(v, x, y0, x, y0 + v.getHeight() * part);
	}

	/** A need published from another device: role 1 model, 2 photographer, 3 make-up; its id. */
	static int publish(int uid, String title, int role, int fees, int planMan) {
		return publish(uid, title, role, fees, planMan, "");
	}

	static int publish(int uid, String title, int role, int fees, int planMan, String remarks) {
		return call("pubMarketServlet", "user_id", "" + uid, "title", title, "act_date", LocalDate.now().plusDays(1).toString(), "total_time", "2",
				"pre_fees", "" + fees, "plan_man", "" + planMan, "need_gender", "0", "type_id", "0", "need_type",
				"" + role, "unit_id", "1", "remarks", remarks, "address", "人民广场", "city", "上海市", "area_name", "黄浦区",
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
