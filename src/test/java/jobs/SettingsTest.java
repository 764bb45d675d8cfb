/*
 * Exercises the settings screens for a signed-in user: changing the password in a popup, logging
 * out, switching push, clearing the cache, the about and grade pages, the manual update check and
 * feedback from help. Each test signs in a fresh user with signIn and opens Accountset with show.
 * openAs is the shared route into the password popup. Results are checked on screen (toasts,
 * texts, dialogs), on the server (requests and call) and in the "setting" and "login" preferences.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;
import com.beifeng.sdk.util.ResponseParam;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.example.activitys.About;
import com.example.activitys.Accountset;
import com.example.activitys.As;
import com.example.activitys.Grade;
import com.example.activitys.Help;
import com.example.load1.LoginActivity;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;
import models.CacheItem;
import my.test.models_app.R;
import tools.DownLoad;
import tools.MD5Util;
import tools.Utils;

/** Change the password, log out, the settings screen (push, cache, about, help and feedback), the update check by hand. */
public class SettingsTest extends JobTest {

	@Test
	public void passwordIsChangedKnowingTheOldOne() {
		signIn("13700000001", "oldpass1", 1);
		As as = openAs();
		// The password popup is a window of its own, so its fields are found through topWindow
		// rather than through the activity.
		View popup = topWindow();
		type(popup, R.id.edittext1, "oldpass1");
		// Moving focus out of the old-password field sends it to modifyUserInfoServlet for
		// checking. A correct one is answered with the prompt for the new password.
		popup.findViewById(R.id.edittext2).requestFocus();
		toast("请输入新密码");
		type(popup, R.id.edittext2, "newpass1");
		popup.findViewById(R.id.edittext3).requestFocus(); // leaving the field checks nothing again
		waitFor("the app to settle", () -> true);
		// Only the check of the old password has been sent, even after focus left the second
		// field.
		assertEquals(1, requests("modifyUserInfoServlet").size());
		type(popup, R.id.edittext3, "newpass1");
		popup.findViewById(R.id.xiugaisure).performClick();
		toast("修改成功");
		assertEquals(1, call("loginServlet", "usercode", "13700000001", "password", MD5Util.MD5("newpass1"))
				.getIntValue("status"));
		// The new password is also stored in plain text under "password", ready for the next
		// start's login.
		assertEquals("the next start's login", "newpass1", app.getSharedPreferences("setting", 0).getString("password", null));
	}

	@Test
	public void passwordChangeLocksOnWrongOldPasswordAndRefusesEmptyOrUnequal() {
		signIn("13700000002", "oldpass2", 1);
		As as = openAs();
		View popup = topWindow();
		// Confirming with all three fields empty is refused before anything is sent.
		popup.findViewById(R.id.xiugaisure).performClick();
		assertEquals("请完善数据", toast());
		type(popup, R.id.edittext1, "wrong");
		popup.findViewById(R.id.edittext2).requestFocus();
		toast("密码错误");
		// After a wrong old password, both new-password fields lose their key listener, so nothing
		// more can be typed into them.
		assertNull(((EditText) popup.findViewById(R.id.edittext2)).getKeyListener());
		assertNull(((EditText) popup.findViewById(R.id.edittext3)).getKeyListener());

		// Cancelling and reopening gives a fresh popup in which the old password can be checked
		// again.
		popup.findViewById(R.id.xiugaiquxiao).performClick();
		as.findViewById(R.id.xiugaipassword).performClick();
		View again = topWindow();
		type(again, R.id.edittext1, "oldpass2");
		again.findViewById(R.id.edittext2).requestFocus();
		type(again, R.id.edittext2, "newpass2");
		again.findViewById(R.id.edittext3).requestFocus();
		type(again, R.id.edittext3, "other");
		// each check of the old password answers with one toast, after the one of the empty confirm
		waitFor("the checks", () -> requests("modifyUserInfoServlet").size() == 2
				&& shadowOf(app).getShownToasts().size() == 1 + requests("modifyUserInfoServlet").size());
		// Both checks have passed, but the confirmation differs from the new password. The change
		// is refused, and no request ever carries new_password.
		again.findViewById(R.id.xiugaisure).performClick();
		assertEquals("密码不一致", toast());
		assertTrue(requests("modifyUserInfoServlet").stream().noneMatch(r -> r.params.containsKey("new_password")));
	}

	@Test
	public void logOutLeavesAGuestOnTheLoginScreen() {
		signIn("13700000003", "secret3", 1);
		// The device is signed in to ECDevice first, so the test can see log out clear that
		// account.
		ECDevice.login("13700000003", ECInitParams.LoginMode.FORCE_LOGIN);
		Accountset set = show(Accountset.class, new Intent(app, Accountset.class));
		set.findViewById(R.id.exit).performClick();
		waitFor("the login screen", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent login = started(LoginActivity.class);
		// LoginActivity is started with shifoutuichu 1 while the settings screen finishes.
		assertEquals(1, login.getIntExtra("shifoutuichu", 0));
		assertTrue(set.isFinishing());
		// After log out the device is a guest: USERID 0, "logot" in the login preferences, an
		// empty stored password, push stopped and no ECDevice account.
		assertEquals(0, Utils.USERID);
		assertEquals("logot", app.getSharedPreferences("login", Utils.LoginShareMode).getString("login", ""));
		assertEquals("", app.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("password", null));
		assertTrue(JPushInterface.isPushStopped(app));
		assertNull(ECDevice.getAccount());
	}

	@Test
	public void settingsSwitchPushClearCacheShowVersionAndCheckForUpdates() throws Exception {
		signIn("13700000004", "secret4", 1);
		java.io.File cached = new java.io.File(DownLoad.getCacheDir(app), "picture.jpg");
		// A 4096-byte file in the cache directory shows as 4096 / 1024 = 4, hence "4.00KB". The
		// database row is cached data that clearing must also remove.
		java.nio.file.Files.write(cached.toPath(), new byte[4096]);
		DbUtils db = DbUtils.create(app);
		Utils.DBHelpers.saveToDb(db, "a cached list", new ResponseParam("{}"));
		Accountset set = show(Accountset.class, new Intent(app, Accountset.class));
		assertEquals("4.00KB", text(set, R.id.showsize));

		// The off and on switches both save jpushopenflag and stop or resume push straight away.
		set.findViewById(R.id.off).performClick();
		SharedPreferences setting = app.getSharedPreferences("setting", Context.MODE_PRIVATE);
		assertFalse(setting.getBoolean("jpushopenflag", true));
		assertTrue(JPushInterface.isPushStopped(app));
		set.findViewById(R.id.on).performClick();
		assertTrue(setting.getBoolean("jpushopenflag", false));
		assertFalse(JPushInterface.isPushStopped(app));

		// Clearing deletes the file and the cached row, then redraws the size as "0.00KB".
		set.findViewById(R.id.huancun).performClick();
		assertEquals("清除成功", toast());
		assertFalse(cached.exists());
		assertNull(db.findFirst(Selector.from(CacheItem.class).where("name", "=", "a cached list")));
		assertEquals("0.00KB", text(set, R.id.showsize));

		set.findViewById(R.id.aboutours).performClick();
		assertEquals("版本号:    1.0", text(next(About.class), R.id.banbenhaoour));
		set.findViewById(R.id.dengjishuoming).performClick();
		next(Grade.class);

		// At version 1.0 the check reports the latest version and sends current_version as "V1.0",
		// with a leading V.
		set.findViewById(R.id.checkversion).performClick();
		toast("已是最新版本");
		assertEquals("V1.0", requests("versionServlet").get(0).params.get("current_version"));

		// The screen is shown again after the installed version is set to 0.9. The update dialog
		// then names both versions, and its left button opens the download address in a browser.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		set = show(Accountset.class, new Intent(app, Accountset.class));
		set.findViewById(R.id.checkversion).performClick();
		waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals("当前版本:0.9\n发现新的版本:1.0\n是否更新", text(update.getWindow().getDecorView(), R.id.simple_message));
		update.findViewById(R.id.simple_leftCommit).performClick();
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals("http://img.app.example/app/models_app.apk", browser.getDataString());
	}

	@Test
	public void feedbackIsSentFromHelpUnlessEmpty() {
		int id = signIn("13700000005", "secret5", 1);
		Accountset set = show(Accountset.class, new Intent(app, Accountset.class));
		set.findViewById(R.id.help).performClick();
		Help help = next(Help.class);
		help.findViewById(R.id.findnews_system).performClick();
		idle();
		// The confirm dialog on help stays the same Dialog object. It is found once and clicked
		// again after the text is typed.
		help.findViewById(R.id.help2Commit).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.simple_leftCommit).performClick();
		assertEquals("反馈信息为空", toast());

		type(help, R.id.help2EditView, "  上传模卡时希望能裁剪  ");
		assertEquals("386", text(help, R.id.help2_ui_num));
		confirm.findViewById(R.id.simple_leftCommit).performClick();
		assertEquals("感谢你的反馈意见", toast());
		waitFor("the feedback", () -> requests("feedbackServlet").size() == 1);
		// The feedback arrives trimmed of the surrounding spaces and tagged with the signed-in
		// user's id, and help finishes afterwards.
		assertEquals("上传模卡时希望能裁剪", requests("feedbackServlet").get(0).params.get("fd_content"));
		assertEquals("" + id, requests("feedbackServlet").get(0).params.get("user_id"));
		waitFor("help to close", help::isFinishing);
	}

	/** Settings, then 账号与安全, then 修改密码: the popup with the old, new and repeated password. */
	private As openAs() {
		Accountset set = show(Accountset.class, new Intent(app, Accountset.class));
		set.findViewById(R.id.As).performClick();
		As as = next(As.class);
		// The screen fills in the bound phone from a server reply. Waiting for it means the popup
		// is opened on a screen that has finished loading.
		waitFor("the bound phone", () -> text(as, R.id.phonetex).length() > 0);
		as.findViewById(R.id.xiugaipassword).performClick();
		return as;
	}
}
