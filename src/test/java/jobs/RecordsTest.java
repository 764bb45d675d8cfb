/*
 * Tests the invitation records from the find tab, with a received page and a sent page, and the
 * order screen they open, using ChatBase's users me and other. Orders are created and moved
 * straight on the server through invite and orderStateChangeServlet; state reads an order's state
 * back from the inviter's orderServlet list. The states checked here are 2 accepted, 3 finished, 5
 * paid, 6 cancelled, 7 completed and 8 refused. The rating tests first bring an order through
 * payment with finishedOrder, then act on the Comment screen it opens.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralvevex.mojie.Comment;
import com.ralvevex.mojie.UserInfoActivity;

import activitys.Find_YaoyueActivity;
import fragments.FindFragment_Yaoyue1;
import fragments.FindFragment_Yaoyue2;
import my.test.models_app.R;

/** Invitation records from the find tab and the order's actions; rating the invited user. */
public class RecordsTest extends ChatBase {

	/** An invitation from one user to another, made on the inviter's device (offline payment); its order id. */
	private static int invite(int from, int to) {
		// The order is dated far ahead, so it stays open, and pay_now 0 means it is paid offline.
		return call("orderCreatedServlet", "invite_id", "" + from, "invited_id", "" + to, "remarks", "", "act_date",
				"2099-01-01", "unit_id", "1", "total_time", "2", "area_name", "西湖区", "money", "300", "city", "杭州市",
				"address", "人民路1号", "pay_now", "0").getIntValue("orderId");
	}

	private static int state(int from, int order) {
		// The inviter's list is scanned for the order id; a missing order fails the test instead
		// of returning a state.
		for (Object o : call("orderServlet", "invite_id", "" + from).getJSONArray("inviteds")) {
			if (((JSONObject) o).getIntValue("order_id") == order) {
				return ((JSONObject) o).getIntValue("state");
			}
		}
		throw new AssertionError("no order " + order);
	}

	/** Taps the first row of a records page and opens the order it leads to. */
	private UserInfoActivity openFirst(Find_YaoyueActivity records, Class<? extends Fragment> cls) {
		ListView list = ((PullToRefreshListView) page(records, cls).findViewById(R.id.findattention_recyclerview))
				.getRefreshableView();
		// Child 0 is the list's header, so the first row appears as child 1 and is clicked at
		// position 1.
		waitFor("the records", () -> rows(list) > 0 && list.getChildCount() > 1);
		list.performItemClick(list.getChildAt(1), 1, 1);
		UserInfoActivity order = next(UserInfoActivity.class);
		// The order screen shows 用户 plus the last four digits of the other user's 11-digit phone.
		waitFor("the order", () -> texts(order).contains("用户" + otherPhone.substring(7)));
		return order;
	}

	@Test
	public void receivedAndSentInvitationsAreListedAndTheirOrdersMoveOn() {
		activitys.MainActivity tabs = twoUsers("13900000301", "13900000302");
		// A refused invitation is made first, so the received page shows 已拒绝 while its first row,
		// the one opened, is expected to be a new invitation.
		call("orderStateChangeServlet", "order_id", "" + invite(other, me), "order_state", "8"); // refused
		int received = invite(other, me), sent = invite(me, other);
		tabs.findViewById(R.id.main_tab_mojie).performClick();
		idle();
		assertTrue(texts(tabs.findViewById(R.id.mainfind_yaoyuejilu)).contains("邀约记录"));
		tabs.findViewById(R.id.mainfind_yaoyuejilu).performClick();
		Find_YaoyueActivity records = next(Find_YaoyueActivity.class);
		// the received and the sent pages load at once, so their requests arrive in either order
		waitFor("the received list", () -> requests("orderServlet").stream()
				.anyMatch(r -> String.valueOf(me).equals(r.params.get("invited_id"))));

		View receivedList = page(records, FindFragment_Yaoyue1.class);
		waitFor("the refused one's state", () -> find(receivedList, "已拒绝") != null);
		UserInfoActivity order = openFirst(records, FindFragment_Yaoyue1.class);
		waitFor("its state", () -> texts(order).contains("状态：新邀约"));
		tap(order, "接受邀约");
		tap(dialog(), "确定");
		// Accepting moves the order to state 2 and the screen to its next step.
		waitFor("accepted", () -> state(other, received) == 2);
		waitFor("the next step", () -> texts(order).contains("完成拍摄，去收款"));

		tap(records, "发起的邀约");
		UserInfoActivity mine = openFirst(records, FindFragment_Yaoyue2.class);
		waitFor("its state", () -> texts(mine).contains("状态：待确认"));
		tap(mine, "取消邀约");
		tap(dialog(), "确定");
		// Cancelling a sent invitation moves it to state 6.
		waitFor("cancelled", () -> state(me, sent) == 6);
	}

	/** The order screen as the sent records open it, for an order the invited user has finished (state 3). */
	private UserInfoActivity finishedOrder(int order) {
		// The order passes through accepted to finished, as the invited user would move it.
		call("orderStateChangeServlet", "order_id", "" + order, "order_state", "2");
		call("orderStateChangeServlet", "order_id", "" + order, "order_state", "3");
		// The extras are those the sent page passes: inviteFlag 1 for the inviter's side and
		// pay_now 0.
		UserInfoActivity screen = show(UserInfoActivity.class, new Intent(app, UserInfoActivity.class)
				.putExtra("invitedId", order).putExtra("inviteFlag", 1).putExtra("pay_now", 0).putExtra("userid", other));
		waitFor("its state", () -> texts(screen).contains("确认付款"));
		// Confirming payment makes 去评价 appear, and tapping it opens the Comment screen the tests
		// take next.
		tap(screen, "确认付款");
		tap(dialog(), "确定");
		waitFor("paid", () -> texts(screen).contains("去评价"));
		tap(screen, "去评价");
		return screen;
	}

	@Test
	public void theInviterRatesTheInvitedUserAndTheOrderCompletes() {
		twoUsers("13900000311", "13900000312");
		int order = invite(me, other);
		finishedOrder(order);
		Comment comment = next(Comment.class);
		// The comment screen loads the invited user's order detail before the rating is set.
		waitFor("the invited user", () -> !requests("orderDetailServlet").isEmpty());
		((RatingBar) comment.findViewById(R.id.commentratingbar1)).setRating(4);
		type(comment, R.id.commentedittext, "很专业");
		tap(comment, "提交");
		tap(dialog(), "确定");
		// The comment completes the order as state 7.
		waitFor("completed", () -> state(me, order) == 7);
		assertEquals("评论成功", toast());
		assertTrue(comment.isFinishing());
		java.util.Map<String, String> sent = requests("orderCommentServlet").get(0).params;
		assertEquals(String.valueOf(other), sent.get("user_id"));
		// A rating of 4 is sent as the float text 4.0, and the user's score becomes 4.0.
		assertEquals("4.0", sent.get("grade"));
		assertEquals("很专业", sent.get("content"));
		assertEquals(4.0, call("personInfoMBServlet", "userid", "" + other, "my_id", "" + me).getJSONObject("user")
				.getJSONObject("userInfo").getDoubleValue("commentScore"), 0.001);
	}

	@Test
	public void aCommentIsSentOnlyWhenConfirmedAndARefusalShowsFailure() {
		twoUsers("13900000321", "13900000322");
		int order = invite(me, other);
		finishedOrder(order);
		Comment comment = next(Comment.class);
		tap(comment, "提交");
		// Cancelling the confirm dialog sends no comment.
		tap(dialog(), "取消");
		assertTrue(requests("orderCommentServlet").isEmpty());
		// A comment sent straight to the server first makes the screen's own submit fail, and the
		// order stays at 5, paid but not completed.
		call("orderCommentServlet", "user_id", "" + other, "order_id", "" + order, "grade", "5", "content", "");
		tap(comment, "提交");
		tap(dialog(), "确定");
		toast("提交失败");
		assertEquals(5, state(me, order));
	}
}
