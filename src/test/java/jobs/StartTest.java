package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import tools.Utils;

/** The start of a new install reaches the tab host as a guest; the next launch goes through loading. */
public class StartTest extends JobTest {
	@Test
	public void newInstallReachesTabHostAsGuestThenLoadsOnNextLaunch() {
		activitys.MainActivity tabs = startApp();
		assertEquals(0, Utils.USERID);
		waitFor("collectUserInfo", () -> requests("collectUserInfoServlet").size() == 1);
		assertEquals("0", requests("collectUserInfoServlet").get(0).params.get("user_id"));
		assertTrue(texts(tabs).contains("首页"));

		startApp();
		waitFor("collectUserInfo again", () -> requests("collectUserInfoServlet").size() == 2);
	}
}
