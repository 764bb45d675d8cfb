/*
 * Robolectric tests of logging in: by hand from the login screen, automatically at launch from the
 * saved session, and what launch does when the session is stale, the password has changed, the
 * server is stopped or the network is off. Each test seeds accounts with register or signIn and
 * drives real activities through the JobTest helpers. It then checks the loginServlet requests the
 * test server recorded, the "login" and "setting" preferences, the static Utils.USERID, and the
 * push alias and IM account. Tests that pass through the loading screen call launchedBefore first
 * so the launcher skips the guide; the guide test leaves it unset.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import activitys.LauncherActivity;
import activitys.LeadActivity;
import activitys.LoadingActivity;
import cn.jpush.android.api.JPushInterface;
import com.example.load1.LoginActivity;
import com.yuntongxun.ecsdk.ECDevice;
import my.test.models_app.R;
import tools.MD5Util;
import tools.Utils;

/** Auto-login at start, log in with phone and password. */
public class LoginTest extends JobTest {

	@Test
	public void guestAskedToLogInFromTheMeTabLogsIn() {
		// register only creates the account, so the app still treats the user as a guest, which is
		// why the me tab asks to log in.
		int id = register("13800000001", "secret1", 1);
		activitys.MainActivity tabs = startApp();
		tabs.findViewById(R.id.main_tab_user).performClick();
		waitFor("the me tab", () -> tabs.findViewById(R.id.mainuser_set) != null);
		// Without a user id the settings button opens the login prompt dialog instead of the
		// account screen; its left button leads to LoginActivity.
		tabs.findViewById(R.id.mainuser_set).performClick(); // a guest is asked to log in first
		assertTrue(texts(dialog()).contains("您还没有登录，登录后才能使用哦"));
		dialog().findViewById(R.id.simple_leftCommit).performClick();
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.edit1, "13800000001");
		type(login, R.id.edit2, "secret1");
		// Push is stored as switched off and stopped before the click, so the assertion after
		// login shows that logging in leaves push stopped when the user turned it off.
		app.getSharedPreferences("setting", 0).edit().putBoolean("jpushopenflag", false).commit(); // push switched off
		JPushInterface.stopPush(app);
		login.findViewById(R.id.btn1).performClick();

		waitFor("the login screen to close", login::isFinishing);
		assertTrue("push stays off", JPushInterface.isPushStopped(app));
		// The password is sent as the MD5 hash of what was typed, never in plain text.
		assertEquals(MD5Util.MD5("secret1"), requests("loginServlet").get(0).params.get("password"));
		assertEquals(id, Utils.USERID);
		SharedPreferences prefs = app.getSharedPreferences("login", Utils.LoginShareMode);
		// The "login" marker and userId saved here are what a later launch reads to log in again
		// without the screen.
		assertEquals("login", prefs.getString("login", ""));
		assertEquals(id, prefs.getInt("userId", 0));
		assertEquals("13800000001", JPushInterface.getAlias(app));
		assertEquals("13800000001", ECDevice.getAccount());
		// The test waits for two device reports; the second, index 1, must carry the new user id.
		waitFor("the device report", () -> requests("collectUserInfoServlet").size() == 2);
		assertEquals("" + id, requests("collectUserInfoServlet").get(1).params.get("user_id"));
		// With a user now set, the same button opens the account settings screen.
		tabs.findViewById(R.id.mainuser_set).performClick();
		next(com.example.activitys.Accountset.class);
	}

	@Test
	public void loginChecksInputAndShowsRefusal() {
		register("13800000002", "secret2", 2);
		// Counting requests first lets the check after the two empty-field clicks prove that
		// missing input is caught on the device and never reaches loginServlet.
		int asked = requests("loginServlet").size();
		LoginActivity login = show(LoginActivity.class, new Intent(app, LoginActivity.class));
		login.findViewById(R.id.btn1).performClick();
		assertEquals("手机好像没填哦", toast());
		type(login, R.id.edit1, "13800000002");
		login.findViewById(R.id.btn1).performClick();
		assertEquals("密码好像没填哦", toast());
		assertEquals(asked, requests("loginServlet").size());

		type(login, R.id.edit2, "wrong");
		login.findViewById(R.id.btn1).performClick();
		// The server's refusal only shows a toast: the screen stays open and Utils.USERID stays 0.
		toast("密码错误");
		assertFalse(login.isFinishing());
		assertEquals(0, Utils.USERID);
	}

	@Test
	public void loggedInDeviceLogsInAgainAtStartAndKeepsTheSession() {
		int id = register("13800000003", "secret3", 3);
		LoginActivity login = show(LoginActivity.class, new Intent(app, LoginActivity.class));
		type(login, R.id.edit1, "13800000003");
		// The typed password ends with a space; the saved copy in "setting" is trimmed, and the
		// hash sent at relaunch is of "secret3" without it.
		type(login, R.id.edit2, "secret3 ");
		login.findViewById(R.id.btn1).performClick();
		waitFor("the login", login::isFinishing);
		assertEquals("secret3", app.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("password", ""));
		// Ten days is 10 × 24 × 3600 × 1000 = 864,000,000 ms; this backdated lastTime still counts
		// as a live session, unlike the 0 used in the expiry test.
		long tenDaysAgo = System.currentTimeMillis() - 10L * 24 * 3600 * 1000;
		SharedPreferences prefs = app.getSharedPreferences("login", Utils.LoginShareMode);
		prefs.edit().putLong("lastTime", tenDaysAgo).commit();
		int asked = requests("loginServlet").size();

		// Clears the in-memory user and IM session, so the id and account checked after startApp
		// can only come from the launch-time login.
		Utils.USERID = 0; // the app starts again in a new process, with no IM session
		ECDevice.logout();
		launchedBefore();
		startApp();
		assertEquals(id, Utils.USERID);
		assertEquals(MD5Util.MD5("secret3"), requests("loginServlet").get(asked).params.get("password"));
		assertEquals("13800000003", ECDevice.getAccount());
		// A successful auto-login moves lastTime forward, renewing the session.
		assertTrue(prefs.getLong("lastTime", 0) > tenDaysAgo);
	}

	@Test
	public void startSendsToLoginWhenSessionExpiredOrRefusedAndExitsWhenServerIsDown() {
		signIn("13800000004", "secret4", 1);
		int asked = requests("loginServlet").size();
		launchedBefore();
		// lastTime 0 makes the saved session expired: launch goes to login with a toast, sends no
		// loginServlet request and leaves the password field empty.
		app.getSharedPreferences("login", Utils.LoginShareMode).edit().putLong("lastTime", 0).commit();
		LoginActivity login = launchToLogin();
		assertEquals("登陆过期，请重新登录", toast());
		assertEquals(asked, requests("loginServlet").size());
		assertEquals("", text(login, R.id.edit2));

		signIn("13800000004", "secret4", 1);
		// Changing the password on the server makes the saved one stale, so auto-login is refused,
		// the marker becomes "logot" and every "setting" entry is removed.
		call("modifyUserInfoServlet", "phone", "13800000004", "new_password", MD5Util.MD5("other"));
		launchToLogin();
		assertEquals("密码错误,请重新登录", toast());
		assertEquals("logot", app.getSharedPreferences("login", Utils.LoginShareMode).getString("login", ""));
		assertTrue(app.getSharedPreferences("setting", Context.MODE_PRIVATE).getAll().isEmpty());

		signIn("13800000004", "other", 1);
		// With the server stopped, the loading screen shows an apology dialog whose left button
		// closes it.
		server.stop();
		show(LauncherActivity.class, new Intent(app, LauncherActivity.class));
		LoadingActivity loading = next(LoadingActivity.class);
		waitFor("the apology", () -> ShadowDialog.getLatestDialog() != null);
		assertTrue(texts(dialog()).contains("服务器在上班途中走丢，我们正在抓紧找回，请稍后再试"));
		dialog().findViewById(R.id.simple_leftCommit).performClick();
		assertTrue(loading.isFinishing());
	}

	@Test
	public void guideSendsSignedInUserToLoginWhenServerIsDown() {
		// launchedBefore is not called here, so the launcher shows the guide pages before anything
		// else.
		signIn("13800000005", "secret5", 1);
		server.stop();
		show(LauncherActivity.class, new Intent(app, LauncherActivity.class));
		ViewPager pager = (ViewPager) next(LeadActivity.class).findViewById(R.id.leadViewpager);
		// Starting on page 0, count − 1 swipes reach the last page; with 3 pages that is 2 swipes.
		for (int page = 1; page < pager.getAdapter().getCount(); page++) {
			swipeLeft(pager);
		}
		tap(pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.leadImage2commit));
		waitFor("the login screen", () -> shadowOf(app).peekNextStartedActivity() != null);
		// Even with the server down, the guide's last button sends a signed-in user to login with
		// loadingLogin set.
		assertTrue(started(LoginActivity.class).getBooleanExtra("loadingLogin", false));
	}

	@Test
	public void startWithoutNetworkAsksToTurnItOnThenGoesOn() {
		launchedBefore();
		// network(null) takes the device offline and returns the previous network info, which is
		// passed back later to restore it.
		NetworkInfo online = network(null);
		show(LauncherActivity.class, new Intent(app, LauncherActivity.class));
		next(LoadingActivity.class);
		waitFor("the question", () -> ShadowDialog.getLatestDialog() != null);
		assertTrue(texts(dialog()).contains("你可能还没打开网络，请求打开数据流量"));
		dialog().findViewById(R.id.simple_leftCommit).performClick();
		// The dialog's left button opens the system wireless settings.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		// Once the network is back, loading goes on to the tab host by itself.
		network(online);
		waitFor("the tab host", () -> shadowOf(app).peekNextStartedActivity() != null);
		next(activitys.MainActivity.class);
	}

	@Test
	public void startInterruptedBeforeTheLocationGoesOnWhenBack() {
		launchedBefore();
		show(LauncherActivity.class, new Intent(app, LauncherActivity.class));
		// A second LoadingActivity is built from the started intent and taken through pause and
		// resume before becoming visible, as if the user left and came back mid-start; it must
		// still reach MainActivity.
		Robolectric.buildActivity(LoadingActivity.class, started(LoadingActivity.class)).create().start().resume().pause()
				.resume().visible();
		waitFor("the tab host", () -> shadowOf(app).peekNextStartedActivity() != null);
		next(activitys.MainActivity.class);
	}

	/** The guide was seen on an earlier launch of this version, so the launcher goes to the loading screen. */
	private void launchedBefore() {
		// Storing the current version name with islead true marks the guide as already seen for
		// this version.
		String version = Utils.Version.getVersionInfo(app).getVersionName();
		app.getSharedPreferences("lead", Context.MODE_PRIVATE).edit().putString("versionName", version)
				.putBoolean("islead", true).commit();
	}

	/** Launches the app, which must lead to the login screen (with loadingLogin) through the loading screen. */
	private LoginActivity launchToLogin() {
		// ACTION_MAIN with the launcher category makes the intent look like a home-screen launch.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		show(LauncherActivity.class, launch.setClass(app, LauncherActivity.class));
		next(LoadingActivity.class);
		waitFor("the login screen", () -> shadowOf(app).peekNextStartedActivity() != null);
		// peek leaves the intent queued so next can still take it and open the login screen.
		assertTrue(shadowOf(app).peekNextStartedActivity().getBooleanExtra("loadingLogin", false));
		return next(LoginActivity.class);
	}
}
