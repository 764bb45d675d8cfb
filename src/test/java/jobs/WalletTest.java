package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;

import activitys.ForgetPayPasswordActivity;
import activitys.QianbaoMainUi;
import activitys.SetPayActivity;
import activitys.ZhifubaoXianjin_GetActivity;
import activitys.ZhifubaoXianjin_PayActivity;
import billing.AlipayStandIn;
import com.example.activitys.Accountset;
import com.example.activitys.BaozhengjinLq;
import com.example.activitys.Bill;
import com.example.activitys.Lq;
import com.example.activitys.ModouFirst;
import com.example.activitys.Renzheng;
import my.test.models_app.R;
import stubserver.StubServer;
import tools.MD5Util;
import tools.Utils;

/** Wallet hub, cash top-up, withdraw, deposit, pay password. */
public class WalletTest extends WalletBase {

	@Test
	public void meTabWalletOpensCashDepositCoinsAndBills() {
		activitys.MainActivity tabs = startApp(); // a guest is asked to sign in first
		tap(tabs, R.id.main_tab_user);
		tap(tabs, R.id.mainuser_qianbao);
		answer("您还没有登录，登录后才能使用哦", "取消");
		noneStarted();

		user("13800000049", 0, null); // signed in, as the prompt's login screen leaves the device
		tap(tabs, R.id.mainuser_qianbao);
		QianbaoMainUi hub = next(QianbaoMainUi.class);
		// The hub lists its rows, and each of the four rows opens its own screen.
		assertTrue(texts(hub).containsAll(
				java.util.Arrays.asList("钱包", "我的零钱", "保证金", "我的模豆", "我的账单")));
		tap(hub, R.id.mainfind_msg);
		started(Lq.class);
		tap(hub, R.id.mainfind_haoyou);
		started(BaozhengjinLq.class);
		tap(hub, R.id.mainfind_huodongjilu);
		started(ModouFirst.class);
		tap(hub, R.id.mainfind_yaoyuejilu);
		started(Bill.class);
	}

	@Test
	public void topUpStaysUnpaidUntilAlipayPaysThenTheCashShows() {
		int id = user("13800000050", 0, null);
		Lq lq = show(Lq.class, new Intent(app, Lq.class));
		// The cash appears once the server replies, so shows waits for the exact text.
		shows(lq, R.id.smallchange, "￥0.00元");
		tap(lq, R.id.chongzhi_apliy);
		ZhifubaoXianjin_PayActivity pay = next(ZhifubaoXianjin_PayActivity.class);
		shows(pay, R.id.chongzhi_balance, "可用余额0.0元");
		tap(pay, R.id.chongzhi_commit);
		toast("请输入充值金额");

		// Without AlipayStandIn.payNext the payment is left unfinished and the cash stays at 0.
		type(pay, R.id.chongzhi_money, "120.5");
		tap(pay, R.id.chongzhi_commit);
		toast("支付未完成");
		assertEquals(0, wallet(id).getDoubleValue("balance"), 0);

		// Only after payNext does the same submit succeed, close the screen and add 120.5. The
		// resumed Lq shows it with two decimals.
		AlipayStandIn.payNext();
		tap(pay, R.id.chongzhi_commit);
		toast("充值成功");
		assertTrue(pay.isFinishing());
		assertEquals(120.5, wallet(id).getDoubleValue("balance"), 0);
		resume(lq);
		shows(lq, R.id.smallchange, "￥120.50元");
	}

	private static void balanceShows(ZhifubaoXianjin_GetActivity get, String hint) {
		// This screen shows the available cash as the hint of the amount field, not as its text,
		// and only after the server replies.
		waitFor(hint, () -> hint.equals(((EditText) get.findViewById(R.id.zhifubao_tixianjinmoney)).getHint().toString()));
	}

	@Test
	public void withdrawToAlipayTakesTheCashAndShowsWhatIsLeft() {
		int id = user("13800000051", 800, PAY);
		// Withdrawal needs real-name verification, so it is done before the screen opens.
		realName(id);
		Lq lq = show(Lq.class, new Intent(app, Lq.class));
		shows(lq, R.id.smallchange, "￥800.00元");
		tap(lq, R.id.tixian);
		ZhifubaoXianjin_GetActivity get = next(ZhifubaoXianjin_GetActivity.class);
		balanceShows(get, "可用余额800.0元");
		type(get, R.id.zhifubao_tixianjinzhanghao, "zhangsan@alipay.example");
		type(get, R.id.zhifubao_tixianjinxiangming, "张三");
		type(get, R.id.zhifubao_tixianjinmoney, "600");
		type(get, R.id.zhifubao_tixianjinpassword, PAY);
		tap(get, R.id.zhifubaocommit);
		answer("是否确定提现？", "马上提现");
		toast("提现申请中");
		assertTrue(get.isFinishing());
		// 800 - 600 leaves 200. The first rechargeServlet request carries the Alipay account and
		// type "10".
		assertEquals(200, wallet(id).getDoubleValue("balance"), 0);
		StubServer.Request r = requests("rechargeServlet").get(0);
		assertEquals("zhangsan@alipay.example", r.params.get("user_alipay"));
		assertEquals("10", r.params.get("type"));
		resume(lq);
		shows(lq, R.id.smallchange, "￥200.00元");
	}

	@Test
	public void withdrawChecksTheFormTheBalanceAndThePayPassword() {
		int id = user("13800000052", 700, PAY);
		realName(id);
		ZhifubaoXianjin_GetActivity get = show(ZhifubaoXianjin_GetActivity.class,
				new Intent(app, ZhifubaoXianjin_GetActivity.class));
		balanceShows(get, "可用余额700.0元");
		type(get, R.id.zhifubao_tixianjinzhanghao, "zhangsan@alipay.example");
		type(get, R.id.zhifubao_tixianjinmoney, "600");
		type(get, R.id.zhifubao_tixianjinpassword, PAY);
		// The name field is still empty, so the form is refused before the amount is looked at.
		tap(get, R.id.zhifubaocommit);
		toast("请完善提现信息");
		type(get, R.id.zhifubao_tixianjinxiangming, "张三");
		// 499.99 is under the 500 minimum, and 700.01 is over the 700 in cash, which leads to the
		// offer to top up.
		type(get, R.id.zhifubao_tixianjinmoney, "499.99");
		tap(get, R.id.zhifubaocommit);
		toast("提现金额不小于500元");

		type(get, R.id.zhifubao_tixianjinmoney, "700.01");
		tap(get, R.id.zhifubaocommit);
		answer("余额不足，是否进行充值？", "马上充值");
		started(ZhifubaoXianjin_PayActivity.class);

		type(get, R.id.zhifubao_tixianjinmoney, "700");
		// A wrong pay password is refused only after the confirmation. The balance stays 700, and
		// this is still the only withdrawal request.
		type(get, R.id.zhifubao_tixianjinpassword, "000000");
		tap(get, R.id.zhifubaocommit);
		answer("是否确定提现？", "马上提现");
		toast("密码错误");
		assertEquals(700, wallet(id).getDoubleValue("balance"), 0);
		assertEquals(1, requests("rechargeServlet").size());

		tap(get, R.id.zhifubaoforgetpassword); // recover the pay password
		ForgetPayPasswordActivity forget = next(ForgetPayPasswordActivity.class);
		tap(forget, R.id.forgetPayPassword);
		answer("是否确定忘记/修改支付密码?", "确定");
		toast("提交成功");
		assertTrue(forget.isFinishing());
		// Recovery files an appeal of type "1" and closes the recovery screen.
		assertEquals("1", requests("appealServlet").get(0).params.get("type"));

		// With the server stopped, the same withdrawal ends in the network error toast.
		server.stop();
		tap(get, R.id.zhifubaocommit);
		answer("是否确定提现？", "马上提现");
		toast("网络异常，请稍后重试");
	}

	@Test
	public void withdrawAsksForRealNameThenForAPayPasswordWhichSetPaySets() {
		int id = user("13800000053", 600, null);
		Lq lq = show(Lq.class, new Intent(app, Lq.class));
		shows(lq, R.id.smallchange, "￥600.00元");
		tap(lq, R.id.tixian);
		// Without real-name verification, the withdraw button leads to verification before
		// anything else.
		answer("您还没进行实名认证哦，现在就去认证吧！", "马上认证");
		started(Renzheng.class);

		realName(id); // as Renzheng's identity page does; it raises Lq.flag
		Lq.flag = true;
		// Resuming re-reads the verification status. Lq.isAuth reaching 1 means the next tap goes
		// on to the pay-password check.
		resume(lq);
		waitFor("real name", () -> Lq.isAuth == 1);
		tap(lq, R.id.tixian);
		answer("您还没设置支付密码，是否现在就去设置?", "确定");
		SetPayActivity set = next(SetPayActivity.class);
		// Three refusals happen on the device (empty, five digits, unequal), and none of them
		// sends modifyPayPwdServlet.
		tap(set, R.id.setpayPasswordCommit);
		toast("请完善支付密码");
		type(set, R.id.setpayPassword1, "12345");
		type(set, R.id.setpayPassword2, "12345");
		tap(set, R.id.setpayPasswordCommit);
		toast("请输入6位支付密码");
		type(set, R.id.setpayPassword1, PAY);
		type(set, R.id.setpayPassword2, "135791");
		tap(set, R.id.setpayPasswordCommit);
		toast("两次密码不一致");
		assertTrue(requests("modifyPayPwdServlet").isEmpty());
		type(set, R.id.setpayPassword2, PAY);
		tap(set, R.id.setpayPasswordCommit);
		waitFor("set", set::isFinishing);
		assertTrue(call("userWalletServlet", "user_id", "" + id).getBooleanValue("exist"));
		// The pay password travels as an MD5 hash. Once it is set, the withdraw button opens the
		// withdrawal screen.
		assertEquals(MD5Util.MD5(PAY), requests("modifyPayPwdServlet").get(0).params.get("pay_pwd"));

		resume(lq);
		tap(lq, R.id.tixian);
		started(ZhifubaoXianjin_GetActivity.class);

		set = show(SetPayActivity.class, new Intent(app, SetPayActivity.class)); // a set one stays
		type(set, R.id.setpayPassword1, "246800");
		type(set, R.id.setpayPassword2, "246800");
		tap(set, R.id.setpayPasswordCommit);
		// A second setting is refused, and the server keeps the first hash.
		toast("支付密码已设置");
		assertEquals(MD5Util.MD5(PAY), call("anAllowServlet", "user_id", "" + id).getString("payPwd"));
	}

	@Test
	public void depositFreezesCashAndUnfreezesItBack() {
		int id = user("13800000054", 1500, null);
		BaozhengjinLq bond = show(BaozhengjinLq.class, new Intent(app, BaozhengjinLq.class));
		shows(bond, R.id.smallchange, "￥0.00元");
		tap(bond, R.id.chongzhi_apliy);
		// The amount is typed into the freeze dialog before its button is answered.
		typeInDialog("1200");
		answer("冻结", "马上冻结");
		toast("冻结成功啦");
		shows(bond, R.id.smallchange, "￥1200.00元");
		JSONObject w = wallet(id);
		// Freezing 1200 out of 1500 leaves 300 in cash with 1200 as the deposit. Unfreezing 1000
		// then gives 1300 in cash and 200 as the deposit.
		assertEquals(300, w.getDoubleValue("balance"), 0);
		assertEquals(1200, w.getDoubleValue("bond"), 0);

		tap(bond, R.id.tixian);
		typeInDialog("1000");
		answer("解冻", "确定");
		toast("解冻申请中");
		shows(bond, R.id.smallchange, "￥200.00元");
		w = wallet(id);
		assertEquals(1300, w.getDoubleValue("balance"), 0);
		assertEquals(200, w.getDoubleValue("bond"), 0);
	}

	@Test
	public void depositAmountsAreCheckedAgainstTheLimitsTheCashAndTheBond() {
		int id = user("13800000055", 1100, null);
		BaozhengjinLq bond = show(BaozhengjinLq.class, new Intent(app, BaozhengjinLq.class));
		shows(bond, R.id.smallchange, "￥0.00元");
		// With no deposit, unfreezing is refused before any dialog opens.
		tap(bond, R.id.tixian);
		toast("余额不足1000 无法解冻哦！");
		tap(bond, R.id.chongzhi_apliy);
		// Freezing is refused when empty, under 1000 or over 1000000, all before any request is
		// sent.
		answer("冻结", "马上冻结");
		toast("金额不能为空呦");
		typeInDialog("999.99");
		answer("冻结", "马上冻结");
		toast("最小金额不少于1000元");
		typeInDialog("1000001");
		answer("冻结", "马上冻结");
		toast("最大金额不大于1000000元");
		assertTrue(requests("rechargeServlet").isEmpty());
		// 1100.01 is over the 1100 in cash, which leads to the offer to top up, and the deposit
		// stays 0.
		typeInDialog("1100.01");
		answer("冻结", "马上冻结");
		answer("余额不足，是否进行充值？", "马上充值");
		started(ZhifubaoXianjin_PayActivity.class);
		assertEquals(0, wallet(id).getDoubleValue("bond"), 0);

		tap(bond, R.id.chongzhi_apliy);
		typeInDialog("1100");
		answer("冻结", "马上冻结");
		toast("冻结成功啦");
		tap(bond, R.id.tixian);
		// After freezing the 1100, unfreezing is refused under 1000 and above the 1100 deposit.
		typeInDialog("999");
		answer("解冻", "确定");
		toast("金额不小于1000元");
		typeInDialog("1100.5");
		answer("解冻", "确定");
		toast("金额不得大于现有保证金");
		assertEquals(2, requests("rechargeServlet").size());
	}

	@Test
	public void settingsPayPasswordRowSetsOneThenOffersRecoveryAndAsksForDataOffline() {
		int id = user("13800000056", 0, null);
		Accountset.isexit = -1; // the row waits for the wallet's answer
		Accountset set = show(Accountset.class, new Intent(app, Accountset.class));
		// The row's label depends on the wallet reply. Waiting for isexit to become 0 means the
		// reply has come and the label reads as unset.
		waitFor("wallet", () -> Accountset.isexit == 0);
		assertEquals("设置支付密码", text(set, R.id.account_zhifumima));
		tap(set, R.id.set_zhifumima);
		// The dialog's two fields are static on Utils.EditSimpleDialog and are filled directly
		// before the button is answered.
		Utils.EditSimpleDialog.messageText41.setText(PAY);
		Utils.EditSimpleDialog.messageText42.setText("135791");
		answer("设置支付密码", "确定");
		toast("两次密码不一致");
		tap(set, R.id.set_zhifumima);
		Utils.EditSimpleDialog.messageText41.setText(PAY);
		Utils.EditSimpleDialog.messageText42.setText(PAY);
		answer("设置支付密码", "确定");
		// After setting succeeds, the label changes and the server reports that a wallet exists.
		// The next tap offers recovery instead, which files an appeal of type "1".
		shows(set, R.id.account_zhifumima, "重置支付密码");
		assertTrue(call("userWalletServlet", "user_id", "" + id).getBooleanValue("exist"));

		tap(set, R.id.set_zhifumima);
		answer("找回支付密码", "确定");
		toast("提交成功");
		assertEquals("1", requests("appealServlet").get(0).params.get("type"));

		// With network(null), the reopened screen asks for mobile data instead, and its button
		// opens the wireless settings.
		network(null);
		set = show(Accountset.class, new Intent(app, Accountset.class));
		tap(set, R.id.set_zhifumima);
		answer("网络异常,请求开启数据流量", "开启");
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
	}
}
