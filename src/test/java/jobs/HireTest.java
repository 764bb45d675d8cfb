/*
 * Robolectric tests for a publisher hiring applicants to a need, paying or disputing, and the
 * refusals along the way. needWithApplicants sets the shared fields and signs up two applicants,
 * one without and one with prepayment, so every test calls it first. applicants() opens the
 * applicant list from the need's detail screen, and signUp reads an applicant's state back from
 * the server. The states checked run 1 before hiring, 3 hired, 6 in dispute and 4 paid.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import activitys.LuyongZhifu;
import activitys.NeedDetailActivity;
import activitys.NeedDetail_MoreActivity;
import my.test.models_app.R;
import tools.MD5Util;
import tools.Utils;

/** The publisher hires applicants (offline, or with pre-payment), then pays or disputes once the day has passed. */
public class HireTest extends NeedJobs {
	/**
	 * Set by needWithApplicants; applicants() and signUp read them.
	 */
	private int host, need, offline, online;

	/** The host's need with two applicants, one paid offline and one through the platform; the host signed in. */
	private void needWithApplicants(int planMan) {
		host = signIn("13800000001", "pw1234", 1);
		// planMan is the number of places; with 1, a second hire is refused as full.
		need = publish(host, "车展模特", 1, 500, planMan);
		offline = register("13800000005", "pw1234", 1);
		online = register("13800000006", "pw1234", 1);
		// pay_now 0 lets the host hire without paying first; pay_now 1 requires a prepayment.
		call("baoMyServlet", "user_id", "" + offline, "market_id", "" + need, "tags", "1", "pay_now", "0");
		call("baoMyServlet", "user_id", "" + online, "market_id", "" + need, "tags", "1", "pay_now", "1");
	}

	private NeedDetail_MoreActivity applicants() {
		NeedDetail_MoreActivity.flag = false; // left raised by other screens' payments
		NeedDetailActivity d = show(NeedDetailActivity.class,
				new Intent(app, NeedDetailActivity.class).putExtra("market_id", need));
		waitFor("the need", () -> texts(d).contains("2"));
		d.findViewById(R.id.needdetail_baomingImageView).performClick(); // 录用
		NeedDetail_MoreActivity more = next(NeedDetail_MoreActivity.class);
		// Both rows must be present before a test taps either.
		waitFor("the applicants", () -> row(more, "用户0005") != null && row(more, "用户0006") != null);
		return more;
	}

	/** The row of the applicant with this name. */
	static View row(NeedDetail_MoreActivity more, String name) {
		return row((ListView) more.findViewById(R.id.needdetail_morelistView), name);
	}

	private JSONObject signUp(int user) {
		// Searches the need's sign-up list by user id; a user who never signed up gives null.
		for (Object o : call("bmMoreListServlet", "market_id", "" + need).getJSONArray("bmList")) {
			if (((JSONObject) o).getIntValue("userId") == user) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	@Test
	public void hostHiresOneApplicantOfflineAndPrepaysTheOther() {
		needWithApplicants(2);
		payPassword(host, "135790");
		// 800 in the wallet covers the 500 prepayment and leaves 300, as checked below.
		server.creditFromOutside(host, 800);
		NeedDetail_MoreActivity more = applicants();

		tap(row(more, "用户0005"), "录用");
		tap(dialog(), "确定");
		toast("录用成功啦");
		// Hiring the offline applicant changes the server state at once, with no payment step.
		assertEquals(3, signUp(offline).getIntValue("state"));
		waitFor("the row hired", () -> find(row(more, "用户0005"), "已录用") != null);

		tap(row(more, "用户0006"), "录用");
		// The prepayment asked for equals the need's price of 500.
		assertTrue(texts(dialog()).toString().contains("对方要求提前预付500.0元"));
		tap(dialog(), "确定");
		LuyongZhifu pay = next(LuyongZhifu.class);
		waitFor("the wallet", () -> texts(pay).contains("800.0元"));
		assertTrue(texts(pay).contains("500.0"));
		type(pay, R.id.modpassword, "135790");
		pay.findViewById(R.id.modfinfish).performClick();
		tap(dialog(), "马上付款");
		toast("支付成功啦");
		assertTrue(pay.isFinishing());
		assertEquals(3, signUp(online).getIntValue("state"));
		assertEquals(300.0, wallet(host).getDoubleValue("balance"), 0.001);
		// Resuming makes the list reload and show the prepaid applicant as hired.
		resume(more);
		waitFor("the list again", () -> find(row(more, "用户0006"), "已录用") != null);
	}

	@Test
	public void afterTheDayHostDisputesThePrepaidHireThenPaysItWithThePayPassword() {
		needWithApplicants(2);
		payPassword(host, "135790");
		server.creditFromOutside(host, 800);
		// Hires the offline applicant directly, and pays the online one's 500 prepayment through
		// the server, skipping the screens.
		call("employServlet", "invited_id", "" + offline, "market_id", "" + need, "flag", "1");
		call("rechargeServlet", "user_id", "" + host, "sign", MD5Util.MD5("" + host), "type", "40", "pay_pwd",
				MD5Util.MD5("135790"), "money", "500", "flag", "1", "market_id", "" + need, "invited_id", "" + online);
		// Moves the need's day into the past, which makes dispute and payment possible.
		pastDay(need);
		NeedDetail_MoreActivity more = applicants();
		assertTrue(find(row(more, "用户0005"), "已完成") != null);

		tap(row(more, "用户0006"), "申请退款");
		tap(dialog(), "确定");
		// Confirming with no description prompts for one first.
		assertEquals("请输入你的详细描述", toast());
		// The complaint box is the dialog's static field, reached here to type into it.
		EditText box = Utils.EditSimpleDialog.messageText1;
		box.setText("对方未到场");
		waitFor("the complaint shown", () -> box.getLayout() != null);
		assertEquals("对方未到场", box.getLayout().getText().toString()); // as typed, not as dots
		tap(dialog(), "确定");
		toast("操作成功，请耐心等待哦");
		assertEquals("对方未到场", requests("appealServlet").get(0).params.get("content"));
		assertEquals(6, signUp(online).getIntValue("state"));
		waitFor("the row in dispute", () -> find(row(more, "用户0006"), "处理中") != null);

		tap(row(more, "用户0006"), "确认付款");
		// A wrong pay password must be refused before any payment.
		typeInDialog("000000");
		tap(dialog(), "确定");
		toast("密码错误");
		tap(row(more, "用户0006"), "确认付款");
		typeInDialog("135790");
		tap(dialog(), "确定");
		toast("付款成功");
		assertEquals(4, signUp(online).getIntValue("state"));
		assertEquals(500.0, wallet(online).getDoubleValue("balance"), 0.001);
		// Releasing the prepaid 500 gives the applicant 500 while the host's balance stays 300, so
		// nothing is charged twice.
		assertEquals(300.0, wallet(host).getDoubleValue("balance"), 0.001);
	}

	@Test
	public void hiringRefusesAFullNeedAndPaymentWithoutPasswordOrMoney() {
		needWithApplicants(1);
		int none = publish(host, "无人报名", 1, 500, 1);
		NeedDetailActivity d = show(NeedDetailActivity.class,
				new Intent(app, NeedDetailActivity.class).putExtra("market_id", none));
		waitFor("the need", () -> texts(d).contains("无人报名"));
		d.findViewById(R.id.needdetail_baomingImageView).performClick();
		// A need with no applicants refuses to open the hiring list.
		assertEquals("暂无人报名", toast());

		NeedDetail_MoreActivity more = applicants();
		tap(row(more, "用户0006"), "录用");
		tap(dialog(), "确定");
		LuyongZhifu pay = next(LuyongZhifu.class);
		// The host has no credit, so the wallet reads 0.0.
		waitFor("the wallet", () -> texts(pay).contains("0.0元"));
		pay.findViewById(R.id.modfinfish).performClick();
		// Submitting with no password is refused with a toast.
		assertEquals("请输入支付密码", toast());
		type(pay, R.id.modpassword, "135790");
		pay.findViewById(R.id.modfinfish).performClick();
		// A password typed before one has been set leads to the setting screen.
		tap(dialog(), "马上设置"); // 您还没设置支付密码
		started(activitys.SetPayActivity.class);

		payPassword(host, "135790");
		tap(row(more, "用户0006"), "录用");
		tap(dialog(), "确定");
		LuyongZhifu pay2 = next(LuyongZhifu.class);
		waitFor("the wallet", () -> texts(pay2).contains("0.0元"));
		type(pay2, R.id.modpassword, "000000");
		pay2.findViewById(R.id.modfinfish).performClick();
		tap(dialog(), "马上付款");
		toast("支付密码好像错了呢");
		type(pay2, R.id.modpassword, "135790");
		pay2.findViewById(R.id.modfinfish).performClick();
		tap(dialog(), "马上付款");
		// The right password with 0 against a 500 prepayment leads to the top-up offer.
		waitFor("the offer to top up", () -> texts(dialog()).contains("余额不足，是否进行充值？"));
		tap(dialog(), "马上充值");
		started(activitys.ZhifubaoXianjin_PayActivity.class);
		// Nothing was paid, so the applicant is still only signed up.
		assertEquals(1, signUp(online).getIntValue("state"));

		// Hiring the online applicant through the server fills the single place.
		call("employServlet", "invited_id", "" + online, "market_id", "" + need, "flag", "1");
		NeedDetail_MoreActivity again = applicants();
		tap(row(again, "用户0005"), "录用");
		tap(dialog(), "确定");
		assertEquals("录用人数已满", toast());
		assertEquals(1, signUp(offline).getIntValue("state"));
	}

	@Test
	public void aHireRefusedForACancelledSignUpLeavesThePlaceToAnother() {
		needWithApplicants(1);
		// The online applicant cancels and signs up again without prepayment.
		call("baoMyServlet", "user_id", "" + online, "market_id", "" + need, "tags", "0");
		call("baoMyServlet", "user_id", "" + online, "market_id", "" + need, "tags", "1", "pay_now", "0");
		NeedDetail_MoreActivity more = applicants();
		// The offline applicant cancels after the list has loaded, so its row is now stale.
		call("baoMyServlet", "user_id", "" + offline, "market_id", "" + need, "tags", "0");

		tap(row(more, "用户0005"), "录用");
		tap(dialog(), "确定");
		// Hiring the cancelled sign-up is refused and leaves the one place free for the other
		// applicant.
		toast("对方已取消报名");
		tap(row(more, "用户0006"), "录用");
		tap(dialog(), "确定");
		toast("录用成功啦");
		assertEquals(3, signUp(online).getIntValue("state"));
	}
}
