/*
 * Tests the need publishing form, NeedPublishActivity, opened from the 需求 tab by a signed-in user.
 * openForm must run first: it stores the form in the field that type and budget work on. The
 * budget and type dialogs are filled through the static fields of MySimpleDialog, then confirmed
 * by their buttons. One test fills every field and checks the pubMarketServlet parameters and the
 * detail screen; the other meets each refusal in turn and sends nothing.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import java.time.LocalDate;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import activitys.NeedDetailActivity;
import activitys.NeedPublishActivity;
import my.test.models_app.R;
import tools.Utils.MySimpleDialog;

/** A signed-in user publishes a need from the 需求 tab; the form's checks. */
public class PublishTest extends NeedJobs {
	private NeedPublishActivity form;

	private NeedPublishActivity openForm() {
		signIn("13800000002", "pw1234", 1);
		// Cleared so the wait below sees the units this new form loads, not a value left by an
		// earlier form.
		NeedPublishActivity.unitString = null;
		needsTab().getView().findViewById(R.id.mainNeed_publishLayout).performClick();
		form = next(NeedPublishActivity.class);
		waitFor("the units", () -> NeedPublishActivity.unitString != null);
		return form;
	}

	private void type(int id, String text) {
		EditText field = (EditText) form.findViewById(id);
		field.requestFocus(); // tapped
		// Focus is both requested and recorded on the shadow, so the form sees this field as the
		// focused one when its text changes.
		shadowOf(form).setCurrentFocus(field);
		field.setText(text);
	}

	private void budget(String price, String time) {
		form.findViewById(R.id.needpublish_budget).performClick();
		MySimpleDialog.needBudget11.setText(price);
		MySimpleDialog.needBudget12.setText(time);
		tap(dialog(), "确定");
	}

	@Test
	public void publishedNeedReachesTheServerAndItsDetailOpens() {
		openForm();
		type(R.id.needpublish_name, "婚纱外景");
		pickDate(form.findViewById(R.id.needpublish_date), LocalDate.now().plusDays(3));
		form.findViewById(R.id.needpublish_address).performClick();
		tap(dialog(), "确定"); // the picker's first county
		type(R.id.needpublish_detailAddress, "外滩");
		// The budget 500 for 3 is accepted; the second try of 5 is below ten and refused, the
		// dialog stays open, so cancelling it keeps 500 and 3 as the values sent.
		budget("500", "3");
		budget("5", "8");
		tap(dialog(), "取消");
		form.findViewById(R.id.needpublish_type).performClick();
		// Selecting a role refills the type list later, so the wait for 肖像 at index 1 makes the
		// pick below land on the photographers' list.
		MySimpleDialog.needPublish11.setSelection(1); // 摄影师
		waitFor("the photographers' types", () -> "肖像".equals(MySimpleDialog.needPublish12.getItemAtPosition(1)));
		MySimpleDialog.needPublish12.setSelection(3); // 广告
		MySimpleDialog.needPublish13.setSelection(2); // 女
		tap(dialog(), "确定");
		type(R.id.needpublish_needpersonNum, "2");
		type(R.id.needpublish_remark, "自备服装");
		form.findViewById(R.id.needpublish_commit).performClick();
		// The confirm dialog must be accepted before the need is sent; the detail opens only after
		// the server answers.
		tap(dialog(), "确定");

		waitFor("the detail", () -> shadowOf(app).peekNextStartedActivity() != null);
		NeedDetailActivity detail = next(NeedDetailActivity.class);
		Map<String, String> sent = requests("pubMarketServlet").get(0).params;
		// The role picked at position 1 is sent as need_type 2, type position 3 as type_id 3 and
		// gender position 2 as need_gender 2.
		assertEquals("2", sent.get("need_type"));
		assertEquals("3", sent.get("type_id"));
		assertEquals("2", sent.get("need_gender"));
		assertEquals("500", sent.get("pre_fees"));
		assertEquals("3", sent.get("total_time"));
		assertEquals("1", sent.get("unit_id"));
		assertEquals(LocalDate.now().plusDays(3).toString(), sent.get("act_date"));
		waitFor("the need", () -> texts(detail).contains("婚纱外景"));
		// The detail joins the picked type and role into one label.
		assertTrue(texts(detail).contains("广告摄影师"));
	}

	@Test
	public void formRefusesMissingFieldsBudgetsOutOfRangeTodayAndTooManyPeople() {
		openForm();
		type(R.id.needpublish_name, "婚纱外景");
		form.findViewById(R.id.needpublish_commit).performClick();
		// With only the name filled, the commit is refused before any budget, type or place is
		// set.
		assertEquals("内容都需要填写哦", toast());

		budget("", "");
		assertEquals("单价和时长输入为空", toast());
		// An empty price or time leaves the dialog open for another try.
		assertTrue(ShadowDialog.getLatestDialog().isShowing()); // stays open for another try
		MySimpleDialog.needBudget11.setText("9");
		MySimpleDialog.needBudget12.setText("2");
		tap(dialog(), "确定");
		// Price 9 is refused as too small, 10001 as too large, and 10000 is accepted and closes
		// the dialog.
		assertEquals("单人预算需要大于十元,请重新输入", toast());
		MySimpleDialog.needBudget11.setText("10001");
		tap(dialog(), "确定");
		assertEquals("单人预算需要小于十万元,请重新输入", toast());
		MySimpleDialog.needBudget11.setText("10000");
		tap(dialog(), "确定");
		form.findViewById(R.id.needpublish_type).performClick();
		// The type and address dialogs are confirmed with their preselected values.
		tap(dialog(), "确定");
		form.findViewById(R.id.needpublish_address).performClick();
		tap(dialog(), "确定");
		type(R.id.needpublish_needpersonNum, "2");

		// Today's date is refused; the activity must be at least one day ahead.
		pickDate(form.findViewById(R.id.needpublish_date), LocalDate.now());
		form.findViewById(R.id.needpublish_commit).performClick();
		assertEquals("活动时间要晚于今天哦", toast());
		pickDate(form.findViewById(R.id.needpublish_date), LocalDate.now().plusDays(1));
		type(R.id.needpublish_needpersonNum, "101");
		form.findViewById(R.id.needpublish_commit).performClick();
		assertEquals("需求人数在0~100", toast());
		// A count beyond the int range gets the same message as 101, without a crash.
		type(R.id.needpublish_needpersonNum, "99999999999");
		form.findViewById(R.id.needpublish_commit).performClick();
		assertEquals("需求人数在0~100", toast());
		assertTrue(requests("pubMarketServlet").isEmpty());
	}
}
