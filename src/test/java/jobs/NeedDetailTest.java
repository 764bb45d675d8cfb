/*
 * Robolectric tests of the need detail screen: its fields and applicant count, the expanding
 * remark, message paging, signing up with platform payment and cancelling, the refusals for
 * guests, hired applicants and past needs, and posting a message. Each test first calls
 * publishNeed, which registers a host and publishes a need with a five-line remark. detail then
 * opens the screen for that need and waits until its title appears. Server state is seeded and
 * checked through call, and the requests the screen sent are read back by servlet name.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.junit.Test;

import activitys.NeedDetailActivity;
import adapters.NeedDetail_msgAdapter;
import models.MarketMsg;
import my.test.models_app.R;

/** The detail of a need and its messages, applying and cancelling, leaving a message. */
public class NeedDetailTest extends NeedJobs {
	/**
	 * Both ids are set by publishNeed, which every test calls before detail.
	 */
	private int host, need;

	private NeedDetailActivity detail() {
		NeedDetailActivity d = show(NeedDetailActivity.class,
				new Intent(app, NeedDetailActivity.class).putExtra("market_id", need));
		waitFor("the need", () -> texts(d).contains("车展模特"));
		return d;
	}

	private void publishNeed() {
		host = register("13800000001", "pw1234", 1);
		need = publish(host, "车展模特", 1, 500, 2, "要求：\n身高一七零以上\n有车展经验\n自备高跟鞋\n准时到场");
	}

	private static List<MarketMsg> messages(ListView list) {
		// The list has a header, so its adapter is a HeaderViewListAdapter and the message adapter
		// must be unwrapped to reach its data.
		return ((NeedDetail_msgAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getDatas();
	}

	@Test
	public void detailShowsTheNeedItsApplicantsAndPagesOfMessages() {
		publishNeed();
		int fan = register("13800000003", "pw1234", 1);
		call("baoMyServlet", "user_id", "" + fan, "market_id", "" + need, "tags", "1", "pay_now", "0");
		// Six messages are seeded; the first page shows five, and the sixth comes only with
		// page_index 2.
		for (int i = 1; i <= 6; i++) {
			call("marketMsg", "user_id", "" + fan, "market_id", "" + need, "message", "留言" + i);
		}
		NeedDetailActivity d = detail();
		assertTrue(texts(d).containsAll(List.of("500元", "2小时", "2人", "上海市黄浦区人民广场", "1", "留言1")));
		TextView remark = (TextView) d.findViewById(R.id.needdetail_remark);
		// The long remark starts collapsed to three lines with an expand arrow; tapping the arrow
		// makes it taller.
		int collapsed = remark.getHeight();
		assertEquals(View.VISIBLE, d.findViewById(R.id.needdetail_remarkOpean).getVisibility());
		tap(d, R.id.needdetail_remarkOpean); // a long remark shows three lines and the arrow that expands it
		assertTrue(remark.getHeight() > collapsed);
		PullToRefreshListView ptr = (PullToRefreshListView) d.findViewById(R.id.needdetail_pulltorefreshView);
		ListView list = ptr.getRefreshableView();
		waitFor("five messages", () -> messages(list).size() == 5);

		// Drags up to ten times, stopping once the last row is visible.
		for (int i = 0; i < 10 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			drag(ptr, -0.5f); // scrolls down to the last message
		}
		// A further pull past the end loads the next page of messages.
		drag(ptr, -0.6f);
		waitFor("the next page", () -> messages(list).size() == 6);
		assertEquals("留言6", messages(list).get(5).getMsgContent());
		assertEquals("2", requests("flashMarketMsgServlet").get(0).params.get("page_index"));
		// Rows are looked up among the list's views, so the list is scrolled back to the top until
		// the first message's row is there.
		list.setSelection(0);
		waitFor("the top", () -> find(list, "留言1") != null);

		row(list, "留言1").findViewById(R.id.needdetailmsg_image).performClick();
		// A message's avatar opens the writer's page with their user id.
		assertEquals(fan, started(com.ralvevex.mojie.MainActivity.class).getIntExtra("userid", -1));
	}

	@Test
	public void applicantSignsUpForPlatformPaymentThenCancels() {
		publishNeed();
		int me = signIn("13800000004", "pw1234", 1);
		NeedDetailActivity d = detail();
		d.findViewById(R.id.needdetail_baomingImageView).performClick();
		// The host paid no deposit, so signing up first offers platform payment, which is sent as
		// pay_now 1 and stored as payNow 1.
		assertTrue(texts(dialog()).contains("对方未缴纳保证金，建议要求对方通过平台支付来保证自己的权益。"));
		tap(dialog(), "平台支付");
		toast("报名成功");
		assertEquals("1", requests("baoMyServlet").get(0).params.get("pay_now"));
		JSONArray applicants = call("bmMoreListServlet", "market_id", "" + need).getJSONArray("bmList");
		assertEquals(me, applicants.getJSONObject(0).getIntValue("userId"));
		assertEquals(1, applicants.getJSONObject(0).getIntValue("payNow"));
		assertTrue(texts(d).contains("1"));

		// Tapping again on a need already signed up for asks to cancel; confirming empties the
		// applicant list and the count shows 0.
		d.findViewById(R.id.needdetail_baomingImageView).performClick();
		assertTrue(texts(dialog()).contains("确定取消报名吗？"));
		tap(dialog(), "确定");
		toast("报名取消");
		assertTrue(call("bmMoreListServlet", "market_id", "" + need).getJSONArray("bmList").isEmpty());
		assertTrue(texts(d).contains("0"));
	}

	@Test
	public void signUpRefusesGuestsTheHiredAndPastNeeds() {
		publishNeed();
		NeedDetailActivity d = detail();
		// A guest gets the login prompt both for signing up and for leaving a message.
		d.findViewById(R.id.needdetail_baomingImageView).performClick();
		assertTrue(texts(dialog()).contains("您还没有登录，登录后才能使用哦"));
		d.findViewById(R.id.needdetail_liuyanImageView).performClick();
		assertTrue(texts(dialog()).contains("您还没有登录，登录后才能使用哦"));

		int me = signIn("13800000004", "pw1234", 1);
		call("baoMyServlet", "user_id", "" + me, "market_id", "" + need, "tags", "1", "pay_now", "0");
		// Once hired, the applicant cannot cancel.
		call("employServlet", "invited_id", "" + me, "market_id", "" + need, "flag", "1");
		d = detail();
		d.findViewById(R.id.needdetail_baomingImageView).performClick();
		assertEquals("对方已付款，无法取消报名", toast());

		// After pastDay the need counts as finished; neither tap sends a sign-up, so only the
		// seeded baoMyServlet call is recorded.
		pastDay(need);
		d = detail();
		d.findViewById(R.id.needdetail_baomingImageView).performClick();
		assertEquals("活动已完成", toast());
		assertEquals(1, requests("baoMyServlet").size());
	}

	@Test
	public void messageIsRefusedEmptyThenPostedAndItsAvatarOpensTheWriter() {
		publishNeed();
		int me = signIn("13800000004", "pw1234", 1);
		NeedDetailActivity d = detail();
		d.findViewById(R.id.needdetail_liuyanImageView).performClick();
		tap(dialog(), "确定");
		assertEquals("你输入的内容为空", toast());
		// The space is stripped before posting, so "周六有空" is what the server stores.
		typeInDialog("周六 有空");
		tap(dialog(), "确定");
		toast("留言成功");
		assertEquals("周六有空", requests("MarketMsg").get(0).params.get("message"));
		assertEquals("周六有空", call("marketDetailServlet", "user_id", "" + host, "market_id", "" + need)
				.getJSONObject("marketVo").getJSONArray("marketMsgs").getJSONObject(0).getString("msgContent"));

		ListView list = ((PullToRefreshListView) d.findViewById(R.id.needdetail_pulltorefreshView)).getRefreshableView();
		waitFor("the message shown", () -> find(list, "周六有空") != null);
		row(list, "周六有空").findViewById(R.id.needdetailmsg_image).performClick();
		assertEquals(me, shadowOf(app).getNextStartedActivity().getIntExtra("userid", -1));
	}
}
