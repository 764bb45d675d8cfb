package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import android.content.Intent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowDialog;

import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import tools.MD5Util;

/**
 * Base of the chat, invitation and message-center tests: a device signed in (through the app's start, so that the
 * IM account is logged in as the app does it) and a second user to talk to, invite and be invited by.
 */
public abstract class ChatBase extends JobTest {
	/** This device's user and the other user: ids and phones (the IM accounts). */
	protected int me, other;
	protected String myPhone, otherPhone;
	private final List<ActivityController<?>> kept = new ArrayList<>();

	@After
	public void closeKept() {
		for (ActivityController<?> c : kept) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException ignored) {
				// already destroyed
			}
		}
	}

	/** The chat with the other user as the profile's chat icon opens it; its controller, to pause and resume it. */
	protected ActivityController<ChattingActivity> chatWithOther() {
		Intent intent = new Intent(app, ChattingActivity.class).putExtra("recipients", otherPhone)
				.putExtra("contact_user", "用户" + otherPhone.substring(7)).putExtra("vip", 0).putExtra("userid", other);
		return keep(ChattingActivity.class, intent);
	}

	/** Shows an activity for this intent (or the one the app started last) and keeps its controller. */
	protected <T extends Activity> ActivityController<T> keep(Class<T> cls, Intent intent) {
		if (intent == null) {
			intent = shadowOf(app).getNextStartedActivity();
			assertEquals(cls.getName(), intent.getComponent().getClassName());
		}
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		kept.add(c);
		return c.setup();
	}

	/** Signs this device in as a model through the app's start; registers a photographer as the other user. */
	protected activitys.MainActivity twoUsers(String phone, String phone2) {
		myPhone = phone;
		otherPhone = phone2;
		me = signIn(phone, "pw123456", 1);
		other = register(phone2, "pw123456", 2);
		return startApp();
	}

	/** Sets a user's pay password (as SetPayActivity does) and puts money in the wallet. */
	protected void wallet(int user, String payPassword, double yuan) {
		call("modifyPayPwdServlet", "user_id", "" + user, "pay_pwd", MD5Util.MD5(payPassword));
		if (yuan > 0) {
			server.creditFromOutside(user, yuan);
		}
	}

	/** The other user's device sends this text to me through the IM relay. */
	protected void otherSends(String text) {
		ECMessage m = new ECMessage();
		m.setForm(otherPhone);
		m.setTo(myPhone);
		m.setBody(new ECTextMessageBody(text));
		ECDevice.getECChatManager().sendMessage(m, null);
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/** Clicks the visible view under root that shows exactly this text. */
	protected static void tap(View root, String text) {
		View v = find(root, text);
		assertNotNull("no view showing " + text, v);
		v.performClick();
		idle();
	}

	protected static void tap(Activity a, String text) {
		tap(a.getWindow().getDecorView(), text);
	}

	/** The content of the dialog shown last. */
	protected static View dialog() {
		assertNotNull("no dialog", ShadowDialog.getLatestDialog());
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}
}
