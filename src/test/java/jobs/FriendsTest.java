package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import activitys.AddFriendActivity;
import activitys.Find_AttentionActivity;
import activitys.Test_Find_AttentionActivity;
import com.ralvevex.mojie.MainActivity;
import my.test.models_app.R;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import tools.MD5Util;
import tools.Utils;

/** A user's follows and fans, search users (添加好友). */
public class FriendsTest extends JobTest {
	@Test
	public void followsAndFansListsOpenTheProfiles() {
		int me = signIn("13700000051", "secret", 1);
		int b = register("13700000052", "secret", 2), c = register("13700000053", "secret", 3);
		follow(me, b);
		follow(me, c);
		follow(c, me);
		activitys.MainActivity tabs = startApp();
		tabs.findViewById(R.id.main_tab_mojie).performClick();
		idle();
		tabs.findViewById(R.id.mainfind_haoyou).performClick();
		Test_Find_AttentionActivity friends = next(Test_Find_AttentionActivity.class);
		StickyListHeadersListView follows = list(friends, 0);
		waitFor("the follows", () -> follows.getAdapter().getCount() == 2);
		assertEquals("" + me, requests("FriendsServlet").get(0).params.get("user_id"));
		assertTrue(texts(follows).contains("关注2人"));
		click(follows, 1);
		assertEquals(c, next(MainActivity.class).getIntent().getIntExtra("userid", 0));

		friends.findViewById(R.id.findattention_fans).performClick();
		StickyListHeadersListView fans = list(friends, 1);
		waitFor("the fans", () -> fans.getAdapter().getCount() == 1);
		assertTrue(texts(fans).contains("粉丝1人"));
		friends.findViewById(R.id.topView_backLayout).performClick();
		assertTrue(friends.isFinishing());

		MainActivity profile = show(MainActivity.class, new Intent(app, MainActivity.class).putExtra("userid", b));
		profile.findViewById(R.id.fengsi).performClick();
		Test_Find_AttentionActivity ofB = next(Test_Find_AttentionActivity.class);
		assertEquals(1, ((ViewPager) ofB.findViewById(R.id.findattention_viewpager)).getCurrentItem());
		StickyListHeadersListView fansOfB = list(ofB, 1);
		waitFor("b's fans", () -> fansOfB.getAdapter().getCount() == 1);
		click(fansOfB, 0);
		assertEquals(me, next(MainActivity.class).getIntent().getIntExtra("userid", 0));

		Find_AttentionActivity other = show(Find_AttentionActivity.class,
				new Intent(app, Find_AttentionActivity.class).putExtra("userid", b));
		other.findViewById(R.id.findattention_back).performClick();
		assertTrue(other.isFinishing());
	}

	@Test
	public void searchFindsAUserByNameAndOpensTheProfile() {
		int me = signIn("13700000061", "secret", 1);
		int b = register("13700000062", "secret", 2);
		payPassword(b, "123456");
		server.creditFromOutside(b, 12);
		call("rechargeServlet", "user_id", "" + b, "sign", Utils.sign1("" + b), "type", "30", "money", "12",
				"pay_pwd", MD5Util.MD5("123456"));
		Test_Find_AttentionActivity friends = show(Test_Find_AttentionActivity.class,
				new Intent(app, Test_Find_AttentionActivity.class).putExtra("userid", me));
		friends.findViewById(R.id.topView_rightLayout).performClick();
		AddFriendActivity search = next(AddFriendActivity.class);
		search(search, "0062");
		ListView found = (ListView) search.findViewById(R.id.addFriendListView);
		waitFor("the result", () -> found.getAdapter().getCount() == 1);
		assertEquals("0062", requests("addNewFriendServlet").get(0).params.get("friend"));
		assertTrue(texts(found).contains("用户0062"));
		assertEquals(View.VISIBLE, found.getChildAt(0).findViewById(R.id.dongtaiquan_vipicon).getVisibility());
		found.getChildAt(0).findViewById(R.id.addFriendLayout).performClick();
		assertEquals(b, next(MainActivity.class).getIntent().getIntExtra("userid", 0));
	}

	@Test
	public void searchRefusesEmptyInputAndShowsNoOneOrNoNetwork() {
		register("13700000071", "secret", 2);
		AddFriendActivity search = show(AddFriendActivity.class, new Intent(app, AddFriendActivity.class));
		ListView found = (ListView) search.findViewById(R.id.addFriendListView);
		search(search, "   ");
		assertEquals("输入为空", toast());
		search(search, "0071");
		waitFor("the result", () -> found.getAdapter().getCount() == 1);
		search(search, "无此人");
		waitFor("no one", () -> found.getAdapter().getCount() == 0);
		assertEquals(R.drawable.meiyoushujuempty, picture(search.findViewById(R.id.meiyourendashang1)));
		assertEquals(View.VISIBLE, found.getEmptyView().getVisibility());

		network(null);
		search(search, "0071");
		assertEquals(R.drawable.wangluoyichang, picture(search.findViewById(R.id.meiyourendashang1)));
		assertEquals(2, requests("addNewFriendServlet").size());
	}

	static void search(AddFriendActivity a, String name) {
		type(a, R.id.addFriendEditView, name);
		a.findViewById(R.id.addFriendCommit).performClick();
	}

	static void follow(int who, int whom) {
		call("attentionServlet", "user_id", "" + who, "atted_id", "" + whom, "flag", "1");
	}

	static StickyListHeadersListView list(Test_Find_AttentionActivity a, int page) {
		Fragment f = ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.findattention_viewpager)).getAdapter()).getItem(page);
		return (StickyListHeadersListView) f.getView().findViewById(R.id.findattention_recyclerview1);
	}

	static void click(StickyListHeadersListView list, int position) {
		ListView rows = list.getWrappedList();
		rows.performItemClick(rows.getChildAt(position), position, 0);
	}
}
