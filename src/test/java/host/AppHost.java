// Host part: what the device gives the app under Robolectric: the media store filled from a music
// folder, and the network, which the JVM's proxy settings send to the web stand-in.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import host.media.MediaScanner;
import host.media.MediaStoreProvider;
import host.media.ScannedMediaInfo;

public final class AppHost {

	private static final java.util.logging.Logger TAGS = java.util.logging.Logger.getLogger("org.jaudiotagger");
	static {TAGS.setLevel(java.util.logging.Level.WARNING);}

	private AppHost() {}

	/** Mounts the storage, registers the media store and fills it from the folder (none: an empty library). */
	public static void media(File musicFolder) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
		if (musicFolder != null)
			MediaScanner.scan(RuntimeEnvironment.getApplication().getContentResolver(), musicFolder, new ScannedMediaInfo());
	}

	/**
	 * Runs the app's services as the device would once started, and hands their binders to the
	 * screens that bind them: PlaybackService to every bind, the others to binds that name them.
	 */
	public static app.obdevan.and.wpmusicfree.PlaybackService services() {
		Application app = RuntimeEnvironment.getApplication();
		app.obdevan.and.wpmusicfree.PlaybackService playback = Robolectric.buildService(app.obdevan.and.wpmusicfree.PlaybackService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, playback.getClass()), playback.onBind(new Intent(app, playback.getClass())));
		Service scrobbler = Robolectric.buildService(app.obdevan.and.wpmusicfree.ScrobblingService.class).create().get();
		Intent scrobble = new Intent(app, scrobbler.getClass());
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(scrobble, new ComponentName(app, scrobbler.getClass()), scrobbler.onBind(scrobble));
		return playback;
	}
}
