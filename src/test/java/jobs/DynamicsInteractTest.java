/*
 * Tests the actions on a row of the nearby dynamics feed: praise, comments and replies, rewards
 * with and without the pay password, the rewarder and viewer lists, and deleting one's own
 * dynamic. Each case first sets up users and dynamics on the server, so the feed's first load
 * already holds them. It then taps views in row 0 or 1 and waits for the matching request count.
 * Results are checked three ways: the row's counters, the recorded request parameters, and a fresh
 * read of the dynamic or wallet from the server.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import activitys.DynamicDashangList;
import activitys.PageViewGridActivity;
import activitys.SetPayActivity;
import activitys.ZhifubaoXianjin_PayActivity;
import my.test.models_app.R;
import tools.MD5Util;

/** Like, comments, reward, rewarders, viewers, delete, on the nearby feed's rows. */
public class DynamicsInteractTest extends DynamicsBase {
	/**
	 * Ids of the signed-in user, the other user and the other user's dynamic. Each test sets them
	 * before dynamic() or the assertions read them.
	 */
	int a, b, d;

	/** User b has published dynamic d; this device is signed in as a and shows the dynamics tab. */
	private void bPublishedASees() {
		// b must publish before a signs in and the tab opens, so the first feed load already holds
		// d in row 0.
		b = register("13800000002", "123456", 1);
		d = publish(b, "新作品", "上海市");
		a = signIn("13800000001", "123456", 2);
		dynTab();
	}

	/**
	 * Looks row 0 up again on each call, since the feed rebuilds its rows after each reload.
	 */
	private static View first(int id) {
		return row(around().getPullToRefreshListView(), 0).findViewById(id);
	}

	private static String shown(int id) {
		return ((TextView) first(id)).getText().toString();
	}

	/**
	 * Reads the dynamic back from the server as a, to check state the row does not show, such as
	 * praised.
	 */
	private JSONObject dynamic() {
		return call("dynamicDetailServlet", "user_id", "" + a, "dynamic_id", "" + d).getJSONObject("dynamic");
	}

	/** The heart praises, and a second tap takes the praise back. */
	@Test
	public void likeAndUnlike() {
		bPublishedASees();
		first(R.id.dongtaiquan_atts).performClick();
		// The recorded request count shows when the tap's request has gone out; settle then lets
		// the reply update the row.
		waitFor("the praise", () -> requests("praiseViewServlet").size() == 1);
		settle();
		assertEquals("yes", requests("praiseViewServlet").get(0).params.get("tag"));
		assertEquals("1", shown(R.id.dongtaiquan_attsTextView));
		assertTrue(dynamic().getBooleanValue("praised"));

		first(R.id.dongtaiquan_atts).performClick();
		waitFor("the unpraise", () -> requests("praiseViewServlet").size() == 2);
		settle();
		assertEquals("no", requests("praiseViewServlet").get(1).params.get("tag"));
		assertEquals("0", shown(R.id.dongtaiquan_attsTextView));
		assertEquals(0, dynamic().getIntValue("praise"));
	}

	/**
	 * i counts the lines laid out in row 0's inner comment list.
	 */
	private static View commentLine(int i) {
		return ((ListView) first(R.id.dongtaiquan_commentListView)).getChildAt(i).findViewById(R.id.dongtaiquan_comment);
	}

	/** Comment (spaces dropped), reply to another's comment, delete my own, copy a dynamic's text. */
	@Test
	public void commentReplyDeleteCopy() {
		b = register("13800000002", "123456", 1);
		d = publish(b, "新作品", "上海市");
		// This setup call is also recorded, so a's comment, reply and delete below are requests 2,
		// 3 and 4.
		call("dynamicMsgServlet", "tag", "add", "share_id", "" + d, "first_id", "" + b, "last_id", "" + b,
				"comment_content", "沙发", "flag", "0");
		a = signIn("13800000001", "123456", 2);
		dynTab();
		first(R.id.dongtaiquan_comment).performClick();
		// An empty comment is refused before any request.
		enter("");
		assertEquals("评论输入为空", toast());
		enter(" 不错 哦 ");
		waitFor("the comment", () -> requests("dynamicMsgServlet").size() == 2);
		settle();
		assertEquals("不错哦", requests("dynamicMsgServlet").get(1).params.get("comment_content"));
		assertEquals("2", shown(R.id.dongtaiquan_commentTextView));
		assertTrue(((TextView) commentLine(1)).getText().toString().endsWith("不错哦"));

		commentLine(0).performClick(); // b's comment: a reply
		enter("谢谢");
		waitFor("the reply", () -> requests("dynamicMsgServlet").size() == 3);
		settle();
		// The reply is the third entry, after 沙发 and 不错哦. Its flag is 1, where the plain comment
		// was sent with 0, and its lastId is b.
		JSONObject reply = dynamic().getJSONArray("sharereply").getJSONObject(2);
		assertEquals(1, reply.getIntValue("flag"));
		assertEquals(b, reply.getIntValue("lastId"));
		assertEquals("回复成功", toast());

		commentLine(1).performClick(); // my own comment: delete
		choose(0);
		waitFor("the delete", () -> requests("dynamicMsgServlet").size() == 4);
		settle();
		assertEquals("留言已删除", toast());
		// Deleting 不错哦 leaves 沙发 and 谢谢, so the reply moves to index 1.
		assertEquals(2, dynamic().getJSONArray("sharereply").size());
		assertEquals("谢谢", dynamic().getJSONArray("sharereply").getJSONObject(1).getString("replyContent"));

		// A long press offers a list whose first entry copies the dynamic's text to the clipboard.
		first(R.id.dongtaiquan_content).performLongClick();
		choose(0);
		ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("新作品", clip.getPrimaryClip().getItemAt(0).getText().toString());
	}

	/** Opens the reward dialog on the first row, types the amount and taps its commit. */
	private static void reward(String money) {
		first(R.id.dongtaiquan_dashang).performClick();
		// The reward box is taken as the latest AlertDialog, so this must run right after the tap
		// that opens it.
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) box.findViewById(R.id.dashang_money)).setText(money);
		box.findViewById(R.id.dashangcommit).performClick();
	}

	/** Up to 1 元 goes without the pay password, above it with the right one; the money moves to the author. */
	@Test
	public void rewardADynamic() {
		bPublishedASees();
		server.creditFromOutside(a, 10);
		payPassword(a, "123456");
		// 0.5 is at most 1 yuan, so no password dialog appears and the request carries no pay_pwd.
		reward("0.5");
		waitFor("the small reward", () -> requests("RewardServlet").size() == 1);
		settle();
		assertEquals("打赏成功", toast());
		assertTrue(!requests("RewardServlet").get(0).params.containsKey("pay_pwd"));
		// The counter shows the number of rewards, not their sum.
		assertEquals("1", shown(R.id.dongtaiquan_dashangText));

		reward("5");
		// 5 yuan needs the pay password, which is sent as its MD5.
		enter("123456");
		waitFor("the large reward", () -> requests("RewardServlet").size() == 2);
		settle();
		assertEquals(MD5Util.MD5("123456"), requests("RewardServlet").get(1).params.get("pay_pwd"));
		assertEquals("2", shown(R.id.dongtaiquan_dashangText));
		// a: 10 − 0.5 − 5 = 4.5. b, who started with nothing: 0.5 + 5 = 5.5.
		assertEquals(4.5, wallet(a).getDoubleValue("balance"), 0.001);
		assertEquals(5.5, wallet(b).getDoubleValue("balance"), 0.001);
	}

	/** The reward's checks: empty, zero and over-200 amounts, an empty, missing or wrong pay password, too little money. */
	@Test
	public void rewardRefusals() {
		bPublishedASees();
		// Empty, zero and 300 yuan are each refused on the device with a toast, before any
		// request.
		reward("");
		assertEquals("打赏不能为空", toast());
		reward("0");
		assertEquals("打赏不能为0元", toast());
		reward("300");
		assertEquals("打赏不大于200元", toast());
		reward("5");
		enter("");
		assertEquals("请输入支付密码", toast());
		// a has no pay password yet, so the server refuses this first request and the dialog
		// offers 马上设置.
		enter("123456");
		waitFor("no pay password", () -> requests("RewardServlet").size() == 1);
		settle();
		dialog().findViewById(R.id.simple_leftCommit).performClick(); // 马上设置
		next(SetPayActivity.class);

		payPassword(a, "123456");
		reward("5");
		enter("000000");
		waitFor("a wrong pay password", () -> requests("RewardServlet").size() == 2);
		settle();
		assertEquals("密码错误", toast());

		// a was never credited, so even 0.5 yuan, which needs no password, fails for lack of
		// money.
		reward("0.5");
		waitFor("too little money", () -> requests("RewardServlet").size() == 3);
		settle();
		dialog().findViewById(R.id.simple_leftCommit).performClick(); // 马上充值
		next(ZhifubaoXianjin_PayActivity.class);
		// No reward went through: the counter stays 0 and b received nothing.
		assertEquals("0", shown(R.id.dongtaiquan_dashangText));
		assertEquals(0, wallet(b).getDoubleValue("balance"), 0.001);
	}

	/** On my own dynamic the reward icon lists who rewarded it. */
	@Test
	public void rewardersOfMyDynamic() {
		b = register("13800000002", "123456", 1);
		a = signIn("13800000001", "123456", 2);
		d = publish(a, "我的作品", "上海市");
		// b rewards a's dynamic on the server before the tab opens, so the first load already
		// shows a count of 1.
		server.creditFromOutside(b, 1);
		call("RewardServlet", "user_id", "" + b, "sign", MD5Util.MD5("" + b), "money", "0.8", "dynamic_id", "" + d, "rewarded_id", "" + a);
		dynTab();
		assertEquals("1", shown(R.id.dongtaiquan_dashangText));
		first(R.id.dongtaiquan_dashang).performClick();
		DynamicDashangList list = next(DynamicDashangList.class);
		waitFor("the rewarders", () -> requests("RewardListServlet").size() == 1);
		settle();
		assertEquals("" + d, requests("RewardListServlet").get(0).params.get("dynamic_id"));
		List<String> shown = texts(list);
		// 用户 plus the phone from index 7: 13800000002 gives 用户0002.
		assertTrue(shown.toString(), shown.contains("用户0002") && shown.contains("打赏了0.8元"));
	}

	/** A dynamic nobody rewarded shows the 无人打赏 picture. */
	@Test
	public void noRewardersOfMyDynamic() {
		a = signIn("13800000001", "123456", 2);
		d = publish(a, "我的作品", "上海市");
		// Opened straight with the dynamic's id, on which no reward was ever made.
		DynamicDashangList list = show(DynamicDashangList.class, new Intent(app, DynamicDashangList.class).putExtra("dynamic_id", d));
		waitFor("the rewarders", () -> requests("RewardListServlet").size() == 1);
		settle();
		View empty = ((PullToRefreshListView) list.findViewById(R.id.dynamicNewListView)).getRefreshableView().getEmptyView();
		// With no rows the list shows its empty view, and that view holds the 无人打赏 picture.
		assertEquals(R.id.meiyourendashang, empty.getId());
		assertEquals(R.drawable.meiyoudashang_ui, picture(empty.findViewById(R.id.meiyourendashang1)));
	}

	/** Only VIPs and the owner see a dynamic's viewers; opening the author's page counts a view. */
	@Test
	public void viewersOfADynamic() {
		b = register("13800000002", "123456", 1);
		d = publish(b, "新作品", "上海市");
		a = signIn("13800000001", "123456", 2);
		int mine = publish(a, "我的作品", "上海市");
		// b views a's dynamic on the server. That call is request 1, so the tap on b's name below
		// makes request 2.
		call("dynamicViewNumServlet", "user_id", "" + b, "dynamic_id", "" + mine);
		dynTab();
		// a's own dynamic, published last, is row 0, and b's is row 1.
		View bRow = row(around().getPullToRefreshListView(), 1);
		bRow.findViewById(R.id.dongtaiquan_liulan).performClick();
		// a is neither a VIP nor the owner of this row, so the viewers stay hidden.
		assertEquals("只有vip用户和动态主人才能查看浏览记录哟", toast());
		// Opening b's page from the name counts one view of d and starts a page with user_id b.
		bRow.findViewById(R.id.dongtaiquan_name).performClick();
		waitFor("the view", () -> requests("dynamicViewNumServlet").size() == 2);
		assertEquals("1", text(bRow, R.id.dongtaiquan_liulanTextView));
		assertEquals(b, shadowOf(app).getNextStartedActivity().getIntExtra("user_id", 0));
		assertEquals(1, call("dynamicDetailServlet", "user_id", "" + b, "dynamic_id", "" + d).getJSONObject("dynamic").getIntValue("number"));

		// On a's own row the viewers open as a grid, which lists b from the earlier view.
		first(R.id.dongtaiquan_liulan).performClick();
		PageViewGridActivity grid = next(PageViewGridActivity.class);
		waitFor("the viewers", () -> requests("viewsCheckServlet").size() == 1);
		settle();
		assertTrue(texts(grid).contains("用户0002"));
		((GridView) grid.findViewById(R.id.pageView_gridView)).getChildAt(0).findViewById(R.id.pageView_roundAngleImageViewHead).performClick();
		assertEquals(b, next(com.ralvevex.mojie.MainActivity.class).getIntent().getIntExtra("userid", 0));
	}

	/** My own dynamic has 删除; confirmed, it leaves the feed and the server. Others' rows have none. */
	@Test
	public void deleteMyDynamic() {
		b = register("13800000002", "123456", 1);
		d = publish(b, "新作品", "上海市");
		a = signIn("13800000001", "123456", 2);
		int mine = publish(a, "我的作品", "上海市");
		dynTab();
		// Only a's own row, row 0, shows 删除.
		assertEquals(View.GONE, row(around().getPullToRefreshListView(), 1).findViewById(R.id.dongtaiquan_delete).getVisibility());
		first(R.id.dongtaiquan_delete).performClick();
		dialog().findViewById(R.id.simple_leftCommit).performClick();
		waitFor("the delete", () -> requests("deleteDynamicServlet").size() == 1);
		settle();
		assertEquals("" + mine, requests("deleteDynamicServlet").get(0).params.get("dynamic_id"));
		assertEquals(0, call("dynamicDetailServlet", "user_id", "" + a, "dynamic_id", "" + mine).getIntValue("status"));
		// With a's dynamic gone, b's 新作品 moves up to row 0.
		assertEquals("新作品", shown(R.id.dongtaiquan_content));
	}
}
