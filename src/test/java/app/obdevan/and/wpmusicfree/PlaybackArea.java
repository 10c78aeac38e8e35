package app.obdevan.and.wpmusicfree;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.media.audiofx.AudioEffect;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Shared setup of the playback and player tests: a library, the running service, and view lookups. */
abstract class PlaybackArea {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	PlaybackService service;

	@After
	public void endProcess() {
		// What a new process would start with.
		Database.close();
		PlaybackService.prepared = false;
	}

	/**
	 * The library in the media store, the web stand-in answering (the player looks artists up) and
	 * the services running. Robolectric's audio effects answer unset levels and strengths with the
	 * wrong width, so they get a device's values.
	 */
	PlaybackService start(String[][] library) throws Exception {
		host.AppHost.network();
		host.AppHost.media(host.SampleMusic.write(folder.getRoot(), library));
		service = host.AppHost.services();
		ReflectionHelpers.callInstanceMethod(AudioEffect.class, service.equalizer, "setParameter",
				ClassParameter.from(int[].class, new int[] {1}), ClassParameter.from(short[].class, new short[] {-1500, 1500}));
		for (short band = 0; band < service.equalizer.getNumberOfBands(); band++)
			service.equalizer.setBandLevel(band, (short) 0);
		service.bassBoost.setStrength((short) 0);
		service.virtualizer.setStrength((short) 0);
		return service;
	}

	/** The whole sample library queued in id order and playing from the first track. */
	PlaybackService playing() throws Exception {
		start(host.SampleMusic.LIBRARY);
		MusicUtils.playAll(service, ids("_id"), 0);
		idle();
		return service;
	}

	static long[] ids(String order) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] {"_id"}, null, null, order);
		long[] ids = PlaylistHelper.getCursorIds(c);
		c.close();
		return ids;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets background tasks run until the condition holds (at most 20 s). */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
	}

	/** The view showing this text (case ignored), else null. */
	static View text(View v, String text) {
		if (v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = text(((ViewGroup) v).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	static EditText edit(View v) {
		if (v instanceof EditText)
			return (EditText) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText found = edit(((ViewGroup) v).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}
}
