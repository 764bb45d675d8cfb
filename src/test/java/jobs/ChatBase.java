package jobs;

import android.content.Intent;

import org.robolectric.android.controller.ActivityController;

import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

/**
 * Base of the chat, invitation and message-center tests: a device signed in (through the app's start, so that the
 * IM account is logged in as the app does it) and a second user to talk to, invite and be invited by.
 */
public abstract class ChatBase extends JobTest {
	/** This device's user and the other user: ids and phones (the IM accounts). */
	protected int me, other;
	protected String myPhone, otherPhone;

	/** The chat with the other user as the profile's chat icon opens it; its controller, to pause and resume it. */
	protected ActivityController<ChattingActivity> chatWithOther() {
		Intent intent = new Intent(app, ChattingActivity.class).putExtra("recipients", otherPhone)
				.putExtra("contact_user", "用户" + otherPhone.substring(7)).putExtra("vip", 0).putExtra("userid", other);
		return controller(ChattingActivity.class, intent);
	}

	/** Signs this device in as a model through the app's start; registers a photographer as the other user. */
	protected activitys.MainActivity twoUsers(String phone, String phone2) {
		myPhone = phone;
		otherPhone = phone2;
		me = signIn(phone, "pw123456", 1);
		other = register(phone2, "pw123456", 2);
		return startApp();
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
}
