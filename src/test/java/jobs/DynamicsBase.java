package jobs;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import org.robolectric.shadows.ShadowAlertDialog;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import fragments.Fragment_AroundDongtai;
import fragments.Fragment_FriendDongtai;
import fragments.MainFragment_DT;
import my.test.models_app.R;

/** Helpers of the dynamics jobs' tests: the dynamics tab, its feed rows and the app's dialogs. */
abstract class DynamicsBase extends JobTest {
	/** A dynamic another device publishes; its id. */
	static int publish(int user, String content, String city) {
		return call("pubDynamicTextServlet", "user_id", "" + user, "content", content, "location", city)
				.getIntValue("dynamic_id");
	}

	/** Starts the app and opens its dynamics tab, once both feeds have answered. */
	activitys.MainActivity dynTab() {
		MainFragment_DT.flag = false;
		Fragment_AroundDongtai.flag = false;
		Fragment_FriendDongtai.flag = false;
		MainFragment_DT.newCount = 0;
		activitys.MainActivity tabs = startApp();
		tabs.findViewById(R.id.main_tab_dt).performClick();
		waitFor("both feeds", () -> requests("localDynamicServlet").size() == 1 && requests("flashDynamicServlet").size() == (tools.Utils.USERID == 0 ? 0 : 1));
		settle();
		return tabs;
	}

	static Fragment_AroundDongtai around() {
		return (Fragment_AroundDongtai) MainFragment_DT.dt.getAdapter().getDatas().get(0);
	}

	static Fragment_FriendDongtai friends() {
		return (Fragment_FriendDongtai) MainFragment_DT.dt.getAdapter().getDatas().get(1);
	}

	/** The i-th row of a feed as it shows on screen. */
	static View row(PullToRefreshListView feed, int i) {
		ListView lv = feed.getRefreshableView();
		View v = lv.getChildAt(lv.getHeaderViewsCount() + i - lv.getFirstVisiblePosition());
		assertNotNull("row " + i, v);
		return v;
	}

	/** Lets replies, background parsing and the delayed UI work finish. */
	static void settle() {
		long[] until = {System.currentTimeMillis() + 700};
		waitFor("the screen to settle", () -> System.currentTimeMillis() > until[0]);
	}

	/** Chooses an entry of the list dialog that shows last. */
	static void choose(int which) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("a list dialog", d);
		shadowOf(d).clickOnItem(which);
	}

	/** Types into the app's input dialog and taps its left (confirm) button. */
	static void enter(String text) {
		typeInDialog(text);
		dialog().findViewById(R.id.simple_leftCommit).performClick();
	}

	/** A finger drags the list up from its end (pull-up for more; scrolled there first) or down from its top (refresh). */
	static void pull(PullToRefreshListView feed, boolean up) {
		if (up) {
			feed.getRefreshableView().scrollListBy(10000);
			idle();
		}
		int x = feed.getWidth() / 2, from = up ? feed.getHeight() - 20 : 20;
		drag(feed, x, from, x, from + (up ? -600 : 600));
	}
}
