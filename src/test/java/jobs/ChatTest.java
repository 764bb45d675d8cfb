/*
 * Drives private chat between two accounts set up through ChatBase. Each chat case signs one user
 * in, registers the other, opens the other's profile, taps its chat icon and checks the
 * ChattingActivity that follows. Sent messages are read back from the IM chat manager, and
 * incoming ones arrive through otherSends, so the history list reflects both sides. The last case
 * starts with nobody signed in and expects a login prompt instead of a chat.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;

import com.ralvevex.mojie.UserInfoActivity;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import my.test.models_app.R;

/** Private chat from a user's profile, through the IM relay; the invitation and gift rows. */
public class ChatTest extends ChatBase {

	/**
	 * Opens the other user's profile by id and taps the chat icon only once the profile shows the
	 * nickname. The nickname is 用户 plus the phone from index 7, so 13900000102 gives 用户0102.
	 */
	private ChattingActivity chatFromProfile() {
		com.ralvevex.mojie.MainActivity profile = show(com.ralvevex.mojie.MainActivity.class,
				new Intent(app, com.ralvevex.mojie.MainActivity.class).putExtra("userid", other));
		String nick = "用户" + otherPhone.substring(7);
		waitFor("the profile", () -> texts(profile).contains(nick));
		profile.findViewById(R.id.personDetail_chat).performClick();
		ChattingActivity chat = next(ChattingActivity.class);
		assertTrue(texts(chat).contains(nick));
		return chat;
	}

	private static List<String> history(ChattingActivity chat) {
		ListView list = (ListView) chat.findViewById(R.id.chatting_history_lv);
		// Lets pending sends and receipts reach the adapter before the rows are read.
		idle();
		return texts(list);
	}

	@Test
	public void chatWithAUserFromTheProfileSendsAndReceives() {
		twoUsers("13900000101", "13900000102");
		ChattingActivity chat = chatFromProfile();

		type(chat, R.id.chatting_content_et, "明天有空拍照吗");
		chat.findViewById(R.id.chatting_send_btn).performClick();
		idle();
		// The chat manager keeps this conversation under the other user's phone. Exactly one entry
		// means the send went to that account and was not doubled.
		List<ECMessage> sent = ECDevice.getECChatManager().getMessages(otherPhone);
		assertEquals(1, sent.size());
		assertEquals(myPhone, sent.get(0).getForm());
		assertEquals("明天有空拍照吗", ((ECTextMessageBody) sent.get(0).getBody()).getMessage());
		assertEquals(ECMessage.MessageStatus.SUCCESS, sent.get(0).getMsgStatus());

		otherSends("有空，几点？");
		assertEquals(List.of("明天有空拍照吗", "有空，几点？"), history(chat));
	}

	@Test
	public void invitationAndGiftMessagesShowAsRowsThatOpenTheOrderAndTheProfile() {
		twoUsers("13900000111", "13900000112");
		ChattingActivity chat = chatFromProfile();

		// Comma-separated bodies. The first carries the sender id, the receiver id and 77, which
		// the tap below expects back as invitedId. The second starts with 9 and names a gift. The
		// third fits neither pattern and is expected to show as its raw text.
		otherSends(other + "," + me + ",77,m7%4$J");
		otherSends("9," + other + ",鲜花,1,朵,m3*J&9");
		otherSends("1,2,3,4");
		assertEquals(List.of("发送了一条新的邀约", "赠送了鲜花1朵", "1,2,3,4"), history(chat));

		tap(chat.findViewById(R.id.chatting_history_lv), "发送了一条新的邀约");
		Intent order = started(UserInfoActivity.class);
		assertEquals(77, order.getIntExtra("invitedId", 0));
		assertEquals(0, order.getIntExtra("inviteFlag", -1));
		assertEquals(other, order.getIntExtra("userid", 0));

		tap(chat.findViewById(R.id.chatting_history_lv), "赠送了鲜花1朵");
		Intent profile = started(com.ralvevex.mojie.MainActivity.class);
		assertEquals(other, profile.getIntExtra("userid", 0));
	}

	@Test
	public void aGuestIsAskedToLogInInsteadOfChatting() {
		// Registered but never signed in, so no user is signed in on this device when the chat
		// icon is tapped.
		int id = register("13900000122", "pw123456", 2);
		com.ralvevex.mojie.MainActivity profile = show(com.ralvevex.mojie.MainActivity.class,
				new Intent(app, com.ralvevex.mojie.MainActivity.class).putExtra("userid", id));
		waitFor("the profile", () -> texts(profile).contains("用户0122"));
		profile.findViewById(R.id.personDetail_chat).performClick();
		idle();
		assertTrue(texts(dialog()).contains("您还没有登录，登录后才能使用哦"));
		tap(dialog(), "登录");
		started(com.example.load1.LoginActivity.class);
	}
}
