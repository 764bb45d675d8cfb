/*
 * Tests the profile screen of com.ralvevex.mojie, opened with a userid extra, together with the
 * schedule calendar and the JiluActivity records it links to. Users are registered straight on the
 * server; signIn makes one of them this device's user. The profile helper opens the screen and
 * waits for a new personInfoMBServlet request and a non-empty name, so the count of that request
 * marks each reload after a follow or unfollow. invite creates an order dated today and moves it
 * to a given state, which feeds the calendar and the records.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import activitys.NeedDetailActivity;
import com.alibaba.fastjson.JSONArray;
import com.example.activitys.JiluActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralvevex.mojie.MainActivity;
import com.ralvevex.mojie.UserInfoActivity;
import my.test.models_app.R;

/** A user's profile card, follow and unfollow, the schedule, a user's records. */
public class ProfileTest extends JobTest {
	@Test
	public void profileShowsTheUserWhomOneFollowsThenUnfollows() {
		int other = register("13800000011", "secret", 1);
		int me = signIn("13800000012", "secret", 2);
		MainActivity profile = profile(other);
		// my_id is the signed-in user's id, which lets the server tell whether the viewer already
		// follows.
		assertEquals("" + me, requests("personInfoMBServlet").get(0).params.get("my_id"));
		assertEquals("用户0011", text(profile, R.id.name));
		assertEquals("0", text(profile, R.id.fans1));
		// The follow bar is shown on another user's profile and hidden on one's own.
		assertEquals(View.VISIBLE, profile.findViewById(R.id.lin111).getVisibility());

		// A press and release at the same point inside 关注's on-screen rectangle acts as a tap
		// delivered through the window, so it reaches the button only if nothing covers it there.
		Rect follow = new Rect(); // where a finger finds 关注
		assertTrue("关注 lies in the window", profile.findViewById(R.id.gz).getGlobalVisibleRect(follow));
		drag(profile.getWindow().getDecorView(), follow.centerX(), follow.centerY(), follow.centerX(), follow.centerY());
		idle();
		Dialog ask = simpleDialog();
		assertEquals("是否关注用户0011", text(ask.getWindow().getDecorView(), R.id.simple_message));
		ask.findViewById(R.id.simple_leftCommit).performClick();
		// The follow reloads the profile as the second request, and the fan count becomes 1.
		waitFor("the follow", () -> requests("personInfoMBServlet").size() == 2 && "1".equals(text(profile, R.id.fans1)));
		// The server lists the viewed user first among my follows.
		assertEquals(other, follows(me, "attens").getJSONObject(0).getIntValue("userId"));

		profile.findViewById(R.id.gz).performClick();
		ask = simpleDialog();
		assertEquals("是否取消关注用户0011", text(ask.getWindow().getDecorView(), R.id.simple_message));
		ask.findViewById(R.id.simple_leftCommit).performClick();
		// The unfollow is the third load and brings the count back to 0; my follows then come back
		// empty.
		waitFor("the unfollow", () -> requests("personInfoMBServlet").size() == 3 && "0".equals(text(profile, R.id.fans1)));
		assertTrue(follows(me, "attens").isEmpty());
	}

	@Test
	public void followAsksGuestsToSignInAndShowsTheServersRefusals() {
		int other = register("13800000021", "secret", 1);
		profile(other).findViewById(R.id.gz).performClick();
		assertEquals("您还没有登录，登录后才能使用哦", text(simpleDialog().getWindow().getDecorView(), R.id.simple_message));

		int me = signIn("13800000022", "secret", 2);
		MainActivity own = profile(me);
		assertEquals(View.GONE, own.findViewById(R.id.lin111).getVisibility());
		// The button is still tappable on one's own profile; the server refuses and its message is
		// shown.
		own.findViewById(R.id.gz).performClick();
		simpleDialog().findViewById(R.id.simple_leftCommit).performClick();
		toast("不能关注自己");

		MainActivity profile = profile(other);
		// The follow is made outside this screen, so the screen still offers 关注; tapping it sends
		// a second follow, which the server refuses as a duplicate, and the count shown stays 0.
		call("attentionServlet", "user_id", "" + me, "atted_id", "" + other, "flag", "1"); // from another device
		profile.findViewById(R.id.gz).performClick();
		simpleDialog().findViewById(R.id.simple_leftCommit).performClick();
		toast("请勿重复关注");
		assertEquals("0", text(profile, R.id.fans1));
	}

	@Test
	public void scheduleShowsTheBusyDaysOneCalendarAtATime() {
		int other = register("13800000031", "secret", 1);
		int me = register("13800000032", "secret", 2);
		// An accepted invitation dated today marks today as busy in the invited user's schedule.
		invite(me, other, "2"); // accepted: busy today
		MainActivity.only = true;
		MainActivity profile = profile(other);
		profile.findViewById(R.id.viewdangqi).performClick();
		waitFor("the calendar", () -> shadowOf(app).peekNextStartedActivity() != null);
		// The schedule is fetched for the viewed user, not for the signed-in one.
		assertEquals("" + other, requests("scheduleListServlet").get(0).params.get("user_id"));
		com.calendar.MainActivity calendar = next(com.calendar.MainActivity.class);
		assertEquals(other, calendar.getIntent().getIntExtra("userid", 0));
		GridView days = (GridView) calendar.findViewById(R.id.calendar_grid);
		int busy = 0;
		// Starting at child 7 skips the first row of seven cells; a busy day has a colour
		// background that is not fully transparent, and there must be exactly one, showing today's
		// day of the month.
		for (int i = 7; i < days.getChildCount(); i++) {
			View day = days.getChildAt(i);
			if (day.getBackground() instanceof ColorDrawable && ((ColorDrawable) day.getBackground()).getColor() != 0) {
				busy++;
				assertEquals("" + LocalDate.now().getDayOfMonth(), ((TextView) day).getText().toString());
			}
		}
		assertEquals(1, busy);

		// This tap comes while the calendar is still open; the count of 2 below shows it sent no
		// schedule request, while the tap after going back did.
		profile.findViewById(R.id.viewdangqi).performClick(); // while the calendar is open
		calendar.findViewById(R.id.calendar_back).performClick();
		profile.findViewById(R.id.viewdangqi).performClick();
		waitFor("the calendar again", () -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(2, requests("scheduleListServlet").size());
	}

	@Test
	public void recordsListTheDoneInvitationsAndThePublishedActivities() {
		int other = register("13800000041", "secret", 1);
		int me = register("13800000042", "secret", 2);
		// State 7 is a done invitation and state 2 one still under way; only the done one appears
		// in the records.
		int done = invite(me, other, "7"), going = invite(me, other, "2");
		int market = call("pubMarketServlet", "user_id", "" + other, "title", "外景拍摄", "act_date",
				LocalDate.now().plusDays(5).toString(), "pre_fees", "200", "plan_man", "2", "need_type", "2", "unit_id", "1",
				"need_gender", "0", "type_id", "0", "total_time", "3", "city", "杭州市", "area_name", "西湖区", "address", "断桥")
				.getIntValue("market_id");
		MainActivity profile = profile(other);
		profile.findViewById(R.id.jilu).performClick();
		JiluActivity records = next(JiluActivity.class);
		// Both pages load at once: invitations received by the viewed user, and activities it
		// published, under tag pub.
		waitFor("both lists", () -> requests("orderServlet").size() == 1 && requests("publishActServlet").size() == 1);
		assertEquals("" + other, requests("orderServlet").get(0).params.get("invited_id"));
		assertEquals("pub", requests("publishActServlet").get(0).params.get("tag"));
		ListView invitations = list(records, 0);
		waitFor("the invitations", () -> rows(invitations) == 1); // the done one
		// Child 0 is the list's header, so the first data row is child 1 at position 1.
		invitations.performItemClick(invitations.getChildAt(1), 1, 0);
		Intent order = started(UserInfoActivity.class);
		// The order screen gets the order id as invitedId and the inviter as userid.
		assertEquals(done, order.getIntExtra("invitedId", 0));
		assertEquals(me, order.getIntExtra("userid", 0));

		// The second tab switches the pager to page 1, the published activities.
		records.findViewById(R.id.findnews_system).performClick(); // 发起的活动
		ListView activities = list(records, 1);
		waitFor("the activities", () -> rows(activities) == 1);
		activities.performItemClick(activities.getChildAt(1), 1, 0);
		assertEquals(market, next(NeedDetailActivity.class).getIntent().getIntExtra("market_id", 0));
	}

	@Test
	public void recordsOfflineShowTheCachedCopyOrSayThereIsNone() {
		int other = register("13800000051", "secret", 1);
		invite(register("13800000052", "secret", 2), other, "7");
		Intent intent = new Intent(app, JiluActivity.class).putExtra("userId", other);
		// network returns the connection it replaced, which is put back below.
		NetworkInfo online = network(null);
		JiluActivity none = show(JiluActivity.class, intent);
		assertTrue(ShadowToast.showedToast("本地没有缓存"));
		assertEquals(0, rows(list(none, 0)));

		network(online);
		JiluActivity first = show(JiluActivity.class, intent);
		waitFor("the invitations", () -> rows(list(first, 0)) == 1);
		network(null);
		assertEquals(1, rows(list(show(JiluActivity.class, intent), 0)));
		assertEquals(1, requests("orderServlet").size());
	}

	int invite(int from, int to, String state) {
		// The order is dated today with money 300 and pay_now 0, then moved to the wanted state;
		// its id is returned.
		int order = call("orderCreatedServlet", "invite_id", "" + from, "invited_id", "" + to, "act_date",
				LocalDate.now().toString(), "money", "300", "unit_id", "1", "pay_now", "0").getIntValue("orderId");
		call("orderStateChangeServlet", "order_id", "" + order, "order_state", state);
		return order;
	}

	static ListView list(JiluActivity records, int page) {
		// Page 0 holds the invitations and page 1 the published activities; each fragment's
		// pull-to-refresh list is unwrapped to its inner ListView.
		Fragment f = ((FragmentPagerAdapter) ((ViewPager) records.findViewById(R.id.findnews_viewpager)).getAdapter()).getItem(page);
		return ((PullToRefreshListView) f.getView().findViewById(R.id.findattention_recyclerview)).getRefreshableView();
	}

	static JSONArray follows(int user, String tag) {
		return call("FriendsServlet", "user_id", "" + user, "tag", tag).getJSONArray("friends");
	}

	MainActivity profile(int userid) {
		// The count is taken first so the wait needs a request sent by this screen, not one left
		// from an earlier profile.
		int before = requests("personInfoMBServlet").size();
		MainActivity p = show(MainActivity.class, new Intent(app, MainActivity.class).putExtra("userid", userid));
		waitFor("the profile", () -> requests("personInfoMBServlet").size() > before && !text(p, R.id.name).isEmpty());
		return p;
	}
}
