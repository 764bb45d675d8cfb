/*
 * Checks two ways of choosing a city on Citychange. From the needs tab, the picker's wheel is
 * turned and the confirmed city filters the market request. From the dynamics tab, the located
 * city is taken directly. Both depend on the location fix arriving as 上海市, and on static fields of
 * the tab fragments being reset first so that earlier tests do not leak into the assertions.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import org.junit.Test;

import com.example.activitys.Citychange;
import fragments.Fragment_AroundDongtai;
import fragments.MainFragment_DT;
import fragments.MainFragment_FIND2;
import my.test.models_app.R;
import tools.Utils;

/** Choose a city: the needs tab's picker, the dynamics tab's located city (the home filter's: HomeTest). */
public class CityTest extends JobTest {
	@Test
	public void needsListIsFilteredByTheCityTurnedOnThePicker() {
		MainFragment_FIND2.find = null;
		activitys.MainActivity tabs = startApp();
		tabs.findViewById(R.id.main_tab_find).performClick();
		idle();
		tabs.findViewById(R.id.mainNeed_point).performClick();
		Citychange city = next(Citychange.class);
		Button located = (Button) city.findViewById(R.id.cityChange_city);
		waitFor("the location", () -> located.getText().toString().equals("上海市"));
		// The located city is also written to the login preferences under address.
		assertEquals("上海市", app.getSharedPreferences("login", Utils.LoginShareMode).getString("address", ""));

		ViewGroup picker = (ViewGroup) city.findViewById(R.id.citypicker);
		for (int i = 0; i < 10; i++) { // 北京 天津 河北 山西 内蒙古 辽宁 吉林 黑龙江 上海 江苏, 浙江
			tapPlus((NumberPicker) picker.getChildAt(0));
		}
		city.findViewById(R.id.city_commit).performClick();
		assertTrue(city.isFinishing());
		// Back on the tabs the needs list reloads. Its request carries the full name 杭州市, while
		// the label shows the short name followed by ▼.
		resume(tabs);
		waitFor("the list of 杭州", () -> requests("marketServlet").stream()
				.anyMatch(r -> "杭州市".equals(r.params.get("area_name"))));
		assertEquals("杭州 ▼", text(tabs, R.id.find_city));
	}

	@Test
	public void locatedCityWaitsForTheFixThenGoesToTheDynamicsTab() {
		// Cleared first, so the assertion below proves that the tap on the located city set it.
		MainFragment_DT.flag = false;
		Intent intent = new Intent(app, Citychange.class).putExtra("fragmentType", "dongtai");
		Citychange locating = show(Citychange.class, intent);
		idle();
		locating.findViewById(R.id.cityChange_city).performClick();
		// With no fix yet, the tap only shows this toast and Citychange stays open. Starting the
		// app below is what lets the second screen reach 上海市.
		assertEquals("定位中请稍后", toast());
		assertFalse(locating.isFinishing());

		startApp();
		Citychange city = show(Citychange.class, intent);
		Button located = (Button) city.findViewById(R.id.cityChange_city);
		waitFor("the location", () -> located.getText().toString().equals("上海市"));
		located.performClick();
		assertTrue(city.isFinishing());
		assertTrue(MainFragment_DT.flag);
		assertEquals("上海市", MainFragment_DT.areaName);
		assertEquals("上海市", Fragment_AroundDongtai.area_name);
	}

	/** A tap on a wheel's "+" (the plain NumberPicker of the app's theme has buttons). */
	static void tapPlus(NumberPicker wheel) {
		// The increment button belongs to the framework's widget, so its id is looked up by name
		// in the android package.
		wheel.findViewById(Resources.getSystem().getIdentifier("increment", "id", "android")).performClick();
	}
}
