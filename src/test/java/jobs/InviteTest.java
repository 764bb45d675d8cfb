/*
 * Drives an invitation made from a chat with another user, using the two users and the chat set up
 * by ChatBase. form() opens PersonInviteActivity from the chat's invite button and waits for its
 * budget units, fill() enters the city, address, remark, tomorrow's date and a 200 by 3 budget,
 * and the commit then offers offline or online payment. Each test checks the order parameters the
 * server received, the order and wallet the server holds, and the text the chat sends to the other
 * user once it is resumed. The last two tests cover the form's refusals and the payment screen's
 * password and balance checks.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSONObject;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import activitys.PersonInviteActivity;
import activitys.SetPayActivity;
import activitys.YaoyueZhifu;
import activitys.ZhifubaoXianjin_PayActivity;
import my.test.models_app.R;
import tools.Utils;

/** Inviting a user from the chat, paid offline or online with the pay password. */
public class InviteTest extends ChatBase {

	/** Opens the invitation form from the chat's invite button. */
	private ActivityController<PersonInviteActivity> form(ChattingActivity chat) {
		// The units field is static and keeps the last form's value, so it is cleared first; the
		// wait below then passes only once this form has loaded its units.
		PersonInviteActivity.unitString = null;
		chat.findViewById(R.id.chatting_invite).performClick();
		// A controller rather than the activity, so the tests can pause and resume the form.
		ActivityController<PersonInviteActivity> form = controller(PersonInviteActivity.class, started(PersonInviteActivity.class));
		waitFor("the budget units", () -> PersonInviteActivity.unitString != null);
		return form;
	}

	/** Types a budget in the budget dialog and confirms it. */
	private static void budget(PersonInviteActivity form, String price, String units) {
		form.findViewById(R.id.publishperson_budget).performClick();
		idle();
		// The budget dialog's fields are static on Utils.MySimpleDialog and are set directly;
		// position 1 is the second unit, sent as unit_id 2.
		Utils.MySimpleDialog.needBudget11.setText(price);
		Utils.MySimpleDialog.needBudget12.setText(units);
		Utils.MySimpleDialog.needBudgetUnit1.setSelection(1);
		tap(dialog(), "确定");
	}

	/** Fills the form for tomorrow: the city from the picker, a detailed address, 200元 per day for 3 days. */
	private static void fill(PersonInviteActivity form) {
		form.findViewById(R.id.publishperson_address).performClick();
		idle();
		// The address picker's confirm accepts the city it opens on.
		tap(dialog(), "确定");
		type(form, R.id.publishperson_detail, "人民路1号");
		type(form, R.id.publishperson_remark, "外景");
		pickDate(form.findViewById(R.id.publishperson_date), LocalDate.now().plusDays(1));
		budget(form, "200", "3");
	}

	/** The invitation message the chat sent to the other user, read as the relay holds it. */
	private String invitationSent() {
		// The relay holds the messages for otherPhone; exactly one is expected, and it must come
		// from myPhone.
		List<ECMessage> messages = ECDevice.getECChatManager().getMessages(otherPhone);
		assertEquals(1, messages.size());
		assertEquals(myPhone, messages.get(0).getForm());
		return ((ECTextMessageBody) messages.get(0).getBody()).getMessage();
	}

	@Test
	public void offlineInvitationFromTheChatMakesTheOrderAndSendsTheInvitation() {
		twoUsers("13900000201", "13900000202");
		ActivityController<ChattingActivity> chat = chatWithOther();
		ActivityController<PersonInviteActivity> formCtl = form(chat.get());
		PersonInviteActivity form = formCtl.get();
		// The chat is paused while the form is on top and resumed later, and only then is the
		// invitation message checked.
		chat.pause();
		fill(form);
		// A 5 by 8 budget is typed and then cancelled, so the 200 by 3 set by fill is what gets
		// sent.
		budget(form, "5", "8");
		tap(dialog(), "取消");
		form.findViewById(R.id.publishperson_commit).performClick();
		idle();
		tap(dialog(), "线下支付");
		waitFor("the order", () -> form.isFinishing());

		Map<String, String> sent = requests("orderCreatedServlet").get(0).params;
		assertEquals("0", sent.get("pay_now"));
		assertEquals("2", sent.get("unit_id")); // 天, the second unit
		assertEquals("200", sent.get("money"));
		assertEquals("3", sent.get("total_time"));
		JSONObject order = call("orderServlet", "invited_id", "" + other).getJSONArray("invitors").getJSONObject(0);
		assertEquals(me, order.getIntValue("invite_id"));
		assertEquals(0, order.getIntValue("pay_now"));

		chat.resume();
		idle();
		// The text joins the inviter's id, the invitee's id and the order id with commas, followed
		// by a fixed marker.
		assertEquals(me + "," + other + "," + order.getIntValue("order_id") + ",m7%4$J", invitationSent());
		assertTrue(texts(chat.get().findViewById(R.id.chatting_history_lv)).contains("发送了一条新的邀约"));
	}

	@Test
	public void onlineInvitationPaysFromTheWalletWithThePayPassword() {
		twoUsers("13900000211", "13900000212");
		// A pay password and 500 of credit, so the online payment can succeed.
		payPassword(me, "135790");
		server.creditFromOutside(me, 500);
		ActivityController<ChattingActivity> chat = chatWithOther();
		ActivityController<PersonInviteActivity> formCtl = form(chat.get());
		PersonInviteActivity form = formCtl.get();
		chat.pause();
		fill(form);
		form.findViewById(R.id.publishperson_commit).performClick();
		idle();
		tap(dialog(), "线上支付");
		YaoyueZhifu pay = next(YaoyueZhifu.class);
		waitFor("the balance", () -> texts(pay).contains("500.0元"));
		type(pay, R.id.modpassword, "135790");
		pay.findViewById(R.id.modfinfish).performClick();
		waitFor("the payment", () -> pay.isFinishing());
		assertEquals("支付成功啦", toast());

		JSONObject order = call("orderServlet", "invite_id", "" + me).getJSONArray("inviteds").getJSONObject(0);
		assertEquals(other, order.getIntValue("invited_id"));
		assertEquals(1, order.getIntValue("pay_now"));
		// The balance drops from 500 by 200 times 3 to 300.
		assertEquals(300.0, wallet(me).getDoubleValue("balance"), 0.001);

		formCtl.pause().resume(); // back on the form, which closes itself
		assertTrue(form.isFinishing());
		chat.resume();
		idle();
		assertEquals(me + "," + other + "," + order.getIntValue("order_id") + ",m7%4$J", invitationSent());
	}

	@Test
	public void theFormRefusesMissingFieldsTodayAndABudgetOutOfRange() {
		twoUsers("13900000221", "13900000222");
		PersonInviteActivity form = form(chatWithOther().get()).get();
		form.findViewById(R.id.publishperson_commit).performClick();
		assertEquals("内容都需要填写哦", toast());

		fill(form);
		// A date of today is refused; only later days pass.
		pickDate(form.findViewById(R.id.publishperson_date), LocalDate.now());
		form.findViewById(R.id.publishperson_commit).performClick();
		assertEquals("活动时间要晚于今天哦", toast());

		// A budget of 5 is below the ten-yuan minimum: a toast shows, the dialog stays open and no
		// order request is sent.
		budget(form, "5", "3");
		assertEquals("单人预算需要大于十元,请重新输入!", toast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(requests("orderCreatedServlet").isEmpty());
	}

	@Test
	public void paymentNeedsAPayPasswordTheRightOneAndEnoughMoney() {
		twoUsers("13900000231", "13900000232");
		// The payment screen is opened directly with a complete order's extras, without going
		// through the form.
		Intent intent = new Intent(app, YaoyueZhifu.class).putExtra("invited_id", other).putExtra("remarks", "")
				.putExtra("act_date", "2099-01-01").putExtra("unit_id", "1").putExtra("total_time", "2")
				.putExtra("area_name", "西湖区").putExtra("money", "100").putExtra("city", "杭州市")
				.putExtra("address", "人民路1号");
		YaoyueZhifu pay = show(YaoyueZhifu.class, intent);
		EditText password = (EditText) pay.findViewById(R.id.modpassword);
		// Nothing typed yet, so a toast asks for the password.
		pay.findViewById(R.id.modfinfish).performClick();
		assertEquals("请输入支付密码", toast());

		password.setText("135790");
		pay.findViewById(R.id.modfinfish).performClick();
		// The user has no pay password yet, so the dialog offers to set one and leads to
		// SetPayActivity.
		waitFor("no pay password", () -> texts(dialog()).contains("您还没设置支付密码，是否现在就去设置?"));
		tap(dialog(), "马上设置");
		started(SetPayActivity.class);

		// The password is set to 246800 on the server while 135790 is still typed, which gives the
		// wrong-password toast.
		payPassword(me, "246800");
		pay.findViewById(R.id.modfinfish).performClick();
		toast("支付密码好像错了呢");

		password.setText("246800");
		pay.findViewById(R.id.modfinfish).performClick();
		// The right password with an empty wallet leads to the top-up offer and the cash payment
		// screen.
		waitFor("too little money", () -> texts(dialog()).contains("余额不足，是否进行充值？"));
		tap(dialog(), "马上充值");
		started(ZhifubaoXianjin_PayActivity.class);
		// The payment screen stays open, and the server holds no order from this user.
		assertFalse(pay.isFinishing());
		assertTrue(call("orderServlet", "invite_id", "" + me).getJSONArray("inviteds").isEmpty());
	}
}
