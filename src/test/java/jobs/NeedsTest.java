/*
 * Drives the needs tab against needs seeded on the server with NeedJobs.publish. Each test seeds
 * needs, opens the tab with needsTab, acts through taps, the filter popup's grid and finger drags,
 * then checks both the rows shown and the parameters of the recorded marketServlet requests. Those
 * requests are read by index: the tab's first load is request 0, and each filter change, page or
 * refresh adds one in order, so the indexes below count the steps taken before them.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import activitys.NeedDetailActivity;
import com.example.activitys.Citychange;
import fragments.MainFragment_FIND2;
import my.test.models_app.R;

/** The needs tab lists the recruiting needs, filters them and opens one. */
public class NeedsTest extends NeedJobs {
	/**
	 * The pull-to-refresh widget wraps the real ListView; rows are read and tapped on the inner
	 * list, which tapRow needs because it climbs from a text view up to a child of exactly this
	 * list.
	 */
	private static ListView list(MainFragment_FIND2 f) {
		return ((PullToRefreshListView) f.getView().findViewById(R.id.mainhome_pullToRefreshListView1))
				.getRefreshableView();
	}

	@Test
	public void needsTabFiltersByRoleAndOpensANeed() {
		// One host publishes two needs with different roles: role 1 for the car-show need, role 2
		// for the wedding one, whose id is kept to check the detail's extra.
		int host = register("13800000001", "pw1234", 1);
		publish(host, "车展模特", 1, 500, 2);
		int wedding = publish(host, "婚纱摄影", 2, 800, 1);
		MainFragment_FIND2 f = needsTab();
		waitFor("the needs", () -> texts(f.getView()).contains("车展模特") && texts(f.getView()).contains("婚纱摄影"));

		tap(f.getView(), "类别");
		GridView grid = (GridView) f.type_PopupWindow.getContentView().findViewById(R.id.mainNeed_gridView1);
		assertTrue(f.type_PopupWindow.isShowing());
		// Grid position and id 2 are passed; the check on the next request's roletyle shows this
		// position maps to role 2, the same number publish sends as need_type.
		grid.performItemClick(null, 2, 2); // 摄影师
		waitFor("photographers' needs", () -> !texts(f.getView()).contains("车展模特"));
		// Request 1 is the one the filter sent, right after the first load.
		assertEquals("2", requests("marketServlet").get(1).params.get("roletyle"));
		assertTrue(texts(f.getView()).contains("婚纱摄影"));

		f.getView().findViewById(R.id.mainNeed_point).performClick();
		Citychange cities = next(Citychange.class);
		tap(cities, "上海");
		assertTrue(cities.isFinishing());
		// Clearing earlier toasts makes the check below match only a toast shown after the tab
		// comes back from the city picker.
		ShadowToast.reset();
		resume(f.getActivity());
		toast("数据刷新成功");
		// The picker shows 上海, while request 2 sends the full 上海市 and the tab's label reads 上海 ▼.
		assertEquals("上海市", requests("marketServlet").get(2).params.get("area_name"));
		assertTrue(texts(f.getView()).containsAll(java.util.List.of("上海 ▼", "婚纱摄影")));

		tapRow(list(f), "婚纱摄影");
		// The detail is opened with the market_id that publish returned for the tapped row.
		assertEquals(wedding, started(NeedDetailActivity.class).getIntExtra("market_id", -1));
	}

	@Test
	public void needsTabRefusesGuestsPagesToTheEndAndShowsEmptyAndOffline() {
		publish(register("13800000001", "pw1234", 1), "车展模特", 1, 500, 2);
		MainFragment_FIND2 f = needsTab();
		waitFor("the needs", () -> texts(f.getView()).contains("车展模特"));

		// No one is signed in, so tapping publish shows the sign-in prompt and starts no screen.
		f.getView().findViewById(R.id.mainNeed_publishLayout).performClick();
		assertTrue(texts(dialog()).contains("您还没有登录，登录后才能使用哦"));
		noneStarted();

		// With one need the list is already at its end; dragging up asks for page 2, which brings
		// nothing, and the existing row stays.
		drag(f.getView().findViewById(R.id.mainhome_pullToRefreshListView1), -0.6f); // up, at the list's end
		toast("沒有更多数据");
		assertEquals("2", requests("marketServlet").get(1).params.get("pageIndex"));
		assertTrue(texts(f.getView()).contains("车展模特"));

		tap(f.getView(), "类别");
		((GridView) f.type_PopupWindow.getContentView().findViewById(R.id.mainNeed_gridView1)).performItemClick(null, 3, 3);
		// Position 3 is role 3; no make-up need exists, so the list empties and the no-data
		// picture shows.
		waitFor("no make-up needs", () -> !texts(f.getView()).contains("车展模特"));
		assertEquals(R.drawable.meiyoushujuempty, emptyPicture(f));

		// Offline, the pull down only switches the picture; the count stays at 3 (first load, page
		// 2, filter), so no request was sent.
		network(null);
		drag(f.getView().findViewById(R.id.mainhome_pullToRefreshListView1), 0.6f);
		waitFor("the offline picture", () -> emptyPicture(f) == R.drawable.wangluoyichang);
		assertEquals(3, requests("marketServlet").size());
	}

	@Test
	public void needsTabPagesAgainUnderAnotherFilter() {
		publish(register("13800000001", "pw1234", 1), "车展模特", 1, 500, 2);
		MainFragment_FIND2 f = needsTab();
		waitFor("the needs", () -> texts(f.getView()).contains("车展模特"));
		PullToRefreshListView pull = (PullToRefreshListView) f.getView().findViewById(R.id.mainhome_pullToRefreshListView1);
		drag(pull, -0.6f);
		toast("沒有更多数据");

		tap(f.getView(), "性别");
		((GridView) f.type_PopupWindow.getContentView().findViewById(R.id.mainNeed_gridView1)).performItemClick(null, 0, 0); // 不限
		// After a filter change the list reloads as request 2, making three in all.
		waitFor("the needs again", () -> requests("marketServlet").size() == 3 && texts(f.getView()).contains("车展模特"));
		// The last page was already reached under the old filter, yet this pull asks for page 2
		// again, so the filter change restarts paging.
		drag(pull, -0.6f);
		waitFor("the pull", () -> !pull.isRefreshing());
		assertEquals(4, requests("marketServlet").size());
		assertEquals("2", requests("marketServlet").get(3).params.get("pageIndex"));
	}

	private static int emptyPicture(MainFragment_FIND2 f) {
		View empty = f.getView().findViewById(R.id.meiyourendashang);
		// The empty view must be visible; the returned id is the drawable its picture shows.
		assertEquals(View.VISIBLE, empty.getVisibility());
		return picture(empty.findViewById(R.id.meiyourendashang1));
	}
}
