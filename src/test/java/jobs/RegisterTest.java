package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.smssdk.SMSSDK;
import com.example.load1.AccountActivity;
import com.example.load1.Findpassword;
import com.example.load1.LoginActivity;
import com.example.load1.Newpassword;
import com.example.load1.Reg_person2Activity;
import com.example.load1.SafeActivity;
import my.test.models_app.R;
import tools.MD5Util;
import tools.Utils;

/** Register (category and gender, phone and SMS code, password), reset a forgotten password by SMS. */
public class RegisterTest extends JobTest {

	@Test
	public void newUserRegistersAndIsLoggedIn() {
		LoginActivity login = show(LoginActivity.class, new Intent(app, LoginActivity.class));
		login.findViewById(R.id.btn2).performClick();
		Reg_person2Activity kind = next(Reg_person2Activity.class);
		// The gender and category pickers open as popups over the activity, so each choice is
		// clicked in topWindow rather than in kind.
		kind.findViewById(R.id.gender).performClick();
		topWindow().findViewById(R.id.women).performClick();
		kind.findViewById(R.id.et4).performClick();
		topWindow().findViewById(R.id.mote).performClick();
		topWindow().findViewById(R.id.sure).performClick();

		SafeActivity safe = next(SafeActivity.class);
		String phone = "13900000001";
		// codeFor sends the code and also types the first code this phone received into the code
		// field.
		codeFor(safe, phone);
		// Exactly one code shows that the send was clicked once; each further send would add
		// another log line.
		assertEquals(1, codesSentTo(phone).size());
		assertTrue(ShadowToast.showedToast("手机未被注册"));
		safe.findViewById(R.id.butt2).performClick();
		// The confirm on the SMS step starts the password step asynchronously, so the test waits
		// until an activity is queued before taking it with next.
		waitFor("the password step", () -> shadowOf(app).peekNextStartedActivity() != null);

		passwordThenTabs(next(AccountActivity.class), "newpass1");

		// The category picked in the popup arrives as user_type "1", and the password arrives as
		// its MD5 hash, never as the typed text.
		Map<String, String> reg = requests("registerServlet").get(0).params;
		assertEquals("女", reg.get("gender"));
		assertEquals("1", reg.get("user_type"));
		assertEquals(MD5Util.MD5("newpass1"), reg.get("password"));
		// A direct login with the same hash returns the server's id for the new user. Equality
		// with Utils.USERID proves the device ended up signed in as that user.
		int id = call("loginServlet", "usercode", phone, "password", MD5Util.MD5("newpass1"))
				.getJSONObject("result").getIntValue("userid");
		assertEquals(id, Utils.USERID);
	}

	@Test
	public void categoryChosenEarlierIsKeptWhenOnlyTheGenderIsPicked() {
		// Writing usertype "2" first stands for a category already chosen. Picking only a gender
		// must then go straight to the SMS step and leave the "2" untouched.
		app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("usertype", "2").commit();
		Reg_person2Activity kind = show(Reg_person2Activity.class, new Intent(app, Reg_person2Activity.class));
		kind.findViewById(R.id.gender).performClick();
		topWindow().findViewById(R.id.man).performClick();
		started(SafeActivity.class);
		assertEquals("2", app.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("usertype", null));
	}

	@Test
	public void registrationRefusesMissingChoicesShortOrUnequalPasswordsAndTakenPhones() {
		Reg_person2Activity kind = show(Reg_person2Activity.class, new Intent(app, Reg_person2Activity.class));
		// Confirming with neither gender nor category chosen only toasts and starts nothing.
		kind.findViewById(R.id.butt2).performClick();
		assertEquals("内容都需要填写哦 ", toast());
		noneStarted();

		// The phone is registered beforehand so that the final, valid submit is refused by the
		// server.
		register("13900000005", "secret5", 1);
		// These preferences stand for the earlier steps, which lets AccountActivity open directly
		// at the password step.
		app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("sex", "男")
				.putString("usertype", "2").putString("phone", "13900000005").commit();
		AccountActivity account = show(AccountActivity.class, new Intent(app, AccountActivity.class));
		type(account, R.id.et7, "12345");
		account.findViewById(R.id.b2).performClick();
		assertEquals("密码长度为6-16位\n请重新输入", toast());
		type(account, R.id.et7, "123456");
		type(account, R.id.et8, "1234567");
		account.findViewById(R.id.b2).performClick();
		assertEquals("密码好像不一致呢", toast());
		// "12345 " has six characters but is refused like "12345", so the trailing space is not
		// counted toward the 6-16 length.
		type(account, R.id.et7, "12345 ");
		type(account, R.id.et8, "12345 ");
		account.findViewById(R.id.b2).performClick();
		assertEquals("密码长度为6-16位\n请重新输入", toast());
		// "123456 " passes the checks and is stored as "123456". The password is kept trimmed in
		// the preferences even though registration then fails and nothing is started.
		type(account, R.id.et7, "123456 ");
		type(account, R.id.et8, "123456 ");
		account.findViewById(R.id.b2).performClick();
		toast("注册失败");
		assertEquals("123456", app.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("password", null));
		noneStarted();
	}

	@Test
	public void smsStepRefusesBadOrTakenNumbersWrongCodesAndChangedNumbers() {
		SafeActivity safe = show(SafeActivity.class, new Intent(app, SafeActivity.class));
		// Four refusals happen on this screen: no phone, a five-digit number, a registered phone
		// (where no code is sent), and a code typed for a different phone.
		safe.findViewById(R.id.send).performClick();
		assertEquals("手机好像没填哦 ", toast());
		type(safe, R.id.et5, "12345");
		safe.findViewById(R.id.send).performClick();
		assertEquals("手机不存在哦，请重新输入", toast());
		register("13900000006", "secret6", 1);
		type(safe, R.id.et5, "13900000006");
		safe.findViewById(R.id.send).performClick();
		toast("手机已经被注册了哦");
		assertNull(SMSSDK.codeSentTo("86", "13900000006"));

		codeFor(safe, "13900000007");
		String code = SMSSDK.codeSentTo("86", "13900000007");
		// Any value other than the real code is wrong. "0000" is used unless the real code happens
		// to be "0000", in which case "0001" is used.
		type(safe, R.id.et6, code.equals("0000") ? "0001" : "0000");
		safe.findViewById(R.id.butt2).performClick();
		toast("验证码好像不对呢");
		type(safe, R.id.et6, code);
		// The code is now right, but the phone field was changed after sending, so the code no
		// longer matches the number.
		type(safe, R.id.et5, "13900000008");
		safe.findViewById(R.id.butt2).performClick();
		toast("手机不匹配");
		noneStarted();
	}

	@Test
	public void forgottenPasswordIsResetBySms() {
		// The user is created with the old password so that the reset can be checked against both
		// passwords afterwards.
		register("13900000009", "old0009", 2);
		LoginActivity login = show(LoginActivity.class, new Intent(app, LoginActivity.class));
		login.findViewById(R.id.text1).performClick();
		Findpassword find = next(Findpassword.class);
		codeFor(find, "13900000009");
		find.findViewById(R.id.bu2).performClick();
		waitFor("the new password step", () -> shadowOf(app).peekNextStartedActivity() != null);

		passwordThenTabs(next(Newpassword.class), "new0009");
		// After the reset the server accepts the new hash (status 1) and refuses the old one
		// (status 0).
		assertEquals(1, call("loginServlet", "usercode", "13900000009", "password", MD5Util.MD5("new0009"))
				.getIntValue("status"));
		assertEquals(0, call("loginServlet", "usercode", "13900000009", "password", MD5Util.MD5("old0009"))
				.getIntValue("status"));
	}

	@Test
	public void resetRefusesMissingOrWrongCodesChangedNumbersBadPasswordsAndUnknownPhones() {
		Findpassword find = show(Findpassword.class, new Intent(app, Findpassword.class));
		find.findViewById(R.id.send).performClick();
		assertEquals("请输入电话号码", toast());
		codeFor(find, "13900000010");
		String code = SMSSDK.codeSentTo("86", "13900000010");
		// The code field is cleared because codeFor already filled it. The empty-code check then
		// fires before the wrong-code check.
		type(find, R.id.et6, "");
		find.findViewById(R.id.bu2).performClick();
		assertEquals("验证码好像没填哦", toast());
		type(find, R.id.et6, code.equals("0000") ? "0001" : "0000");
		find.findViewById(R.id.bu2).performClick();
		toast("验证码好像不对呢");
		type(find, R.id.et6, code);
		type(find, R.id.et5, "13900000011");
		find.findViewById(R.id.bu2).performClick();
		toast("手机号不匹配");
		noneStarted();

		// A known stored password lets the test show that a failed reset leaves it untouched.
		app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("password", "old0010").commit();
		// Newpassword takes the phone from the "phone" extra. 13900000010 was never registered, so
		// even a valid, matching pair ends in a failed reset.
		Newpassword reset = show(Newpassword.class, new Intent(app, Newpassword.class).putExtra("phone", "13900000010"));
		type(reset, R.id.et7, "12345");
		reset.findViewById(R.id.b2).performClick();
		assertEquals("密码长度为6-16位\n请重新输入", toastView());
		type(reset, R.id.et7, "123456");
		type(reset, R.id.et8, "654321");
		reset.findViewById(R.id.b2).performClick();
		assertEquals("密码不一致\n请重新输入密码", toastView());
		type(reset, R.id.et8, "123456");
		reset.findViewById(R.id.b2).performClick();
		toast("找回失败");
		assertEquals("old0010", app.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("password", null));
		noneStarted();
	}

	/** The text of the last toast that shows its own view. */
	private static String toastView() {
		// The password-reset screen's toasts use their own layout, so the text is read from its
		// Prompt view rather than through toast().
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.Prompt)).getText().toString();
	}

	/** Types the new password twice on the password step and confirms: the app logs in and shows the tab host. */
	private void passwordThenTabs(Activity step, String password) {
		// The same steps finish both registration and reset. Confirming starts LoginActivity,
		// which then signs in and starts the tab host. Each waitFor makes sure the activity has
		// been queued before next takes it.
		type(step, R.id.et7, password);
		type(step, R.id.et8, password);
		step.findViewById(R.id.b2).performClick();
		waitFor("the login screen", () -> shadowOf(app).peekNextStartedActivity() != null);
		next(LoginActivity.class);
		waitFor("the tab host", () -> shadowOf(app).peekNextStartedActivity() != null);
		next(activitys.MainActivity.class);
	}

	/** Sends the code to the phone on the SMS screen and types the first one the phone receives. */
	private void codeFor(Activity safe, String phone) {
		type(safe, R.id.et5, phone);
		// The send button can be disabled when the phone is typed, so clicking it before it is
		// enabled would send nothing.
		waitFor("the send button", () -> safe.findViewById(R.id.send).isEnabled());
		safe.findViewById(R.id.send).performClick();
		waitFor("the SMS code", () -> !codesSentTo(phone).isEmpty());
		// The first code is used. If a test sent to the same phone twice, the field would get the
		// older code.
		type(safe, R.id.et6, codesSentTo(phone).get(0));
	}

	/** The SMS codes the phone has received, in order. */
	private static List<String> codesSentTo(String phone) {
		List<String> codes = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
			if (item.msg.startsWith("verification code for +86 " + phone + ": ")) {
				// The code is whatever follows the last space. For example, "verification code for
				// +86 13900000001: 1234" gives "1234".
				codes.add(item.msg.substring(item.msg.lastIndexOf(' ') + 1));
			}
		}
		return codes;
	}
}
