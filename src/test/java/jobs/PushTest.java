/*
 * Feeds JPush broadcasts straight to the app, as the push service delivers them. push sends a
 * custom message whose text names its kind and whose extra holds JSON; open sends the
 * notification-opened broadcast. Both idle so the receiver runs before the checks. Which screen
 * opens depends on the kind of message received before it.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

import activitys.NeedDetailActivity;
import cn.jpush.android.api.JPushInterface;
import com.example.load1.LoginActivity;
import com.ralvevex.mojie.UserInfoActivity;
import tools.Utils;

/** The push service's messages, as the receiver gets them, and opening their notification. */
public class PushTest extends JobTest {

	@Test
	public void openingANotificationShowsWhatItsMessageAnnounced() {
		signIn("13600000001", "secret1", 1);
		// A 活动 message opens the need whose id is its task_id.
		push("活动", "{\"task_id\":7}");
		open();
		Intent need = started(NeedDetailActivity.class);
		assertEquals(7, need.getIntExtra("market_id", 0));
		open();
		// A second open without a new message starts nothing.
		assertNull("a notification opens its screen once", shadowOf(app).getNextStartedActivity());

		// An invitation as received opens the order with inviteFlag 0 and the sender's user id.
		push("收到方邀约", "{\"task_id\":8,\"user_id\":3}");
		open();
		Intent invite = started(UserInfoActivity.class);
		assertEquals(8, invite.getIntExtra("invitedId", 0));
		assertEquals(0, invite.getIntExtra("inviteFlag", -1));
		assertEquals(3, invite.getIntExtra("userid", 0));

		push("发起方邀约", "{\"task_id\":9,\"user_id\":4}");
		// A message of another kind does not replace the pending invitation, which opens with
		// inviteFlag 1 as the inviter's side.
		push("其他", "{}");
		open();
		invite = shadowOf(app).getNextStartedActivity();
		assertEquals(9, invite.getIntExtra("invitedId", 0));
		assertEquals(1, invite.getIntExtra("inviteFlag", -1));
	}

	@Test
	public void signingInElsewhereLogsThisDeviceOut() {
		signIn("13600000002", "secret2", 1);
		activitys.MainActivity tabs = show(activitys.MainActivity.class, new Intent(app, activitys.MainActivity.class));
		// A 顶号 message signs this device out: a toast, the login screen, the user id back to 0 and
		// the main tabs finishing.
		push("顶号", "{}");
		assertEquals("您的账号已在其他设备登录", toast());
		waitFor("the login screen", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent login = started(LoginActivity.class);
		assertEquals(0, Utils.USERID);
		assertEquals(true, tabs.isFinishing());
	}

	/** The push service hands a custom message to the app. */
	private void push(String type, String extra) {
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_MESSAGE, type).putExtra(JPushInterface.EXTRA_EXTRA, extra));
		idle();
	}

	/** The user taps the notification. */
	private void open() {
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 1));
		idle();
	}
}
