/*
 * Drives the home screen end to end against the local server: users are created with server calls,
 * the app is started through its launcher, and each test then reads the waterfall's three picture
 * columns, the banner and the requests the server logged. The home view is reached only through
 * the static MainActivityFragment.main, so freshHome clears it before every test and the tests
 * that start the app twice clear it again after closeAll. Waits pair a logged request count with
 * what the screen shows, so a reply is checked only after it has been drawn. The helpers at the
 * end tap grid items, send touches through the scroll view, and count or pick pictures across
 * columns layout01 to layout03.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import com.example.activitys.Citychange;
import com.jj.waterfall.ChuangkouActivity;
import com.jj.waterfall.MainActivityFragment;
import my.test.models_app.R;
import tools.MD5Util;

/** The home waterfall with its tabs and filter, the update check, the daily sign-in. */
public class HomeTest extends JobTest {
	@Before
	public void freshHome() {
		MainActivityFragment.main = null; // the tab host's singleton lives across tests
	}

	@Test
	public void waterfallOpensAProfileAndFilters() {
		// A role-1 and a role-2 user; on the 模特 tab only the role-1 user is expected, hence one
		// picture.
		int model = register("13900000001", "secret1", 1);
		int photographer = register("13900000002", "secret2", 2);
		startApp();
		View home = MainActivityFragment.main.getView();
		waitFor("the 模特 tab: its role alone", () -> pictures(home) == 1);
		// The first page request carries the 模特 tab's module_type 0, page 1 and a page size of 15.
		Map<String, String> first = requests("homeNext1Servlet").get(0).params;
		assertEquals("0", first.get("module_type"));
		assertEquals("1", first.get("page_index"));
		assertEquals("15", first.get("page_size"));
		idle(); // a frame: the banner lays out its pages
		ViewPager banner = (ViewPager) home.findViewById(R.id.scrollviewPager);
		// The banner's image list is indexed by the current item modulo 2; that image being
		// attached to the pager shows the banner laid it out.
		ImageView shown = ((MainActivityFragment.MyAdapter) banner.getAdapter()).getImageViews().get(banner.getCurrentItem() % 2);
		assertEquals(banner, shown.getParent());

		// The tap goes through the scroll view, as a finger's would, and the profile that opens
		// must carry the model's id.
		touch(home.findViewById(R.id.lazyscrollview), onlyPicture(home));
		assertEquals(model, started(com.ralvevex.mojie.MainActivity.class).getIntExtra("userid", 0));

		home.findViewById(R.id.main_search1).performClick();
		ChuangkouActivity filter = next(ChuangkouActivity.class);
		filter.findViewById(R.id.typephoto).performClick(); // a role chosen here wins over the tab's
		filter.findViewById(R.id.nvxing).performClick();
		choose(filter, R.id.moreshanxuan1, 1); // 0-500
		filter.findViewById(R.id.Chuangkoufinish).performClick();
		// The filter's finish sends a second page request; waiting for both the count and one
		// picture means the reply has been drawn.
		waitFor("the filtered page", () -> requests("homeNext1Servlet").size() == 2 && pictures(home) == 1);
		Map<String, String> filtered = requests("homeNext1Servlet").get(1).params;
		// role_type 2 comes from the photographer button, gender 2 from nvxing, and price 1 from
		// grid position 1.
		assertEquals("2", filtered.get("role_type"));
		assertEquals("2", filtered.get("gender"));
		assertEquals("1", filtered.get("price"));
		assertEquals(2, ((ViewGroup) home.findViewById(R.id.scrollviewGroup)).getChildCount()); // a dot a banner
		touch(home.findViewById(R.id.lazyscrollview), onlyPicture(home));
		// getNextStartedActivity takes the next queued start, and started() has already taken the
		// first, so only this tap's start is read.
		assertEquals(photographer, shadowOf(app).getNextStartedActivity().getIntExtra("userid", 0));

		home.findViewById(R.id.main_search1).performClick();
		filter = next(ChuangkouActivity.class);
		// A frame so the filter lays out its grid's item views before one is picked by position.
		idle();
		choose(filter, R.id.moreshanxuan, 1); // 肖像, which no one is
		filter.findViewById(R.id.Chuangkoufinish).performClick();
		waitFor("no one", () -> home.findViewById(R.id.rabbit).getVisibility() == View.VISIBLE);
		home.findViewById(R.id.main_search1).performClick();
		filter = next(ChuangkouActivity.class);
		filter.findViewById(R.id.typeboth).performClick(); // 全部: the subtype stays, hidden, in the request
		filter.findViewById(R.id.Chuangkoufinish).performClick();
		// Requests so far are the first page, the filtered one, the empty one and this one, so
		// index 3; user_type 1 is the subtype picked at position 1.
		waitFor("the tab's role again", () -> home.findViewById(R.id.imagerongqi).getVisibility() == View.VISIBLE && pictures(home) == 1);
		assertEquals("1", requests("homeNext1Servlet").get(3).params.get("user_type"));

		home.findViewById(R.id.main_search1).performClick();
		filter = next(ChuangkouActivity.class);
		filter.findViewById(R.id.typephoto).performClick();
		idle();
		choose(filter, R.id.moreshanxuan, 8);
		filter.findViewById(R.id.typemodel).performClick(); // the photographers' subtype is no model's
		filter.findViewById(R.id.Chuangkoufinish).performClick();
		// The fifth request, index 4, carries user_type 0 because the photographer subtype is
		// dropped on switching to models.
		waitFor("the models", () -> requests("homeNext1Servlet").size() == 5);
		assertEquals("0", requests("homeNext1Servlet").get(4).params.get("user_type"));
	}

	@Test
	public void waterfallPagesShowsTheRabbitForNoOneAndTabsClearTheFilter() {
		// Sixteen role-1 users fill a first page of 15 and leave one for the second page.
		for (int i = 10; i < 26; i++) {
			register("139000000" + i, "secret", 1);
		}
		register("13900000027", "secret", 2);
		signIn("13900000026", "secret", 4); // not in the lists
		startApp();
		View home = MainActivityFragment.main.getView();
		waitFor("the first page", () -> pictures(home) == 15);
		home.findViewById(R.id.main_icon1).performClick(); // the day's sign-in first
		// The sign-in buttons sit in a popup window, not in the home view, so they are found
		// through topWindow.
		topWindow().findViewById(R.id.qiandaosure).performClick();
		waitFor("the sign-in", () -> requests("signServlet").size() == 1);
		ScrollView scroll = (ScrollView) home.findViewById(R.id.lazyscrollview);
		// Scrolling to the bottom and then dragging upward asks for the next page, whose request
		// carries page_index 2.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		drag(scroll, 50, 300, 50, 100);
		waitFor("the next page", () -> pictures(home) == 16);
		assertEquals("2", requests("homeNext1Servlet").get(1).params.get("page_index"));

		home.findViewById(R.id.main_search1).performClick();
		ChuangkouActivity filter = next(ChuangkouActivity.class);
		choose(filter, R.id.moreshanxuan2, 6); // 其他
		// 其他 opens the city picker for a result, and the intent tells it the request comes from
		// the main page.
		Intent pick = shadowOf(filter).getNextStartedActivityForResult().intent;
		assertEquals("main", pick.getStringExtra("fragmentType"));
		Citychange city = show(Citychange.class, pick);
		GridView hot = (GridView) city.findViewById(R.id.cityGrid);
		hot.getChildAt(1).findViewById(R.id.cityTextView).performClick(); // 杭州
		// The picker finishes with result code 1, and that result is handed back to the filter by
		// hand.
		assertEquals(1, shadowOf(city).getResultCode());
		shadowOf(filter).receiveResult(pick, 1, shadowOf(city).getResultIntent());
		filter.findViewById(R.id.Chuangkoufinish).performClick();
		// No one is in the chosen city: the rabbit shows, the picture container is hidden and a
		// no-more-data toast appears.
		waitFor("the empty page", () -> home.findViewById(R.id.rabbit).getVisibility() == View.VISIBLE);
		assertEquals("杭州市", requests("homeNext1Servlet").get(2).params.get("area_name"));
		assertEquals(View.GONE, home.findViewById(R.id.imagerongqi).getVisibility());
		assertEquals("没有更多数据", toast());

		// Changing tab drops the filter: the fourth request has module_type 1, an empty area_name
		// and role_type 0.
		home.findViewById(R.id.firstpage1).performClick();
		waitFor("the 摄影师 tab", () -> home.findViewById(R.id.imagerongqi).getVisibility() == View.VISIBLE);
		Map<String, String> tab = requests("homeNext1Servlet").get(3).params;
		assertEquals("1", tab.get("module_type"));
		assertEquals("", tab.get("area_name"));
		assertEquals("0", tab.get("role_type"));
		waitFor("its role alone", () -> pictures(home) == 1);
	}

	@Test
	public void waterfallStopsAskingForPagesAfterTheLastOne() {
		// With one user, the first page is also the last.
		register("13900000001", "secret1", 1);
		startApp();
		View home = MainActivityFragment.main.getView();
		waitFor("the first page", () -> pictures(home) == 1);
		ScrollView scroll = (ScrollView) home.findViewById(R.id.lazyscrollview);
		// This drag asks for a second page, which comes back empty, so the toast shows and the
		// footer hides.
		drag(scroll, 50, 300, 50, 100);
		toast("没有更多数据");
		waitFor("the footer hidden", () -> home.findViewById(R.id.footmain).getVisibility() == View.GONE);
		// A second drag after the last page must send nothing, so the server keeps exactly two
		// page requests.
		drag(scroll, 50, 300, 50, 100);
		idle();
		waitFor("the footer hidden", () -> home.findViewById(R.id.footmain).getVisibility() == View.GONE);
		assertEquals(2, requests("homeNext1Servlet").size());
	}

	@Test
	public void updateIsOfferedAtHomeAndForcedWhenRequired() {
		// With a third argument of 0 the update dialog can be cancelled; with 1 its cancel button
		// is gone and back does not close it.
		server.release("1.1", "更快了", 0);
		startApp();
		Dialog offer = simpleDialog();
		assertEquals("软件更新", ((TextView) offer.findViewById(R.id.simple_title)).getText().toString());
		offer.findViewById(R.id.simple_rightCommit).performClick(); // 取消
		assertFalse(offer.isShowing());

		// The first run's screens are torn down and the home cleared, so the second startApp
		// builds a new home that sees the forced release.
		closeAll();
		MainActivityFragment.main = null;
		server.release("2.0", "必须更新", 1);
		startApp();
		Dialog forced = simpleDialog();
		assertEquals("必须更新", ((TextView) forced.findViewById(R.id.simple_message)).getText().toString());
		assertEquals(View.GONE, forced.findViewById(R.id.simple_rightCommit).getVisibility());
		// Back is ignored by the forced dialog.
		forced.onBackPressed();
		assertTrue(forced.isShowing());
		forced.findViewById(R.id.simple_leftCommit).performClick();
		// The download button opens the package's address, and the dialog stays up afterwards.
		assertEquals("http://img.app.example/app/models_app.apk", shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(forced.isShowing());
	}

	@Test
	public void dailySignInIsSentOnceAndAskedOfGuests() {
		// The device starts with user id 0, so the sign-in icon asks the guest to log in.
		startApp();
		View guest = MainActivityFragment.main.getView();
		guest.findViewById(R.id.main_icon1).performClick();
		assertEquals("您还没有登录，登录后才能使用哦", ((TextView) simpleDialog().findViewById(R.id.simple_message)).getText().toString());

		closeAll();
		MainActivityFragment.main = null;
		int id = signIn("13900000003", "secret3", 1);
		startApp();
		View home = MainActivityFragment.main.getView();
		home.findViewById(R.id.main_icon1).performClick();
		topWindow().findViewById(R.id.qiandaoquxiao).performClick();
		// Cancelling the sign-in popup stores doubi true, and confirming it stores false; the
		// default of true in the later read proves the key was written.
		assertTrue(app.getSharedPreferences("setting", 0).getBoolean("doubi", false));
		home.findViewById(R.id.main_icon1).performClick();
		topWindow().findViewById(R.id.qiandaosure).performClick();
		waitFor("the sign-in", () -> requests("signServlet").size() == 1);
		assertEquals("" + id, requests("signServlet").get(0).params.get("user_id"));
		assertFalse(app.getSharedPreferences("setting", 0).getBoolean("doubi", true));
		// Logging in from another device now reports is_sign, so the sign-in was recorded on the
		// server.
		assertTrue(call("loginServlet", "usercode", "13900000003", "password", MD5Util.MD5("secret3"))
				.getJSONObject("result").getBooleanValue("is_sign"));
		// A third tap only toasts that today's sign-in is done; no second sign request is sent.
		home.findViewById(R.id.main_icon1).performClick();
		assertEquals("今日已完成签到", toast());
		assertEquals(1, requests("signServlet").size());
	}

	@Test
	public void homeSaysTheServerIsLostWhenItCannotBeReached() {
		// With the server down, the tab host shown directly offers the lost-server dialog, and its
		// left button finishes the activity.
		server.stop();
		activitys.MainActivity tabs = show(activitys.MainActivity.class, new Intent(app, activitys.MainActivity.class));
		Dialog lost = simpleDialog();
		assertEquals("服务器在上班途中走丢，我们正在抓紧找回，请稍后再试",
				((TextView) lost.findViewById(R.id.simple_message)).getText().toString());
		lost.findViewById(R.id.simple_leftCommit).performClick(); // 拜拜
		assertTrue(tabs.isFinishing());
	}

	/**
	 * Goes through GridView's item-click path, so the grid's item listener runs as it would on a
	 * tap; the position doubles as the child index, which holds while the grid shows its items
	 * from the first.
	 */
	static void choose(android.app.Activity a, int grid, int position) {
		GridView g = (GridView) a.findViewById(grid);
		g.performItemClick(g.getChildAt(position), position, 0);
	}

	/** A finger's tap on a view inside a scroll view: the events go through the scroll view, as on a screen. */
	static void touch(View scroll, View target) {
		int[] s = new int[2], t = new int[2];
		scroll.getLocationInWindow(s);
		target.getLocationInWindow(t);
		// The two window locations give the target's offset inside the scroll view, and half its
		// size aims at its centre: scroll at (0,200), a 100x80 target at (120,260) gives x 170, y
		// 100.
		float x = t[0] - s[0] + target.getWidth() / 2f, y = t[1] - s[1] + target.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// Down and up at the same point 50 ms apart read as a tap rather than a drag, so the
		// scroll view passes the touch on to the picture.
		scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The one picture the waterfall shows, in whichever column its turn put it. */
	static View onlyPicture(View home) {
		assertEquals(1, pictures(home));
		// Since the total is one, the first column holding one child holds the picture.
		for (int id : new int[] { R.id.layout01, R.id.layout02, R.id.layout03 }) {
			if (((ViewGroup) home.findViewById(id)).getChildCount() == 1) {
				return ((ViewGroup) home.findViewById(id)).getChildAt(0);
			}
		}
		throw new AssertionError("no picture");
	}

	static int pictures(View home) {
		int n = 0;
		for (int id : new int[] { R.id.layout01, R.id.layout02, R.id.layout03 }) {
			n += ((ViewGroup) home.findViewById(id)).getChildCount();
		}
		return n;
	}
}
