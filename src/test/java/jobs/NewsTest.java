package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yuntongxun.ecdemo.ui.ConversationListFragment;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;

import activitys.Find_NewsCenterActivity;
import activitys.SetPayActivity;
import activitys.SystemNewsDetail;
import activitys.TongGaoActivity;
import activitys.ZhifubaoXianjin_PayActivity;
import fragments.FindFragment_NewsCenter_system;
import my.test.models_app.R;
import tools.MD5Util;

/** The message center (chats and system notices), publishing a paid site-wide announcement. */
public class NewsTest extends ChatBase {

	/** The message center from the find tab's 消息中心 row. */
	private ActivityController<Find_NewsCenterActivity> newsCenter(activitys.MainActivity tabs) {
		tabs.findViewById(R.id.main_tab_mojie).performClick();
		idle();
		tabs.findViewById(R.id.mainfind_msg).performClick();
		return controller(Find_NewsCenterActivity.class, started(Find_NewsCenterActivity.class));
	}

	/** The list of a page of the message center. */
	private static ListView list(Find_NewsCenterActivity news, Class<? extends Fragment> cls) {
		View v = page(news, cls);
		return v instanceof ListView ? (ListView) v
				: ((PullToRefreshListView) v.findViewById(R.id.findattention_recyclerview)).getRefreshableView();
	}

	@Test
	public void theMessageCenterListsChatsAndNoticesAndOpensThem() {
		activitys.MainActivity tabs = twoUsers("13900000401", "13900000402");
		otherSends("你好");
		server.creditFromOutside(other, 10);
		call("publishAnnouServlet", "user_id", "" + other, "sign", MD5Util.MD5("" + other), "title", "招平面模特",
				"target_group", "1", "target_area", "全国", "remark", "周末外景");
		Find_NewsCenterActivity news = newsCenter(tabs).get();

		ListView chats = list(news, ConversationListFragment.class);
		waitFor("the chat", () -> chats.getChildCount() == 1);
		assertTrue(texts(chats).get(0).endsWith(" (1)")); // one unread
		assertEquals("你好", texts(chats).get(1));
		chats.performItemClick(chats.getChildAt(0), 0, 0);
		ChattingActivity opened = next(ChattingActivity.class);
		assertEquals(otherPhone, opened.getIntent().getStringExtra("recipients"));
		assertEquals(texts(chats).get(0), text(opened, R.id.chatting_title) + " (1)"); // the name the list shows

		ListView notices = list(news, FindFragment_NewsCenter_system.class);
		waitFor("the notice", () -> texts(notices).contains("招平面模特"));
		tap(news, "系统");
		View row = null;
		for (int i = 0; i < notices.getChildCount(); i++) {
			row = row != null ? row : notices.getChildAt(i).findViewById(R.id.findnews_recycleritem1);
		}
		row.performClick();
		SystemNewsDetail detail = next(SystemNewsDetail.class);
		waitFor("the notice's detail", () -> texts(detail).contains("周末外景"));
		assertTrue(texts(detail).contains("用户0402"));
		detail.findViewById(R.id.tonggaosiliao).performClick();
		Intent chat = started(ChattingActivity.class);
		assertEquals(otherPhone, chat.getStringExtra("recipients"));
		assertEquals(other, chat.getIntExtra("userid", 0));
	}

	/** The announcement screen from the message center's top-right button, once it has its wallet check. */
	private ActivityController<TongGaoActivity> tongGao(Find_NewsCenterActivity news) {
		TongGaoActivity.password = null;
		news.findViewById(R.id.topView_rightLayout).performClick();
		ActivityController<TongGaoActivity> c = controller(TongGaoActivity.class, started(TongGaoActivity.class));
		waitFor("the wallet check", () -> TongGaoActivity.password != null);
		idle();
		return c;
	}

	/** Fills title, the models as target group, the picker's province and a remark. */
	private static void fill(TongGaoActivity t) {
		type(t, R.id.tonggaozhuti, "招平面模特");
		t.findViewById(R.id.tonggaomubiaoqunti).performClick();
		idle();
		tap(dialog(), "确定");
		t.findViewById(R.id.tonggaomubiaoquyu).performClick();
		idle();
		tap(dialog(), "确定");
		type(t, R.id.tonggaoxiangxishuoming, "周末外景");
	}

	/** Taps 发布, confirms the cost and types the pay password. */
	private static void publish(TongGaoActivity t, String payPassword) {
		t.findViewById(R.id.tonggaofabu).performClick();
		idle();
		tap(dialog(), "马上发布");
		typeInDialog(payPassword);
		tap(dialog(), "确定");
	}

	@Test
	public void aPaidAnnouncementWithAPhotoReachesTheNoticesAndCostsFiveYuan() throws Exception {
		activitys.MainActivity tabs = twoUsers("13900000411", "13900000412");
		payPassword(me, "135790");
		server.creditFromOutside(me, 10);
		ActivityController<Find_NewsCenterActivity> news = newsCenter(tabs);
		TongGaoActivity t = tongGao(news.get()).get();
		fill(t);

		File photo = new File(app.getCacheDir(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		GridView grid = (GridView) t.findViewById(R.id.tongaoImages);
		grid.getChildAt(0).findViewById(R.id.tonggaoImage).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(t).getNextStartedActivityForResult();
		ArrayList<String> picked = new ArrayList<>(List.of(photo.getAbsolutePath()));
		shadowOf(t).receiveResult(pick.intent, 1, new Intent().putStringArrayListExtra("photos", picked));
		waitFor("the photo", () -> grid.getAdapter().getCount() == 2);

		news.pause();
		publish(t, "135790");
		waitFor("published", () -> t.isFinishing());
		assertEquals("发布成功啦", toast());
		JSONObject sent = call("NoticeServlet", "user_id", "" + me).getJSONArray("notices").getJSONObject(0);
		assertEquals("招平面模特", sent.getString("title"));
		JSONObject detail = call("announceDetailServlet", "id", sent.getString("taskId")).getJSONObject("announce");
		assertEquals(1, ((JSONArray) detail.get("images")).size());
		assertEquals("1", requests("publishAnnouServlet").get(0).params.get("target_group"));
		assertEquals(5.0, wallet(me).getDoubleValue("balance"), 0.001);
		waitFor("the original photo", () -> !requests("uploadHDImageServlet").isEmpty());
		assertEquals("2", requests("uploadHDImageServlet").get(0).params.get("type"));

		news.resume();
		ListView notices = list(news.get(), FindFragment_NewsCenter_system.class);
		waitFor("my notice in the list", () -> texts(notices).contains("招平面模特"));
	}

	@Test
	public void publishingChecksTheFieldsTheBalanceAndThePayPassword() {
		activitys.MainActivity tabs = twoUsers("13900000421", "13900000422");
		Find_NewsCenterActivity news = newsCenter(tabs).get();
		TongGaoActivity t = tongGao(news).get();
		t.findViewById(R.id.tonggaofabu).performClick();
		assertEquals("内容都需要填写哦", toast());
		fill(t);
		t.findViewById(R.id.tonggaofabu).performClick();
		idle();
		assertTrue(texts(dialog()).contains("发布通告花费5元,您的余额不足，现在就去充值吧"));
		tap(dialog(), "确定");
		started(ZhifubaoXianjin_PayActivity.class);

		server.creditFromOutside(me, 10);
		t = tongGao(news).get();
		fill(t);
		publish(t, "135790");
		assertTrue(texts(dialog()).contains("您还没设置支付密码，是否现在就去设置?"));
		tap(dialog(), "马上设置");
		started(SetPayActivity.class);

		payPassword(me, "135790");
		t = tongGao(news).get();
		fill(t);
		publish(t, "");
		assertEquals("请输入支付密码", toast());
		typeInDialog("111111");
		tap(dialog(), "确定");
		assertEquals("支付密码好像错了呢", toast());
		assertTrue(requests("publishAnnouServlet").isEmpty());

		t = tongGao(news).get();
		fill(t);
		server.stop();
		publish(t, "135790");
		waitFor("the failed publish", () -> "发布失败,请稍后重试".equals(toast()));
		assertFalse(t.isFinishing());
		TongGaoActivity.password = null;
		news.findViewById(R.id.topView_rightLayout).performClick();
		controller(TongGaoActivity.class, started(TongGaoActivity.class));
		waitFor("the failed wallet check", () -> "网络异常，请稍后重试".equals(toast()));
	}
}
