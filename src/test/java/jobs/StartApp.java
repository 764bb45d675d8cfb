package jobs;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README, "Start the app"): starts the stand-in server, launches activitys.LauncherActivity on a
 * fresh install as a person would, prints the texts of the screen it reaches and writes its picture to
 * target/start.png. Not a test of its own: surefire runs it only when asked for (-Dtest=StartApp).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends JobTest {
	@Test
	public void start() throws Exception {
		// the native graphics and their buffer classes load on this thread, before the app's image loader decodes on its own
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
		activitys.MainActivity screen = startApp();
		waitFor("the home tab's first page", () -> !requests("homeNext1Servlet").isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // its replies
		View root = screen.getWindow().getDecorView();
		System.out.println("== " + screen.getClass().getName() + " ==");
		for (String text : texts(root)) {
			System.out.println(text);
		}
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== picture: " + png.getAbsolutePath());
	}
}
