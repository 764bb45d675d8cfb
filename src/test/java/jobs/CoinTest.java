/*
 * Walks through the coin (模豆) screens against the test server. ModouFirst shows the coin count;
 * Moudou turns a coin number into a cash price and pays from the cash balance after the pay
 * password; the mall's Shangchengbuy spends coins on a gift. Each case creates a user with a cash
 * balance and, optionally, a pay password, drives the screens, then reads the server's wallet to
 * check magic_bean and balance. Prices run at ten coins to one yuan, or 0.95 yuan for a VIP.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;

import activitys.SetPayActivity;
import activitys.ZhifubaoXianjin_PayActivity;
import com.example.activitys.ModouFirst;
import com.example.activitys.Moudou;
import com.example.activitys.Shangcheng;
import com.example.activitys.Shangchengbuy;
import com.example.fragments.Shangchengguanfang;
import my.test.models_app.R;
import tools.MD5Util;
import tools.Utils;

/** Buy coins with cash, buy a mall gift with coins, my gifts. */
public class CoinTest extends WalletBase {

	/** Taps Moudou's buy button and confirms with the pay password. */
	private static void pay(Moudou buy, String password) {
		// The password dialog only appears after the buy tap, so typing and the 支付 confirmation
		// must follow in this order.
		tap(buy, R.id.modfinfish);
		typeInDialog(password);
		answer("支付", "确定");
	}

	@Test
	public void coinsAreBoughtWithCashAndThePayPassword() {
		int id = user("13800000057", 100, PAY);
		ModouFirst coins = show(ModouFirst.class, new Intent(app, ModouFirst.class));
		shows(coins, R.id.smallchange, "0颗");
		tap(coins, R.id.chongzhi_apliy);
		Moudou buy = next(Moudou.class);
		shows(buy, R.id.numlq, "100.0元");
		// The buy button stays disabled until a number is typed.
		assertFalse(buy.findViewById(R.id.modfinfish).isEnabled());
		type(buy, R.id.modnumber, "150");
		// At ten coins per yuan, 150 coins cost 15.0元.
		assertEquals("15.0元", text(buy, R.id.momomon));
		pay(buy, PAY);
		toast("购买成功啦");
		assertTrue(buy.isFinishing());
		JSONObject w = wallet(id);
		assertEquals(150, w.getIntValue("magic_bean"));
		// 100 − 15 = 85 yuan left on the server.
		assertEquals(85, w.getDoubleValue("balance"), 0);
		resume(coins);
		shows(coins, R.id.smallchange, "150颗");
	}

	@Test
	public void coinPurchaseChecksAmountPasswordAndBalance() {
		user("13800000058", 0, null);
		ModouFirst coins = show(ModouFirst.class, new Intent(app, ModouFirst.class));
		shows(coins, R.id.smallchange, "0颗");
		tap(coins, R.id.chongzhi_apliy);
		// A user without a pay password is sent to set one before reaching Moudou.
		answer("您还没设置支付密码，是否现在就去设置?", "设置");
		next(SetPayActivity.class);

		Moudou buy = show(Moudou.class, new Intent(app, Moudou.class)); // as the mall's "模豆不足" opens it
		type(buy, R.id.modnumber, "100");
		// Opened directly, Moudou still refuses to pay until a pay password exists.
		pay(buy, PAY);
		answer("您还没设置支付密码，是否现在就去设置?", "设置");
		next(SetPayActivity.class);

		int id = user("13800000059", 10, PAY);
		buy = show(Moudou.class, new Intent(app, Moudou.class));
		shows(buy, R.id.numlq, "10.0元");
		// Each purchase must be from 10 to 100000 coins: 200000 and 1000000 are over the limit and
		// 9 is under it.
		type(buy, R.id.modnumber, "200000");
		tap(buy, R.id.modfinfish);
		toast("单次购买不能大于10W");
		type(buy, R.id.modnumber, "9");
		tap(buy, R.id.modfinfish);
		toast("单次购买不能小于10");
		type(buy, R.id.modnumber, "1000000");
		tap(buy, R.id.modfinfish);
		toast("单次购买不能大于10W");
		type(buy, R.id.modnumber, "100");
		pay(buy, "");
		toast("请输入支付密码");
		pay(buy, "000000");
		toast("支付密码好像错了呢");
		// 101 coins cost 10.1元, just above the 10.0元 balance, so payment is refused and the wallet
		// stays unchanged.
		type(buy, R.id.modnumber, "101");
		pay(buy, PAY);
		answer("余额不足,是否现在就去充值?", "确定");
		next(ZhifubaoXianjin_PayActivity.class);
		assertEquals(0, wallet(id).getIntValue("magic_bean"));
		assertEquals(10, wallet(id).getDoubleValue("balance"), 0);
	}

	@Test
	public void vipBuysCoinsAtNinetyFivePercent() {
		int id = user("13800000063", 30, PAY);
		// Takes 12 from the balance of 30, leaving 18; the VIP price then takes 9.5, which gives
		// the 8.5 checked below.
		call("rechargeServlet", "user_id", "" + id, "sign", Utils.sign1("" + id), "type", "30", "money", "12",
				"pay_pwd", MD5Util.MD5(PAY));
		Utils.Vip = 1; // as the login after the purchase leaves it
		Moudou buy = show(Moudou.class, new Intent(app, Moudou.class));
		assertEquals("0.95元=10模豆(VIP折扣)", ((android.widget.EditText) buy.findViewById(R.id.modnumber)).getHint().toString());
		type(buy, R.id.modnumber, "100");
		assertEquals("9.5元", text(buy, R.id.momomon));
		pay(buy, PAY);
		toast("购买成功啦");
		assertEquals(8.5, wallet(id).getDoubleValue("balance"), 0);
	}

	/** The mall's buy button on the row of the product. */
	private static View buyButton(Shangcheng mall, String product) {
		View list = mall.findViewById(R.id.shangchenglist);
		// The product list fills in after the screen opens, so wait for the name. Then climb from
		// its text view to the ancestor that holds the buy button, which is the row.
		waitFor(product, () -> find(list, product) != null);
		View row = find(list, product);
		while (row.findViewById(R.id.shangchengbuy) == null) {
			row = (View) row.getParent();
		}
		return row.findViewById(R.id.shangchengbuy);
	}

	@Test
	public void mallGiftIsPaidWithCoinsAndJoinsMyGifts() {
		int id = user("13800000060", 100, PAY);
		// 100 coins: enough for 3 flowers at 10 each, but not for the ring.
		coins(id, 100);
		Shangcheng mall = show(Shangcheng.class, new Intent(app, Shangcheng.class));
		tap(buyButton(mall, "钻戒"));
		Shangchengbuy buy = next(Shangchengbuy.class);
		type(buy, R.id.shangchengbuynumber, "1");
		tap(buy, R.id.bottomimage);
		answer("是否确认购买", "确定");
		answer("模豆不足，是否前去购买", "确定");
		next(Moudou.class);
		// The refused ring leaves the coins as they were.
		assertEquals(100, wallet(id).getIntValue("magic_bean"));

		tap(buyButton(mall, "鲜花"));
		buy = next(Shangchengbuy.class);
		assertEquals("10", text(buy, R.id.shancghengonlypeice));
		assertFalse(buy.findViewById(R.id.bottomimage).isEnabled());
		type(buy, R.id.shangchengbuynumber, "3");
		// 3 × 10 = 30 coins, so 100 − 30 = 70 remain on the server.
		assertEquals("30", text(buy, R.id.shangchengbuyprice));
		tap(buy, R.id.bottomimage);
		answer("是否确认购买", "确定");
		toast("购买成功");
		assertTrue(buy.isFinishing());
		assertEquals(70, wallet(id).getIntValue("magic_bean"));

		resume(mall); // the mall counts the sale, my gifts hold it
		waitFor("sold", () -> find(mall.findViewById(R.id.shangchenglist), "已售3朵") != null);
		View mine = mall.findViewById(R.id.liwulist);
		waitFor("my gift", () -> find(mine, "鲜花") != null);
		assertTrue(texts(mine).containsAll(java.util.Arrays.asList("鲜花", "3", "朵")));

		Shangchengguanfang.flag = true; // as after a purchase, a return reloads the products
		server.stop(); // ... and the mall's answer has not come yet
		resume(mall);
		idle();
		// With the server stopped, the reload empties the list before any answer comes, so no
		// product row remains.
		assertEquals("the emptied list shows no product", null, find(mall.findViewById(R.id.shangchenglist), "鲜花"));
	}
}
