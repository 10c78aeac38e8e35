// Host part: the start. Runs one activity (default: the launcher, MainHome) under Robolectric as the
// launcher would, with the media store filled from a music folder and the web stand-in answering;
// saves a PNG of the screen under target/ and prints the texts shown.
//   mvn -q test -Dtest=host.Start -Dsurefire.failIfNoSpecifiedTests=false [-Dactivity=Main] [-Dmusic=DIR]
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		String name = System.getProperty("activity", "MainHome");
		String music = System.getProperty("music");
		AppHost.media(music != null ? new File(music) : SampleMusic.write(new File("target/music"), SampleMusic.LIBRARY));
		AppHost.network();
		AppHost.services();
		Class<? extends Activity> type = Class.forName(name.contains(".") ? name : "app.obdevan.and.wpmusicfree." + name).asSubclass(Activity.class);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), type.getName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launch).create();
		// an activity that finishes in onCreate (e.g. the home screen handing on to the library) goes no further
		if (!controller.get().isFinishing()) controller.start().postCreate(null).resume().visible();
		Activity activity = controller.get();
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null) System.out.println("started: " + next.getComponent());
		View root = activity.getWindow().getDecorView().getRootView();
		int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target/" + type.getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + png);
		print(root);
	}

	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("text: " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
	}
}
