package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.beifeng.sdk.util.FormFile;
import com.beifeng.sdk.util.SocketHttpRequester;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralvevex.mojie.ImagePagerActivity;
import com.ralvevex.mojie.PersonalDynamicAtivity;
import com.ralvevex.mojie.PersonalDynamicDetailAtivity;
import com.xycoding.www.ClipPictureActivity;

import activitys.Dongtaiquan_photoSent;
import activitys.ImageDetailActivity;
import activitys.ImageDetailActivity2;
import activitys.SelectPictureActivity;
import my.test.models_app.R;
import tools.Utils;

/** A dynamic with photos, a user's album and one dynamic, the album cover, the photo viewers. */
public class DynamicsPhotoTest extends DynamicsBase {
	/** The device's gallery (the MediaStore's "media" provider): the paths of its pictures, newest first. */
	public static class Gallery extends ContentProvider {
		static final List<String> paths = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			for (String p : paths) c.addRow(new Object[] {p});
			return c;
		}

		@Override
		public boolean onCreate() { return true; }
		@Override
		public String getType(Uri uri) { return null; }
		@Override
		public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override
		public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** n pictures the device took, in the app's storage and listed by the gallery. */
	private List<String> gallery(int n) throws IOException {
		return gallery(n, 2);
	}

	/** n pictures the device took, each taking the given time to compress. */
	private List<String> gallery(int n, long compressMillis) throws IOException {
		Gallery.paths.clear();
		for (int i = 0; i < n; i++) {
			File f = new File(app.getFilesDir(), "photo" + i + ".jpg");
			try (FileOutputStream out = new FileOutputStream(f)) {
				Bitmap.createBitmap(60 + 20 * i, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			Gallery.paths.add(f.getAbsolutePath());
		}
		Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
		// The app names each compressed copy by the millisecond its compression starts. These small pictures
		// compress within one, where a device's photos take longer: each compression starts a moment later.
		ShadowPausedAsyncTask.overrideExecutor(task -> AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				Thread.sleep(compressMillis);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			task.run();
		}));
		return Gallery.paths;
	}

	private static void pick(SelectPictureActivity picker, int... positions) {
		GridView grid = (GridView) picker.findViewById(R.id.selectpicture_grid);
		for (int p : positions) {
			grid.performItemClick(grid.getChildAt(p), p, p);
		}
		picker.findViewById(R.id.selectpicture_ok).performClick();
	}

	/** Two gallery photos and a text go out as one multipart post, then the originals; the feed shows both photos. */
	@Test
	public void postPhotoDynamic() throws IOException {
		List<String> photos = gallery(3);
		int a = signIn("13800000001", "123456", 2);
		dynTab();
		Activity tabs = around().getActivity();
		tabs.findViewById(R.id.dongtai_photoLayout).performClick();
		choose(1);
		pick(next(SelectPictureActivity.class), 0, 2);
		Dongtaiquan_photoSent sent = next(Dongtaiquan_photoSent.class);
		GridView tiles = (GridView) sent.findViewById(R.id.dongtaiquan_selectedPhotogridView1);
		waitFor("both photos compressed", () -> tiles.getAdapter().getCount() == 3);
		type(sent, R.id.dongtaiquan_photoText, "两张照片");
		sent.findViewById(R.id.dongtaiquan_photosend).performClick();
		waitFor("the originals", () -> requests("uploadHDImageServlet").size() == 1);
		assertEquals("两张照片", requests("pubDynamicServlet").get(0).params.get("content"));
		assertEquals("" + a, requests("pubDynamicServlet").get(0).params.get("user_id"));
		assertTrue(sent.isFinishing());
		JSONArray feed = call("localDynamicServlet", "user_id", "" + a, "location", "").getJSONArray("dynamics");
		JSONArray imgs = feed.getJSONObject(0).getJSONArray("imgUrls");
		assertEquals(2, imgs.size());
		for (int i = 0; i < 2; i++) { // each original, under its compressed copy's name with hd_
			String url = imgs.getString(i), hd = url.substring(0, url.lastIndexOf('/') + 1) + "hd_" + url.substring(url.lastIndexOf('/') + 1);
			try (InputStream in = new URL(hd).openStream()) {
				assertTrue(Arrays.equals(Files.readAllBytes(new File(photos.get(i * 2)).toPath()), in.readAllBytes()));
			}
		}
	}

	/** 发送 tapped at once, while the picked photos are still compressing: the post waits for them and carries both. */
	@Test
	public void aPostSentAtOnceWaitsForItsPhotos() throws IOException {
		gallery(3, 300);
		int a = signIn("13800000001", "123456", 2);
		dynTab();
		around().getActivity().findViewById(R.id.dongtai_photoLayout).performClick();
		choose(1);
		pick(next(SelectPictureActivity.class), 0, 2);
		next(Dongtaiquan_photoSent.class).findViewById(R.id.dongtaiquan_photosend).performClick();
		waitFor("the post", () -> requests("pubDynamicServlet").size() == 1);
		JSONArray feed = call("localDynamicServlet", "user_id", "" + a, "location", "").getJSONArray("dynamics");
		assertEquals(2, feed.getJSONObject(0).getJSONArray("imgUrls").size());
	}

	/** With the server down the post fails: the loading ends with a message and the screen stays for another try. */
	@Test
	public void aFailedPhotoPostIsTold() throws IOException {
		List<String> photos = gallery(1);
		signIn("13800000001", "123456", 2);
		Dongtaiquan_photoSent sent = show(Dongtaiquan_photoSent.class, new Intent(app, Dongtaiquan_photoSent.class).putStringArrayListExtra("photos", new ArrayList<>(photos)));
		GridView tiles = (GridView) sent.findViewById(R.id.dongtaiquan_selectedPhotogridView1);
		waitFor("the photo compressed", () -> tiles.getAdapter().getCount() == 2);
		server.stop();
		sent.findViewById(R.id.dongtaiquan_photosend).performClick();
		waitFor("the failure", () -> "发布失败,请稍后重试".equals(toast()));
		assertFalse(sent.isFinishing());
	}

	/** A test's own multipart upload, as another device sends it. */
	private static void upload(String servlet, Map<String, String> params, List<String> files) throws IOException {
		FormFile[] parts = new FormFile[files.size()];
		for (int i = 0; i < parts.length; i++) {
			parts[i] = new FormFile(new File(files.get(i)).getName(), Files.readAllBytes(new File(files.get(i)).toPath()),
					"Content-Type:", "application/octet-stream;multipart/form-data");
		}
		SocketHttpRequester.post("http://api.example/AppServer/" + servlet, params, parts, null);
	}

	private static String indicator(Activity a) {
		return text(a, R.id.tv_image_indicator);
	}

	/** A feed's photos full screen (paging), the picked photos before sending, and a user's model cards. */
	@Test
	public void photoViewers() throws IOException {
		List<String> photos = gallery(2);
		int b = register("13800000002", "123456", 1);
		Map<String, String> p = new HashMap<>();
		p.put("user_id", "" + b);
		p.put("content", "两张");
		upload("PubDynamicServlet", p, photos);
		signIn("13800000001", "123456", 2);
		dynTab();
		row(around().getPullToRefreshListView(), 0).findViewById(R.id.iv_second_2).performClick();
		ImageDetailActivity full = next(ImageDetailActivity.class);
		assertEquals("2/2", indicator(full));
		ViewPager pager = (ViewPager) full.findViewById(R.id.vp_image_check);
		pager.setCurrentItem(0);
		assertEquals("1/2", indicator(full));

		Dongtaiquan_photoSent sent = show(Dongtaiquan_photoSent.class, new Intent(app, Dongtaiquan_photoSent.class).putStringArrayListExtra("photos", new ArrayList<>(photos)));
		GridView tiles = (GridView) sent.findViewById(R.id.dongtaiquan_selectedPhotogridView1);
		waitFor("both photos compressed", () -> tiles.getAdapter().getCount() == 3);
		settle();
		tiles.getChildAt(1).findViewById(R.id.tonggaoImage).performClick();
		ImageDetailActivity2 local = next(ImageDetailActivity2.class);
		assertEquals("2/2", indicator(local));

		p.put("index", "1");
		upload("ModifyWallpaperServlet", p, photos.subList(0, 1));
		p.put("index", "2");
		upload("ModifyWallpaperServlet", p, photos.subList(1, 2));
		ImagePagerActivity cards = show(ImagePagerActivity.class,
				new Intent(app, ImagePagerActivity.class).putExtra("userid", b).putExtra("position", 1));
		waitFor("the cards", () -> requests("personInfoServlet").size() == 1);
		settle();
		assertEquals(app.getString(R.string.viewpager_indicator, 2, 2), indicator(cards));
		((ViewPager) cards.findViewById(R.id.vp_image_check)).getChildAt(0).performClick();
		assertTrue(cards.isFinishing());
	}

	/** A feed's author name opens that user's album (no post or cover buttons); a row opens the dynamic. */
	@Test
	public void someonesAlbumAndOneDynamic() {
		int b = register("13800000002", "123456", 1);
		publish(b, "第一条", "上海市");
		int second = publish(b, "第二条", "上海市");
		signIn("13800000001", "123456", 2);
		dynTab();
		PersonalDynamicAtivity.flag = false; // no dynamic sent since an album last showed
		row(around().getPullToRefreshListView(), 0).findViewById(R.id.dongtaiquan_name).performClick();
		PersonalDynamicAtivity album = next(PersonalDynamicAtivity.class);
		waitFor("the album", () -> requests("albumFenYeServlet").size() == 1);
		settle();
		assertEquals("" + b, requests("albumFenYeServlet").get(0).params.get("user_id"));
		List<String> shown = texts(album);
		assertTrue(shown.toString(), shown.contains("用户0002") && shown.contains("第一条") && shown.contains("第二条"));
		assertEquals(View.GONE, album.findViewById(R.id.headlayout).getVisibility());
		ListView lv = ((PullToRefreshListView) album.findViewById(R.id.lv_personal_dynamic_a)).getRefreshableView();
		int pos = lv.getHeaderViewsCount();
		lv.performItemClick(lv.getChildAt(pos - lv.getFirstVisiblePosition()), pos, pos);
		PersonalDynamicDetailAtivity one = next(PersonalDynamicDetailAtivity.class);
		waitFor("the dynamic", () -> requests("dynamicDetailServlet").size() == 1);
		settle();
		assertEquals("" + second, requests("dynamicDetailServlet").get(0).params.get("dynamic_id"));
		shown = texts(one);
		assertTrue(shown.toString(), shown.contains("第二条") && shown.contains("用户0002"));
	}

	/** My album, as [Me]'s 相册 opens it. */
	private PersonalDynamicAtivity myAlbum() {
		PersonalDynamicAtivity.flag = false; // no dynamic sent since an album last showed
		return show(PersonalDynamicAtivity.class, new Intent(app, PersonalDynamicAtivity.class).putExtra("topDynamicImg", ""));
	}

	/** A text dynamic from my own album (opened from [Me]), then the album lists it. */
	@Test
	public void postTextFromMyAlbum() {
		int a = signIn("13800000001", "123456", 2);
		Utils.ADDRESS = "";
		PersonalDynamicAtivity album = myAlbum();
		waitFor("the album", () -> requests("albumFenYeServlet").size() == 1);
		assertEquals(View.VISIBLE, album.findViewById(R.id.headlayout).getVisibility());
		album.findViewById(R.id.xiangce_photoLayout).performClick();
		choose(0);
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		box.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 发送, empty
		idle();
		assertEquals("输入为空", toast());
		assertTrue(box.isShowing());
		((TextView) box.findViewById(R.id.budget_dialogEdit1)).setText("相册里发");
		box.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("the album again", () -> requests("albumFenYeServlet").size() == 2);
		settle();
		assertEquals("" + a, requests("pubDynamicTextServlet").get(0).params.get("user_id"));
		assertEquals("全国", requests("pubDynamicTextServlet").get(0).params.get("location"));
		assertTrue(texts(album).contains("相册里发"));
	}

	/** After a page more, a post from my album reloads it from its first page; pulling up then asks for the second page again. */
	@Test
	public void myAlbumPagesAgainAfterAPostReloadsIt() {
		int a = signIn("13800000001", "123456", 2);
		for (int i = 1; i <= 9; i++) {
			publish(a, "第" + i + "条", "上海市");
		}
		Utils.ADDRESS = "";
		PersonalDynamicAtivity album = myAlbum();
		waitFor("the album", () -> requests("albumFenYeServlet").size() == 1);
		settle();
		PullToRefreshListView feed = (PullToRefreshListView) album.findViewById(R.id.lv_personal_dynamic_a);
		more(feed, 1);
		waitFor("its second page", () -> requests("albumFenYeServlet").size() == 2);
		settle();
		album.findViewById(R.id.xiangce_photoLayout).performClick();
		choose(0);
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) box.findViewById(R.id.budget_dialogEdit1)).setText("相册里发");
		box.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor("the album again", () -> requests("albumFenYeServlet").size() == 3);
		settle();
		more(feed, 3);
		waitFor("its second page again", () -> requests("albumFenYeServlet").size() == 4);
		assertEquals("2", requests("albumFenYeServlet").get(3).params.get("page_index"));
	}

	/** Pulls my album up from its end until it asks for another page (a drag can come before the list has settled). */
	private void more(PullToRefreshListView album, int asked) {
		for (int tries = 0; tries < 3 && requests("albumFenYeServlet").size() == asked; tries++) {
			pull(album, true);
			settle();
		}
	}

	/** My album's cover, from a gallery photo through the crop screen, becomes my wallpaper on the server. */
	@Test
	public void changeAlbumCover() throws IOException {
		List<String> photos = gallery(1);
		int a = signIn("13800000001", "123456", 2);
		PersonalDynamicAtivity album = myAlbum();
		album.findViewById(R.id.imageView1).performClick();
		choose(0);
		Intent pickIntent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
		shadowOf(album).receiveResult(pickIntent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File(photos.get(0)))));
		ClipPictureActivity clip = next(ClipPictureActivity.class);
		settle();
		clip.findViewById(R.id.clip_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
		shadowOf(album).receiveResult(clip.getIntent(), Activity.RESULT_OK, null);
		waitFor("the cover upload", () -> requests("modifyWallpaperServlet").size() == 1);
		assertEquals("" + a, requests("modifyWallpaperServlet").get(0).params.get("user_id"));
		String top = call("personInfoServlet", "userid", "" + a).getJSONObject("user").getJSONObject("userInfo").getString("topDynamicImg");
		assertTrue(top, top.contains("/images/wallpaper/"));
	}

	/** Photos from my album (before the dynamics tab ever showed): 照片 opens the picker; with 2 photos the add tile lets
	 *  it take 4 more (it refuses a 5th); 6 photos leave no add tile, and all 6 go out, nationwide. */
	@Test
	public void photosFromMyAlbumAtMostSix() throws IOException {
		gallery(7);
		signIn("13800000001", "123456", 2);
		PersonalDynamicAtivity album = myAlbum();
		album.findViewById(R.id.xiangce_photoLayout).performClick();
		choose(1);
		pick(next(SelectPictureActivity.class), 0, 1);
		Dongtaiquan_photoSent sent = next(Dongtaiquan_photoSent.class);
		assertEquals("当前位置:全国", text(sent, R.id.locationCity));
		GridView tiles = (GridView) sent.findViewById(R.id.dongtaiquan_selectedPhotogridView1);
		waitFor("both photos compressed", () -> tiles.getAdapter().getCount() == 3);
		settle();
		tiles.getChildAt(2).findViewById(R.id.tonggaoImage).performClick();
		SelectPictureActivity picker = next(SelectPictureActivity.class);
		pick(picker, 2, 3, 4, 5, 6);
		assertEquals("最多选择4张照片", toast());
		shadowOf(sent).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		waitFor("six photos", () -> ((Dongtaiquan_photoSent.TongGaoAdapter) tiles.getAdapter()).getDatas().size() == 6);
		assertEquals(6, tiles.getAdapter().getCount());
		sent.findViewById(R.id.dongtaiquan_photosend).performClick();
		waitFor("the post", () -> requests("pubDynamicServlet").size() == 1);
		assertEquals("全国", requests("pubDynamicServlet").get(0).params.get("location"));
		JSONArray imgs = call("localDynamicServlet", "location", "").getJSONArray("dynamics").getJSONObject(0).getJSONArray("imgUrls");
		assertEquals(6, new HashSet<>(imgs.toJavaList(String.class)).size());
	}
}
