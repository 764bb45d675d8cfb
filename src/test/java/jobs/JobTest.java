package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beifeng.sdk.util.Request;

import activitys.LauncherActivity;
import activitys.LeadActivity;
import activitys.LoadingActivity;
import com.tencent.map.geolocation.TencentLocationManager;
import my.test.models_app.R;
import stubserver.StubServer;
import tools.MD5Util;
import tools.Utils;

/**
 * Base of the job tests: the app runs under Robolectric against the stand-in server on loopback (stubs/hosts), as
 * a device with the permissions a person would grant. Activities the app starts are brought up with
 * {@link #next(Class)}; {@link #waitFor} lets the background HTTP calls answer on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
	protected StubServer server;
	protected Application app;
	private final List<ActivityController<?>> shown = new ArrayList<>();

	@Before
	public void device() {
		server = StubServer.start();
		server.reset();
		app = RuntimeEnvironment.getApplication();
		Utils.USERID = 0; // a new device: no one signed in
		Utils.Vip = 0;
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	@After
	public void closeAll() {
		// answers still on their way belong to this test's screens, not to the next test's
		waitFor("the requests in flight", Request::quiet);
		idle();
		for (ActivityController<?> c : shown) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException ignored) {
				// already finished and destroyed by the app
			}
		}
	}

	/** Shows an activity as the system would start it for this intent; its controller, to pause and resume it. */
	protected <T extends Activity> ActivityController<T> controller(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		shown.add(c);
		return c.setup();
	}

	/** Shows an activity as the system would start it for this intent. */
	protected <T extends Activity> T show(Class<T> cls, Intent intent) {
		return controller(cls, intent).get();
	}

	/** The intent of the activity the app started last, which must be of the given class. */
	protected Intent started(Class<? extends Activity> cls) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Shows the activity the app started last, which must be of the given class. */
	protected <T extends Activity> T next(Class<T> cls) {
		return show(cls, started(cls));
	}

	/** No screen was started. */
	protected void noneStarted() {
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** Brings a shown activity back to the front, as when the screen the app opened over it closes. */
	protected void resume(Activity a) {
		for (ActivityController<?> c : shown) {
			if (c.get() == a) {
				c.pause().resume();
			}
		}
	}

	/** Closes a shown activity as the system does when a person leaves it. */
	protected void destroy(Activity a) {
		for (ActivityController<?> c : shown) {
			if (c.get() == a) {
				c.pause().stop().destroy();
			}
		}
	}

	/**
	 * Runs the main looper (and time) until the condition holds and the app has settled as a person sees it: no
	 * request in flight, every reply handled and no loading dialog up.
	 */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			boolean answered = Request.quiet(); // the answers posted so far run in the idle below
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (answered && !loading() && condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private static boolean loading() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof ProgressDialog && d.isShowing()) {
				return true;
			}
		}
		return false;
	}

	/** Lets the main looper run for a moment (200 ms of the device's time), as after a person's tap. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/** Sets the device's active network (null: none); returns the one it had. */
	protected NetworkInfo network(NetworkInfo info) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo had = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(info);
		return had;
	}

	/** The servlet requests the server has received, by name. */
	protected List<StubServer.Request> requests(String servlet) {
		List<StubServer.Request> out = new ArrayList<>();
		for (StubServer.Request r : new ArrayList<>(server.requests())) {
			if (r.servlet.equalsIgnoreCase(servlet)) {
				out.add(r);
			}
		}
		return out;
	}

	/**
	 * Starts the app from its launcher as a person would on a device with a location fix: swipes through the guide
	 * on a first launch and taps its enter button, lets the loading screen run on later launches, until the tab
	 * host shows.
	 */
	protected activitys.MainActivity startApp() {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2304);
		fix.setLongitude(121.4737);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
		Address place = new Address(Locale.CHINA);
		place.setAdminArea("上海市");
		place.setLocality("上海市");
		place.setSubLocality("黄浦区");
		shadowOf(TencentLocationManager.getInstance(app).getGeocoder()).setFromLocation(Arrays.asList(place));

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		show(LauncherActivity.class, launch.setClass(app, LauncherActivity.class));
		while (true) {
			waitFor("the next screen", () -> shadowOf(app).peekNextStartedActivity() != null);
			String name = shadowOf(app).peekNextStartedActivity().getComponent().getClassName();
			if (name.equals(LeadActivity.class.getName())) {
				LeadActivity lead = next(LeadActivity.class);
				ViewPager pager = (ViewPager) lead.findViewById(R.id.leadViewpager);
				RadioGroup dots = (RadioGroup) lead.findViewById(R.id.leadViewpagerradioGroup);
				for (int page = 1; page < pager.getAdapter().getCount(); page++) {
					swipeLeft(pager);
					assertEquals(page, pager.getCurrentItem());
					for (int dot = 0; dot < dots.getChildCount(); dot++) { // the page's own dot alone is lit
						assertEquals("dot " + dot + " on page " + page, dot == page, ((RadioButton) dots.getChildAt(dot)).isChecked());
					}
				}
				View enter = null;
				for (int i = 0; i < pager.getChildCount(); i++) {
					View b = pager.getChildAt(i).findViewById(R.id.leadImage2commit);
					if (b != null && b.getVisibility() == View.VISIBLE) {
						enter = b;
					}
				}
				assertNotNull("the guide's enter button", enter);
				enter.performClick();
			} else if (name.equals(LoadingActivity.class.getName())) {
				next(LoadingActivity.class);
			} else {
				return next(activitys.MainActivity.class);
			}
		}
	}

	/** A finger's swipe from right to left across a view. */
	protected static void swipeLeft(View v) {
		drag(v, v.getWidth() * 0.9f, v.getHeight() / 2, v.getWidth() * 0.2f, v.getHeight() / 2);
		for (int frame = 0; frame < 60; frame++) { // the display's frames, which run the settling scroll
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			v.computeScroll();
		}
	}

	/** A finger's drag across a view from (x0, y0) to (x1, y1), in view coordinates, in ten moves. */
	protected static void drag(View v, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10,
					y0 + (y1 - y0) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/** A request another device makes to the server (e.g. a second user's action); its JSON reply. */
	protected static JSONObject call(String servlet, String... keyValues) {
		StringBuilder q = new StringBuilder();
		try {
			for (int i = 0; i < keyValues.length; i += 2) {
				q.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
						.append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL(Request.BASE_URL + servlet).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			c.getOutputStream().write(q.toString().getBytes("UTF-8"));
			return JSON.parseObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
		} catch (java.io.IOException e) {
			throw new AssertionError(servlet, e);
		}
	}

	/** Registers a user on the server (as the registration screens do) and returns its id. */
	protected static int register(String phone, String password, int userType) {
		return registered(phone, password, userType).getIntValue("userid");
	}

	/** Registers a user and logs it in from another device; the login's result. */
	private static JSONObject registered(String phone, String password, int userType) {
		call("registerServlet", "phone", phone, "password", MD5Util.MD5(password), "gender", "女", "user_type",
				"" + userType);
		return call("loginServlet", "usercode", phone, "password", MD5Util.MD5(password)).getJSONObject("result");
	}

	/**
	 * Registers a user and leaves this device signed in as it, as LoginActivity leaves it (the "login" and
	 * "setting" preferences and the Utils fields); returns the user id.
	 */
	protected int signIn(String phone, String password, int userType) {
		JSONObject r = registered(phone, password, userType);
		int id = r.getIntValue("userid");
		app.getSharedPreferences("login", Utils.LoginShareMode).edit().putString("login", "login")
				.putInt("userId", id).putString("userNickName", r.getString("nick_name"))
				.putString("userHeadUrl", r.getString("head_url")).putString("phone", phone)
				.putLong("expiresIn", r.getLongValue("expires_in") * 1000).putLong("lastTime", System.currentTimeMillis())
				.putInt("vip", r.getIntValue("vip")).commit();
		app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("phone", phone)
				.putString("password", password).commit();
		Utils.USERID = id;
		Utils.NICK_NAME = r.getString("nick_name");
		Utils.USERHEADURL = r.getString("head_url");
		Utils.Vip = r.getIntValue("vip");
		return id;
	}

	/** A user's wallet as the server holds it: balance, magic_bean, bond. */
	protected static JSONObject wallet(int user) {
		return call("userWalletServlet", "user_id", "" + user).getJSONObject("wallet");
	}

	/** Sets a user's pay password, as SetPayActivity does. */
	protected static void payPassword(int user, String password) {
		call("modifyPayPwdServlet", "user_id", "" + user, "pay_pwd", MD5Util.MD5(password));
	}

	/** The view of the page (fragment) of this class that an activity shows. */
	protected static View page(FragmentActivity a, Class<? extends Fragment> cls) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError("no page " + cls);
	}

	/** The rows of a list's data, its header and footer rows left out. */
	protected static int rows(ListView list) {
		Adapter a = list.getAdapter();
		return (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a).getCount();
	}

	/** Taps a form's date field and sets this day in the date picker it opens. */
	protected static void pickDate(View field, LocalDate day) {
		field.performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** The shown view under root whose text is exactly this, or null. */
	protected static TextView find(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = find(((ViewGroup) root).getChildAt(i), text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** Taps a view, which must be enabled, and lets the main looper run what the tap set off. */
	protected static void tap(View v) {
		assertTrue("tappable", v.isEnabled());
		v.performClick();
		idle();
	}

	protected static void tap(Activity a, int id) {
		tap(a.findViewById(id));
	}

	/** Taps the shown view under root whose text is exactly this. */
	protected static void tap(View root, String text) {
		View v = find(root, text);
		assertNotNull("no view showing " + text, v);
		tap(v);
	}

	protected static void tap(Activity a, String text) {
		tap(a.getWindow().getDecorView(), text);
	}

	protected static void type(Activity a, int id, String text) {
		type(a.getWindow().getDecorView(), id, text);
	}

	protected static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of the toast shown last. */
	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits until the toast shown last says this. */
	protected static void toast(String expected) {
		waitFor("toast " + expected, () -> expected.equals(toast()));
	}

	/** The content of the dialog shown last. */
	protected static View dialog() {
		assertNotNull("no dialog", ShadowDialog.getLatestDialog());
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** Types into the input of the latest input dialog (Utils.EditSimpleDialog). */
	protected static void typeInDialog(String text) {
		Utils.EditSimpleDialog.messageText1.setText(text);
	}

	/** The app's own dialog (simpledialog_ui) that shows last, once it shows. */
	protected static Dialog simpleDialog() {
		waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.simple_title) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** The window shown last (a popup over the screen). */
	protected static View topWindow() {
		List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
		return views.get(views.size() - 1);
	}

	/** The drawable resource an image view shows. */
	protected static int picture(View image) {
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	/** Every visible text under a view, in layout order. */
	protected static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		collect(v, out);
		return out;
	}

	protected static List<String> texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
