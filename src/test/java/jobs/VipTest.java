/*
 * Buys a VIP plan with cash from the wallet, first along the path a person takes from the tab
 * host's user tab down to Buyvip. Then every refusal is covered: no pay password, an empty or
 * wrong one, and too little money. Direct server calls that must not grant VIP or move money are
 * checked too. pay is the shared step: it taps pay, types into the latest dialog and confirms.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.example.activitys.Buyvip;
import com.example.activitys.Isvip;
import com.example.activitys.Uservip;
import com.example.activitys.Vippower;

import activitys.SetPayActivity;
import activitys.ZhifubaoXianjin_PayActivity;
import fragments.MainFragment_USER;
import my.test.models_app.R;
import tools.MD5Util;
import tools.Utils;

/** A VIP plan bought from the cash wallet with the pay password. */
public class VipTest extends JobTest {

	@Test
	public void myPageBuysAVipPlanFromTheWallet() {
		int me = signIn("13900000001", "secret1", 1);
		// The user has a pay password and 50 in cash before the app starts, so Buyvip shows "现金余额
		// 50.0元" once the wallet reply arrives.
		payPassword(me, "123456");
		server.creditFromOutside(me, 50);
		activitys.MainActivity tabs = startApp();
		tabs.findViewById(R.id.main_tab_user).performClick();
		// The user page loads through HomeMeNext1Servlet. Its view is only used once the fragment
		// is resumed.
		waitFor("my page", () -> requests("HomeMeNext1Servlet").size() == 1 && MainFragment_USER.Instances().isResumed());
		View page = MainFragment_USER.Instances().getView();
		page.findViewById(R.id.vip).performClick();
		Uservip vip = next(Uservip.class);
		vip.findViewById(R.id.vipmore1).performClick();
		next(Vippower.class);
		vip.findViewById(R.id.btnvip).performClick();
		next(Isvip.class).findViewById(R.id.linear2).performClick();
		Buyvip buy = next(Buyvip.class);
		TextView balance = (TextView) buy.findViewById(R.id.buyvip_balance);
		waitFor("my balance", () -> balance.getText().toString().equals("现金余额 50.0元"));

		pay(buy, "123456");
		waitFor("the purchase", buy::isFinishing);
		assertEquals("开通VIP成功啦", toast());
		// The chosen plan takes 50 - 20 = 30 from the cash. The server then reports vip 1 and
		// lists the bill first.
		assertEquals(20.0, wallet(me).getDoubleValue("balance"), 0);
		assertEquals(1, call("loginServlet", "usercode", "13900000001", "password", MD5Util.MD5("secret1"))
				.getJSONObject("result").getIntValue("vip"));
		assertEquals("开通VIP", call("billListServlet", "user_id", "" + me, "type", "1").getJSONArray("pays")
				.getJSONObject(0).getString("billType"));

		// Resuming the tab host reloads the user page, which then shows the VIP mark.
		resume(tabs);
		waitFor("my page as a VIP", () -> page.findViewById(R.id.mevippower).getVisibility() == View.VISIBLE);
	}

	@Test
	public void noVipWithoutPayPasswordRightPasswordAndMoney() {
		int me = signIn("13900000002", "secret2", 1);
		Buyvip buy = show(Buyvip.class, new Intent(app, Buyvip.class).putExtra("money", 12));
		// Without a pay password the server is still asked, and it answers with a dialog offering
		// to set one. Its left button opens SetPayActivity.
		pay(buy, "123456");
		waitFor("the refusal", () -> requests("rechargeServlet").size() == 1
				&& texts(dialog()).contains("您还没设置支付密码，是否现在就去设置?"));
		dialog().findViewById(R.id.simple_leftCommit).performClick();
		started(SetPayActivity.class);

		payPassword(me, "123456");
		// An empty password is refused on the device and leaves the dialog open, which pay's check
		// allows, so it is dismissed by hand.
		pay(buy, "");
		assertEquals("请输入支付密码", toast());
		ShadowDialog.getLatestDialog().dismiss();
		pay(buy, "654321");
		toast("支付密码好像错了呢");
		pay(buy, "123456");
		// A right password with no cash leads to the offer to top up.
		waitFor("no money", () -> texts(dialog()).contains("余额不足,是否现在就去充值?"));
		dialog().findViewById(R.id.simple_leftCommit).performClick();
		started(ZhifubaoXianjin_PayActivity.class);

		// With 200 in cash, two crafted requests are refused: one signed for 1 and one unsigned
		// for 12. The grade stays 0 and the cash stays at 200.
		server.creditFromOutside(me, 200);
		String sign = Utils.sign1("" + me), pwd = MD5Util.MD5("123456");
		assertEquals(0, call("rechargeServlet", "user_id", "" + me, "sign", sign, "type", "30", "money", "1",
				"pay_pwd", pwd).getIntValue("status"));
		assertEquals(0, call("rechargeServlet", "user_id", "" + me, "type", "30", "money", "12", "pay_pwd", pwd)
				.getIntValue("status"));
		assertEquals(0, call("personInfoServlet", "userid", "" + me).getJSONObject("user").getJSONObject("userInfo")
				.getIntValue("vipGrade"));
		assertEquals(200.0, wallet(me).getDoubleValue("balance"), 0);
	}

	/** Taps 立即支付 and answers the pay-password dialog. */
	private static void pay(Buyvip buy, String password) {
		buy.findViewById(R.id.buyvip_pay).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		typeInDialog(password);
		dialog.findViewById(R.id.simple_leftCommit).performClick();
		// An empty password keeps the dialog up for another try. Any other password must close it.
		assertTrue(password.isEmpty() || !dialog.isShowing());
	}
}
