package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.example.activitys.Citychange;
import com.example.load1.LoginActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import activitys.DynamicNewList;
import activitys.MainActivity;
import my.test.models_app.R;
import tools.Utils;

/** Nearby dynamics, friends' dynamics, a text dynamic, new interactions. */
public class DynamicsFeedTest extends DynamicsBase {
	/** A guest sees every city's dynamics; the city label (non-VIP: a location fix) narrows them to Shanghai. */
	@Test
	public void nearbyDynamicsByCity() {
		int b = register("13800000002", "123456", 1);
		publish(b, "外滩夜景", "上海市");
		publish(b, "故宫雪景", "北京市");
		MainActivity tabs = dynTab();
		List<String> shown = texts(around().getView());
		assertTrue(shown.toString(), shown.contains("外滩夜景") && shown.contains("故宫雪景"));

		tabs.findViewById(R.id.Dongtaiquan_cityLayout).performClick();
		waitFor("the Shanghai feed", () -> requests("localDynamicServlet").size() == 2);
		settle();
		assertEquals("上海市", requests("localDynamicServlet").get(1).params.get("location"));
		assertTrue(texts(tabs.findViewById(R.id.Dongtaiquan_city)).contains("上海 ▼"));
		shown = texts(around().getView());
		assertTrue(shown.toString(), shown.contains("外滩夜景"));
		assertFalse(shown.toString(), shown.contains("故宫雪景"));
	}

	/** The nearby feed's rules: pulling up past the last dynamic says so. Offline, a pull shows the network picture and keeps
	 *  the rows; commenting and deleting ask to turn on data and send nothing. */
	@Test
	public void nearbyEndAndOffline() {
		publish(signIn("13800000001", "123456", 2), "我的动态", "上海市");
		dynTab();
		pull(around().getPullToRefreshListView(), true);
		waitFor("page 2", () -> requests("localDynamicServlet").size() == 2);
		settle();
		assertEquals("2", requests("localDynamicServlet").get(1).params.get("page_index"));
		assertEquals("没有更多动态", toast());

		network(null);
		pull(around().getPullToRefreshListView(), false);
		settle();
		assertEquals(R.drawable.wangluoyichang, picture(around().getView().findViewById(R.id.meiyourendashang1)));
		assertTrue(texts(around().getView()).contains("我的动态"));
		row(around().getPullToRefreshListView(), 0).findViewById(R.id.dongtaiquan_comment).performClick();
		assertTrue(texts(dialog()).contains("网络异常,请求开启数据流量"));
		dialog().findViewById(R.id.simple_leftCommit).performClick(); // 确定: the system's network settings
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		row(around().getPullToRefreshListView(), 0).findViewById(R.id.dongtaiquan_delete).performClick();
		dialog().findViewById(R.id.simple_leftCommit).performClick();
		assertTrue(texts(dialog()).contains("网络异常,请求打开数据流量"));
		settle();
		assertEquals(2, requests("localDynamicServlet").size());
		assertTrue(requests("dynamicMsgServlet").isEmpty() && requests("deleteDynamicServlet").isEmpty());
		assertTrue(texts(around().getView()).contains("我的动态"));
	}

	/** The friends page shows my own and followed users' dynamics only, and says when there are no more. */
	@Test
	public void friendsDynamics() {
		int b = register("13800000002", "123456", 1), c = register("13800000003", "123456", 1);
		int a = signIn("13800000001", "123456", 2);
		call("attentionServlet", "user_id", "" + a, "atted_id", "" + b, "flag", "1");
		publish(b, "关注的人", "上海市");
		publish(c, "陌生人", "上海市");
		publish(a, "我自己", "");
		MainActivity tabs = dynTab();
		tabs.findViewById(R.id.dongtai_friend).performClick();
		settle();
		assertEquals("" + a, requests("flashDynamicServlet").get(0).params.get("user_id"));
		List<String> shown = texts(friends().getView());
		assertTrue(shown.toString(), shown.contains("关注的人") && shown.contains("我自己"));
		assertFalse(shown.toString(), shown.contains("陌生人"));
		pull(friends().getPullToRefreshListView(), true);
		waitFor("page 2", () -> requests("flashDynamicServlet").size() == 2);
		settle();
		assertEquals("没有更多动态", toast());
	}

	/** A text dynamic (inner spaces dropped, no city: 全国) is published and shows in the nearby feed; empty text is refused. */
	@Test
	public void postTextDynamic() {
		int a = signIn("13800000001", "123456", 2);
		MainActivity tabs = dynTab();
		tabs.findViewById(R.id.dongtai_photoLayout).performClick();
		choose(0);
		enter("   ");
		assertEquals("输入为空", toast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		enter(" 今天 天气好 ");
		waitFor("the post", () -> requests("pubDynamicTextServlet").size() == 1);
		assertEquals("今天天气好", requests("pubDynamicTextServlet").get(0).params.get("content"));
		assertEquals("全国", requests("pubDynamicTextServlet").get(0).params.get("location"));
		assertEquals("" + a, requests("pubDynamicTextServlet").get(0).params.get("user_id"));
		waitFor("the nearby feed again", () -> requests("localDynamicServlet").size() == 2);
		settle();
		assertTrue(texts(around().getView()).contains("今天天气好"));
	}

	/** Another user's praise and comment reach me as a count on the dynamics tab, then as a list that opens the dynamic. */
	@Test
	public void newInteractions() {
		int b = register("13800000002", "123456", 1);
		int a = signIn("13800000001", "123456", 2);
		int d = publish(a, "我的动态", "上海市");
		call("praiseViewServlet", "tag", "yes", "share_id", "" + d, "user_id", "" + b);
		call("dynamicMsgServlet", "tag", "add", "share_id", "" + d, "first_id", "" + b, "last_id", "" + a,
				"comment_content", "好看", "flag", "0");
		MainActivity tabs = dynTab();
		TextView count = (TextView) tabs.findViewById(R.id.main_tab_dtcount);
		assertEquals("2", count.getText().toString());
		count.performClick();
		assertEquals(View.GONE, count.getVisibility());
		DynamicNewList news = next(DynamicNewList.class);
		waitFor("the news", () -> requests("dynamicNewInfoServlet").size() == 1);
		settle();
		assertEquals("2", requests("dynamicNewInfoServlet").get(0).params.get("info_count"));
		List<String> shown = texts(news);
		assertTrue(shown.toString(), shown.contains("好看") && shown.contains("赞了你的动态") && shown.contains("用户0002"));
		ListView lv = ((PullToRefreshListView) news.findViewById(R.id.dynamicNewListView)).getRefreshableView();
		lv.getChildAt(lv.getHeaderViewsCount()).findViewById(R.id.yaoyue1_itemlayout).performClick();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(d, open.getIntExtra("dynamicId", 0));
		assertEquals(0, open.getIntExtra("finishFlag", 1));
	}

	/** For a VIP: the city label opens the city list, and back on the tab the nearby page shows the chosen city. */
	@Test
	public void vipChoosesCity() {
		int b = register("13800000002", "123456", 1);
		publish(b, "外滩夜景", "上海市");
		publish(b, "故宫雪景", "北京市");
		signIn("13800000001", "123456", 2);
		MainActivity tabs = dynTab();
		Utils.Vip = 1;
		tabs.findViewById(R.id.Dongtaiquan_cityLayout).performClick();
		Citychange cities = next(Citychange.class);
		GridView hot = (GridView) cities.findViewById(R.id.cityGrid);
		hot.getChildAt(5).findViewById(R.id.cityTextView).performClick(); // 北京
		assertTrue(cities.isFinishing());
		resume(tabs);
		waitFor("the Beijing feed", () -> requests("localDynamicServlet").size() == 2);
		settle();
		assertEquals("北京市", requests("localDynamicServlet").get(1).params.get("location"));
		assertTrue(texts(tabs.findViewById(R.id.Dongtaiquan_city)).contains("北京 ▼"));
		List<String> shown = texts(around().getView());
		assertTrue(shown.toString(), shown.contains("故宫雪景") && !shown.contains("外滩夜景"));
	}

	/** For a guest: the friends page, posting, praising, commenting and rewarding ask to sign in. */
	@Test
	public void guestIsAskedToSignIn() {
		publish(register("13800000002", "123456", 1), "外滩夜景", "上海市");
		MainActivity tabs = dynTab();
		int[] asks = {R.id.dongtaiquan_atts, R.id.dongtaiquan_comment, R.id.dongtaiquan_dashang, R.id.dongtai_photoLayout};
		for (int id : asks) {
			View v = row(around().getPullToRefreshListView(), 0).findViewById(id);
			(v != null ? v : tabs.findViewById(id)).performClick();
			assertTrue(texts(dialog()).contains("您还没有登录，登录后才能使用哦"));
			dialog().findViewById(R.id.simple_rightCommit).performClick();
		}
		tabs.findViewById(R.id.dongtai_friend).performClick();
		settle();
		assertEquals(View.VISIBLE, friends().getView().findViewById(R.id.loginLayout).getVisibility());
		friends().getView().findViewById(R.id.loginBtn).performClick();
		dialog().findViewById(R.id.simple_leftCommit).performClick();
		next(LoginActivity.class);
		settle();
		assertTrue(requests("praiseViewServlet").isEmpty() && requests("dynamicMsgServlet").isEmpty()
				&& requests("RewardServlet").isEmpty() && requests("flashDynamicServlet").isEmpty());
	}
}
