package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import activitys.Find_HuodongActivity;
import activitys.NeedDetailActivity;
import activitys.NeedDetail_MoreActivity;
import fragments.MainFragment_MOJIE;
import my.test.models_app.R;

/** My activity records, reached from the 发现 tab: the needs I applied to and those I published. */
public class ActivityRecordsTest extends NeedJobs {
	/**
	 * Finds a pager page's ListView through findattention_recyclerview. Index is the pager's child
	 * position, 0 for the applied list and 1 for the published list in this test, so that child
	 * must already exist.
	 */
	private static ListView list(Find_HuodongActivity records, int index) {
		ViewPager pager = (ViewPager) records.findViewById(R.id.findnews_viewpager);
		return (ListView) pager.getChildAt(index).findViewById(R.id.findattention_recyclerview)
				.findViewById(android.R.id.list);
	}

	@Test
	public void recordsListAppliedAndPublishedNeedsAndOpenThem() {
		int other = register("13800000001", "pw1234", 1);
		int applied = publish(other, "车展模特", 1, 500, 2);
		// Clears the static field so that a value left by another test does not carry into this
		// app start.
		MainFragment_MOJIE.mojie = null;
		activitys.MainActivity tabs = startApp();
		tabs.findViewById(R.id.main_tab_mojie).performClick();
		waitFor("the find tab", () -> tabs.findViewById(R.id.mainfind_huodongjilu) != null);
		tabs.findViewById(R.id.mainfind_huodongjilu).performClick();
		assertTrue(texts(dialog()).contains("您还没有登录，登录后才能使用哦"));

		int me = signIn("13800000007", "pw1234", 1);
		call("baoMyServlet", "user_id", "" + me, "market_id", "" + applied, "tags", "1", "pay_now", "0");
		int mine = publish(me, "婚纱摄影", 2, 800, 3);
		call("baoMyServlet", "user_id", "" + other, "market_id", "" + mine, "tags", "1", "pay_now", "0");
		tabs.findViewById(R.id.mainfind_huodongjilu).performClick();
		Find_HuodongActivity records = next(Find_HuodongActivity.class);
		waitFor("my sign-ups", () -> find(records.getWindow().getDecorView(), "车展模特") != null);
		assertTrue(find(records.getWindow().getDecorView(), "待定") != null);
		assertTrue(find(list(records, 0), "报名人数:1") != null); // me alone, of 2 wanted
		tapRow(list(records, 0), "车展模特");
		Intent detail = started(NeedDetailActivity.class);
		assertEquals(applied, detail.getIntExtra("market_id", -1));

		tap(records, "发起的活动");
		// The published list fills asynchronously after switching tabs, so the test waits before
		// reading its rows.
		waitFor("my needs", () -> find(list(records, 1), "婚纱摄影") != null);
		View published = row(list(records, 1), "婚纱摄影");
		assertTrue(find(published, "报名人数:1") != null);
		tap(published, "录用");
		Intent applicants = started(NeedDetail_MoreActivity.class);
		assertEquals(mine, applicants.getIntExtra("marketid", -1));
		assertEquals(1, applicants.getIntExtra("marketstate", -1));
		// Matches the last argument given to publish for this need (3).
		assertEquals(3, applicants.getIntExtra("needMan", -1));
	}
}
