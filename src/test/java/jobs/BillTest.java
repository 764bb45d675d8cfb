/*
 * Drives the Bill screen's three pager pages against a stub server, checking both what the lists
 * show and the parameters the app sends. The first test seeds a recharge and a coin purchase and
 * checks each page. It then filters the cash list, opens one bill's detail and files an appeal.
 * The second test seeds 25 credits and checks paging by ten through pull gestures. Helpers find a
 * row's root view, pick a filter cell from the popup grid, and drag a list until a request goes
 * out, advancing the main looper one frame at a time.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;

import com.example.activitys.Bill;
import com.example.activitys.Billintochild;
import com.example.fragments.AlipayFragment;
import com.example.fragments.BaozjFragment;
import com.example.fragments.Fragmentbzj;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import my.test.models_app.R;
import stubserver.StubServer;
import tools.Utils;

/** Bills: the cash, coin and deposit lists, the cash filter, a bill's detail and its appeal. */
public class BillTest extends WalletBase {

	/** The row of the list that shows the text. */
	private static View row(View list, String text) {
		// Waits for the text, then climbs parents to the view with id billboth, which callers tap
		// or search. The text must sit inside such a row, or the climb runs past the top of the
		// view tree.
		waitFor(text, () -> find(list, text) != null);
		View row = find(list, text);
		while (row.getId() != R.id.billboth) {
			row = (View) row.getParent();
		}
		return row;
	}

	@Test
	public void billsListEachLedgerFilterCashAndOpenADetailToAppeal() {
		int id = user("13800000061", 1100, PAY);
		coins(id, 100);
		call("rechargeServlet", "user_id", "" + id, "sign", Utils.sign1("" + id), "type", "02", "money", "1000");
		Bill bill = show(Bill.class, new Intent(app, Bill.class));
		View cash = page(bill, AlipayFragment.class);
		row(cash, "+1100.0元");
		assertTrue(texts(cash).containsAll(java.util.Arrays.asList("充值", "购买模豆", "-10.0元", "冻结保证金", "-1000.0元")));
		row(page(bill, BaozjFragment.class), "+100.0颗");
		tap(row(page(bill, Fragmentbzj.class), "+1000.0元"));
		// Tapping the deposit row starts an activity whose iii extra is 3. Because the default is
		// 0, a missing extra fails the check.
		assertEquals(3, shadowOf(app).getNextStartedActivity().getIntExtra("iii", 0));

		filter(bill, 7); // 充值
		assertEquals("充值", text(bill, R.id.billshanxuantext));
		// The grid cell index is sent as the type parameter, so choosing cell 7 must show up as
		// "7" in the billSortServlet request.
		waitFor("filter", () -> !requests("billSortServlet").isEmpty());
		StubServer.Request sort = requests("billSortServlet").get(0);
		assertEquals("7", sort.params.get("type"));
		waitFor("filtered", () -> find(cash, "购买模豆") == null);
		tap(row(cash, "充值"));

		Billintochild detail = next(Billintochild.class);
		shows(detail, R.id.xiangxishuju, "1100.00");
		assertEquals("元", text(detail, R.id.danwei_bill));
		assertEquals("已完成", text(detail, R.id.zhuangtai));
		assertEquals("零钱", text(detail, R.id.billchildwhatinto));
		String order = text(detail, R.id.billchildidnumber);
		assertTrue(order, order.matches("\\d{14}"));

		tap(detail, R.id.topView_rightLayout);
		// Whitespace-only text is rejected with a toast and no appeal request. The second entry
		// shows that inner spaces are removed before sending. Its order_id must equal the bill_id
		// the detail screen requested.
		typeInDialog("  ");
		answer("申诉", "确定");
		toast("请详细描述您遇到的问题");
		assertTrue(requests("appealServlet").isEmpty());
		typeInDialog("金额 不对");
		answer("申诉", "确定");
		waitFor("appeal", () -> !requests("appealServlet").isEmpty());
		StubServer.Request appeal = requests("appealServlet").get(0);
		assertEquals("4", appeal.params.get("type"));
		assertEquals("金额不对", appeal.params.get("content"));
		assertEquals(requests("billDetailServlet").get(0).params.get("bill_id"), appeal.params.get("order_id"));
	}

	/** Chooses the cell of the cash filter's grid (Bill's models: 0 全部, 7 充值, 8 提现). */
	private void filter(Bill bill, int cell) {
		tap(bill, R.id.billshanxuan);
		GridView grid = (GridView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popgridview);
		// Clicks with a null view and passes the cell as both the position and the id.
		grid.performItemClick(null, cell, cell);
	}

	/** A finger drags the list down (at its top: refresh) or up (at its end: next page) until it asks for a page. */
	private void pull(PullToRefreshListView bills, boolean down) {
		float x = bills.getWidth() / 2, h = bills.getHeight();
		int asked = server.requests().size();
		// Stops as soon as any server request is recorded, not only a page request. Each try drags
		// between 10% and 90% of the list height, then runs 20 frames.
		for (int tries = 0; tries < 5 && server.requests().size() == asked; tries++) {
			drag(bills, x, h * (down ? 0.1f : 0.9f), x, h * (down ? 0.9f : 0.1f));
			frames(20);
		}
	}

	private static void frames(int n) {
		for (int i = 0; i < n; i++) {
			// Each step advances the looper clock by 16 ms, about one frame, so that scroll and
			// refresh work posted with delays gets to run. The 20 steps called per try cover 320
			// ms.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	@Test
	public void cashBillsPageByTenAndARefreshPagesFromTheStartAgain() {
		int id = user("13800000062", 0, null);
		// Credits of 1 to 25 more than fill two pages of ten, so one pull up loads page 2 and the
		// list grows to 20 rows.
		for (int i = 1; i <= 25; i++) {
			server.creditFromOutside(id, i);
		}
		Bill bill = show(Bill.class, new Intent(app, Bill.class));
		PullToRefreshListView cash = (PullToRefreshListView) page(bill, AlipayFragment.class).findViewById(R.id.billlistview);
		ListView list = cash.getRefreshableView();
		waitFor("page 1", () -> rows(list) == 10);
		pull(cash, false);

		waitFor("page 2", () -> rows(list) == 20);
		pull(cash, true);
		waitFor("page 1 again", () -> rows(list) == 10);
		pull(cash, false);
		List<StubServer.Request> pages = requests("billListServlet");
		// After the refresh, the next load asks for page_index 2, not 3, so a refresh restarts the
		// page count.
		assertEquals("2", pages.get(pages.size() - 1).params.get("page_index"));
		waitFor("page 2 again", () -> rows(list) == 20);

		filter(bill, 8); // 提现: none, so no next page
		waitFor("no withdrawals", () -> rows(list) == 0);
		filter(bill, 0); // 全部: a full page again, and a next one
		waitFor("all", () -> rows(list) == 10);
		pull(cash, false);
		pages = requests("billSortServlet");
		// With a filter chosen, paging goes through billSortServlet. Choosing 全部 again restarts
		// the count, so the next pull asks for page 2 there as well.
		assertEquals("2", pages.get(pages.size() - 1).params.get("page_index"));
		waitFor("all, page 2", () -> rows(list) == 20);
	}
}
