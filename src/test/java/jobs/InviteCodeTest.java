/*
 * Covers the invite-code screen: showing and copying the signed-in user's own code, then
 * submitting a friend's code, with the friend's invite count and the logged
 * submitInviteCodeServlet requests as evidence. open() waits until the screen has loaded the
 * user's code, and submit() types a code and presses commit. The refusal test counts server
 * requests to show which refusals are decided on the device and which come from the server.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import activitys.YaoqingmaActivity;
import my.test.models_app.R;

/** My invite code, and a friend's code entered once. */
public class InviteCodeTest extends JobTest {

	@Test
	public void friendsCodeEarnsThemAnInvite() {
		int friend = register("13700000001", "secret1", 1);
		signIn("13700000002", "secret2", 1);
		YaoqingmaActivity screen = open();
		TextView mine = (TextView) screen.findViewById(R.id.yaoqingma_wode);
		// The second registered user's code reads 800002; the first user's 800001 serves as the
		// friend's code below.
		assertEquals("800002", mine.getText().toString());
		mine.performLongClick();
		AlertDialog copy = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// A long press offers a menu whose first item copies the code to the clipboard.
		shadowOf(copy).clickOnItem(0);
		assertEquals("800002", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
				.getItemAt(0).getText().toString());

		submit(screen, "800001");
		waitFor("the reward", screen::isFinishing);
		assertEquals("帮朋友领取奖励成功啦！", toast());
		// The friend's invite count on the server rises to 1.
		assertEquals(1, call("inviteCodeServlet", "user_id", "" + friend).getIntValue("inviteNum"));
	}

	@Test
	public void aCodeIsRefusedOfflineEmptyMineUnknownOrSecond() {
		register("13700000001", "secret1", 1);
		int me = signIn("13700000002", "secret2", 1);
		// With no active network the submission is refused by a toast and never reaches the
		// server; the previous network is kept and restored.
		android.net.NetworkInfo online = network(null);
		YaoqingmaActivity offline = show(YaoqingmaActivity.class, new Intent(app, YaoqingmaActivity.class));
		submit(offline, "800001");
		assertEquals("网络异常！", toast());
		assertTrue(requests("inviteCodeServlet").isEmpty());
		network(online);

		YaoqingmaActivity screen = open();
		// Empty, own and unknown codes are each refused, but only the unknown one reaches the
		// server, so one request is logged.
		submit(screen, "");
		assertEquals("邀请码不能为空呢！", toast());
		submit(screen, "800002");
		assertEquals("只能帮助朋友领取奖励哦！", toast());
		submit(screen, "899999");
		toast("邀请码不存在");
		assertEquals(1, requests("submitInviteCodeServlet").size());

		// Using up the one allowed friend code from another device makes the screen's next try
		// fail.
		call("submitInviteCodeServlet", "user_id", "" + me, "invite_code", "800001");
		submit(open(), "800001");
		assertEquals("只能帮助一位朋友领取哦！", toast());
		assertEquals(2, requests("submitInviteCodeServlet").size()); // the screen's one, and the call's
	}

	/** The screen as [Me] 邀请码 opens it, once it shows my code. */
	private YaoqingmaActivity open() {
		YaoqingmaActivity screen = show(YaoqingmaActivity.class, new Intent(app, YaoqingmaActivity.class));
		waitFor("my code", () -> text(screen, R.id.yaoqingma_wode).length() > 0);
		return screen;
	}

	private static void submit(YaoqingmaActivity screen, String code) {
		type(screen, R.id.yaoqingma_shuru, code);
		screen.findViewById(R.id.yaoqingma_commit).performClick();
	}
}
