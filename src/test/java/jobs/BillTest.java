package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;

import com.example.activitys.Bill;
import com.example.activitys.Billintochild;
import com.example.fragments.AlipayFragment;
import com.example.fragments.BaozjFragment;
import com.example.fragments.Fragmentbzj;
import my.test.models_app.R;
import stubserver.StubServer;
import tools.MD5Util;
import tools.Utils;

/** J55 bills: the cash, coin and deposit lists, the cash filter, a bill's detail and its appeal. */
public class BillTest extends WalletBase {

	private static View list(Bill bill, Class<? extends Fragment> tab) {
		for (Fragment f : bill.getSupportFragmentManager().getFragments()) {
			if (f.getClass() == tab) {
				return f.getView();
			}
		}
		throw new AssertionError(tab + " not shown");
	}

	/** The row of the list that shows the text. */
	private static View row(View list, String text) {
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
		String sign = Utils.sign1("" + id);
		call("rechargeServlet", "user_id", "" + id, "sign", sign, "type", "20", "money", "10", "magic_bean", "100",
				"pay_pwd", MD5Util.MD5(PAY));
		call("rechargeServlet", "user_id", "" + id, "sign", sign, "type", "02", "money", "1000");
		Bill bill = show(Bill.class, new Intent(app, Bill.class));
		View cash = list(bill, AlipayFragment.class);
		row(cash, "+1100.0元");
		assertTrue(texts(cash).containsAll(java.util.Arrays.asList("充值", "购买模豆", "-10.0元", "冻结保证金", "-1000.0元")));
		row(list(bill, BaozjFragment.class), "+100.0颗");
		tap(row(list(bill, Fragmentbzj.class), "+1000.0元"));
		assertEquals(3, shadowOf(app).getNextStartedActivity().getIntExtra("iii", 0));

		tap(bill, R.id.billshanxuan);
		GridView grid = (GridView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popgridview);
		grid.performItemClick(null, 7, 7); // 充值
		assertEquals("充值", text(bill, R.id.billshanxuantext));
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
}
