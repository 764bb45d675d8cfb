package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import com.alibaba.fastjson.JSONArray;
import com.beifeng.sdk.util.FormFile;
import com.beifeng.sdk.util.Request;
import com.beifeng.sdk.util.SocketHttpRequester;
import com.example.activitys.Firstpageselectpicture;
import com.example.activitys.Motetype;
import com.example.activitys.Person;
import com.example.activitys.Renzheng;
import com.example.load1.LoginActivity;
import com.ralvevex.mojie.Viewpagerimage;

import fragments.MainFragment_USER;
import my.test.models_app.R;
import tools.Utils;

/** My page and model cards. */
public class MeTest extends JobTest {

	@Test
	public void myPageAddsAModelCardThenViewsAndDeletesIt() throws Exception {
		int me = signIn("13800000001", "secret1", 1);
		activitys.MainActivity tabs = startApp();
		View page = openMe(tabs);
		assertEquals("用户0001", text(page, R.id.nickname));
		GridView grid = (GridView) page.findViewById(R.id.mainusermegrid);
		assertEquals(1, grid.getAdapter().getCount());

		cell(grid, 0).performClick();
		Firstpageselectpicture add = next(Firstpageselectpicture.class);
		assertEquals(1, add.getIntent().getIntExtra("index", 0));
		add.findViewById(R.id.fsp_album).performClick();
		pickPhoto(add);
		add.findViewById(R.id.fsp_upload).performClick();
		waitFor("the upload", add::isFinishing);
		assertEquals("上传成功", toast());
		assertEquals(1, cards(me).getJSONObject(0).getIntValue("index"));

		resume(tabs);
		waitFor("the card on my page", () -> grid.getAdapter().getCount() == 2);
		cell(grid, 0).performClick();
		Viewpagerimage viewer = next(Viewpagerimage.class);
		ViewGroup card = (ViewGroup) ((ViewGroup) viewer.findViewById(R.id.vp_image_check11)).getChildAt(0);
		card.getChildAt(2).performClick();
		waitFor("the delete", viewer::isFinishing);
		assertEquals("删除成功", toast());
		assertTrue(cards(me).isEmpty());
	}

	@Test
	public void newCardTakesTheFreeSlotAndAFifthIsTheLast() throws Exception {
		int me = signIn("13800000002", "secret2", 1);
		for (int slot : new int[] { 1, 2, 4, 5 }) {
			HashMap<String, String> p = new HashMap<>();
			p.put("user_id", "" + me);
			p.put("index", "" + slot);
			SocketHttpRequester.post(Request.BASE_URL + "modifyWallpaperServlet", p,
					new FormFile[] { new FormFile("c.jpg", new byte[] { 1, 2 }, "file", "image/jpeg") }, null);
		}
		activitys.MainActivity tabs = startApp();
		GridView grid = (GridView) openMe(tabs).findViewById(R.id.mainusermegrid);
		waitFor("four cards", () -> grid.getAdapter().getCount() == 4);

		cell(grid, 3).performClick();
		Firstpageselectpicture add = next(Firstpageselectpicture.class);
		assertEquals(3, add.getIntent().getIntExtra("index", 0));
		add.findViewById(R.id.fsp_album).performClick();
		pickPhoto(add);
		add.findViewById(R.id.fsp_upload).performClick();
		waitFor("the upload", add::isFinishing);
		assertEquals(5, cards(me).size());

		resume(tabs);
		waitFor("the reload", () -> requests("HomeMeNext1Servlet").size() == 2);
		waitFor("the reply", () -> grid.getAdapter().getCount() == 4 && ((MainFragment_USER.TongGaoAdapter) grid
				.getAdapter()).getDatas().size() == 5);
		cell(grid, 3).performClick();
		assertEquals("不能添加超过五张模卡哦!", toast());
		noneStarted();
	}

	/** The app closes on my page before my profile answers: the late answer finds no screen and is dropped. */
	@Test
	public void aProfileAnsweringAfterTheAppClosedIsDropped() {
		signIn("13800000004", "secret4", 1);
		activitys.MainActivity tabs = startApp();
		tabs.findViewById(R.id.main_tab_user).performClick();
		long end = System.currentTimeMillis() + 15000;
		while (requests("HomeMeNext1Servlet").isEmpty() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		}
		destroy(tabs);
		waitFor("the late answer", () -> requests("HomeMeNext1Servlet").size() == 1);
	}

	@Test
	public void aGuestSeesTheLoginPanelAndIsAskedToSignIn() {
		activitys.MainActivity tabs = startApp();
		tabs.findViewById(R.id.main_tab_user).performClick();
		waitFor("my page", () -> MainFragment_USER.Instances().isResumed());
		View page = MainFragment_USER.Instances().getView();
		assertEquals(View.VISIBLE, page.findViewById(R.id.personal1).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.mainusermegrid).getVisibility());

		page.findViewById(R.id.vip).performClick();
		assertTrue(texts(dialog()).contains("您还没有登录，登录后才能使用哦"));
		dialog().findViewById(R.id.simple_leftCommit).performClick();
		started(LoginActivity.class);
		assertTrue(requests("HomeMeNext1Servlet").isEmpty());
	}

	/** From my profile, up to three categories of the user's kind. */
	@Test
	public void profilePicksAtMostThreeCategories() {
		int me = signIn("13800000003", "secret3", 1);
		Person person = show(Person.class, new Intent(app, Person.class));
		TextView types = (TextView) person.findViewById(R.id.person_types);
		waitFor("the profile", () -> types.getText().toString().startsWith("类别：未填写"));
		types.performClick();
		Intent toPick = shadowOf(app).peekNextStartedActivity();
		Motetype pick = next(Motetype.class);
		GridView grid = (GridView) pick.findViewById(R.id.gridview_mote);
		waitFor("the categories", () -> grid.getChildCount() == 8);
		CheckBox none = (CheckBox) grid.getChildAt(0);
		assertTrue(none.isChecked());
		none.performClick();
		pick.findViewById(R.id.over).performClick();
		assertEquals("请选择类别", toast());
		for (int i : new int[] { 2, 4, 6, 7 }) {
			grid.getChildAt(i).performClick();
		}
		assertFalse(((CheckBox) grid.getChildAt(7)).isChecked());
		pick.findViewById(R.id.over).performClick();
		assertEquals(6, shadowOf(pick).getResultIntent().getIntExtra("type3", 0));
		waitFor("the change", () -> requests("modifyUserInfoServlet").size() == 1);
		assertEquals("2,4,6", requests("modifyUserInfoServlet").get(0).params.get("type_id"));

		shadowOf(person).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		resume(person);
		waitFor("the new categories", () -> types.getText().toString().equals("类别：展会模特 T台模特 平面模特  >"));
		assertEquals(me, Utils.USERID);
	}

	@Test
	public void profileSavesTheDefaultCategoryAloneWhenAnotherIsTicked() {
		signIn("13800000005", "secret5", 1);
		Motetype pick = show(Motetype.class, new Intent(app, Motetype.class).putExtra("mm1", "默认").putExtra("usettype", 1));
		GridView grid = (GridView) pick.findViewById(R.id.gridview_mote);
		waitFor("the categories", () -> grid.getChildCount() == 8);
		grid.getChildAt(2).performClick();
		pick.findViewById(R.id.over).performClick();
		waitFor("the change", () -> requests("modifyUserInfoServlet").size() == 1);
		assertEquals("0", requests("modifyUserInfoServlet").get(0).params.get("type_id"));
	}

	/** From my profile, a name, an ID number and a photo verify me. */
	@Test
	public void profileVerifiesMyRealName() {
		signIn("13800000004", "secret4", 1);
		Person person = show(Person.class, new Intent(app, Person.class));
		TextView auth = (TextView) person.findViewById(R.id.person_auth);
		waitFor("the profile", () -> auth.getText().toString().equals("实名认证：未认证，去认证  >"));
		auth.performClick();
		Renzheng host = next(Renzheng.class);
		EditText name = (EditText) host.findViewById(R.id.relaxname), id = (EditText) host.findViewById(R.id.clickinto);
		name.setText("张三");
		id.setText("1101051990010100");
		host.findViewById(R.id.tijiao).performClick();
		assertEquals("身份证位数为15或18位", toast());
		id.setText("110105199001010029");
		host.findViewById(R.id.tijiao).performClick();
		assertEquals("数据未填写完整", toast());

		idPhoto(host);
		host.findViewById(R.id.tijiao).performClick();
		waitFor("the verification", host::isFinishing);
		assertEquals("110105199001010029", requests("authServlet").get(0).params.get("identify"));

		resume(person);
		waitFor("my verified name", () -> auth.getText().toString().equals("实名认证：已认证(个人)"));
	}

	@Test
	public void profileStaysOnVerificationWhenTheIdNumberIsRefused() {
		signIn("13800000006", "secret6", 1);
		Renzheng host = show(Renzheng.class, new Intent(app, Renzheng.class));
		type(host, R.id.relaxname, "张三");
		type(host, R.id.clickinto, "110105199001010020");
		idPhoto(host);
		host.findViewById(R.id.tijiao).performClick();
		toast("身份信息有误");
		assertFalse(host.isFinishing());
	}

	/** Picks the ID card photo on the verification screen from the gallery. */
	private void idPhoto(Renzheng host) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		host.findViewById(R.id.cmera).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.man).performClick();
		pickPhoto(host);
		waitFor("the photo", () -> ((ImageButton) host.findViewById(R.id.cmera)).getDrawable() != null);
	}

	/** Tabs to 我的 and waits for the page to load the signed-in user. */
	private View openMe(activitys.MainActivity tabs) {
		tabs.findViewById(R.id.main_tab_user).performClick();
		waitFor("my page", () -> MainFragment_USER.Instances().getView() != null && ((TextView) MainFragment_USER
				.Instances().getView().findViewById(R.id.nickname)).getText().length() > 0);
		return MainFragment_USER.Instances().getView();
	}

	private static View cell(GridView grid, int position) {
		return grid.getAdapter().getView(position, null, grid).findViewById(R.id.refreshImage);
	}

	/** Answers the album the activity opened with a photo. */
	private void pickPhoto(Activity a) {
		Intent pick = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		shadowOf(app.getContentResolver()).registerInputStream(photo,
				getClass().getResourceAsStream("/stubserver/pic.png"));
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
	}

	private static JSONArray cards(int user) {
		return call("HomeMeNext1Servlet", "userid", "" + user).getJSONArray("albums");
	}
}
