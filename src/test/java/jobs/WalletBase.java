package jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.util.Request;

import tools.MD5Util;
import tools.Utils;

/** What the wallet group's tests share: a user with money, real-name verification, the screens' dialogs. */
abstract class WalletBase extends JobTest {
	static final String PAY = "135790";

	/** Signs this device in as a new user whose cash comes in through the top-up hook; payPwd null leaves none set. */
	protected int user(String phone, double yuan, String payPwd) {
		int id = signIn(phone, "secret1", 1);
		if (yuan > 0) {
			server.creditFromOutside(id, yuan);
		}
		if (payPwd != null) {
			payPassword(id, payPwd);
		}
		return id;
	}

	/** Coins bought as Moudou buys them, with the pay password PAY. */
	protected static void coins(int id, int beans) {
		assertEquals(1, call("rechargeServlet", "user_id", "" + id, "sign", Utils.sign1("" + id), "type", "20",
				"money", "" + beans / 10.0, "magic_bean", "" + beans, "pay_pwd", MD5Util.MD5(PAY)).getIntValue("status"));
	}

	/** Real-name verification as RenFragment_Identity uploads it (multipart, with the ID photo). */
	protected static void realName(int id) {
		String b = "----wallet", nl = "\r\n";
		StringBuilder s = new StringBuilder();
		String[][] fields = { { "user_id", "" + id }, { "real_name", "张三" }, { "identify", "110101800101123" } };
		for (String[] f : fields) {
			s.append("--").append(b).append(nl).append("Content-Disposition: form-data; name=\"").append(f[0])
					.append('"').append(nl).append(nl).append(f[1]).append(nl);
		}
		s.append("--").append(b).append(nl).append("Content-Disposition: form-data; name=\"photo\"; filename=\"id.jpg\"")
				.append(nl).append(nl).append("jpeg").append(nl).append("--").append(b).append("--").append(nl);
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(Request.BASE_URL + "authServlet").openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
			c.getOutputStream().write(s.toString().getBytes("UTF-8"));
			String reply = new String(c.getInputStream().readAllBytes(), "UTF-8");
			assertEquals(reply, 1, JSONObject.parseObject(reply).getIntValue("status"));
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until the view shows the text (as the server's reply arrives). */
	protected static void shows(Activity a, int id, String expected) {
		waitFor(expected, () -> expected.equals(text(a, id)));
	}

	/** The latest dialog showing the text (message or button), once it shows. */
	protected static Dialog dialogWith(String text) {
		Dialog[] found = new Dialog[1];
		waitFor("a dialog with " + text, () -> {
			List<Dialog> all = ShadowDialog.getShownDialogs();
			for (int i = all.size() - 1; i >= 0 && found[0] == null; i--) {
				Dialog d = all.get(i);
				if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) {
					found[0] = d;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Taps the button of the showing dialog that shows message. */
	protected static void answer(String message, String button) {
		tap(dialogWith(message).getWindow().getDecorView(), button);
	}
}
