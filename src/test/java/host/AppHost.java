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
import host.web.WebStandIn;

public final class AppHost {

	private static final java.util.logging.Logger TAGS = java.util.logging.Logger.getLogger("org.jaudiotagger");
	static {TAGS.setLevel(java.util.logging.Level.WARNING);}

	private static WebStandIn web;

	private AppHost() {}

	/** Starts the web stand-in once per JVM on a free loopback port and points the proxy at it. */
	public static synchronized int network() throws java.io.IOException {
		if (web == null) {
			System.setProperty("standin.keystore", "target/standin.jks");
			System.setProperty("javax.net.ssl.trustStore", "target/standin.jks");
			System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
			de.umass.lastfm.Caller.getInstance().setCache(null);
			// lastfm-java names every call's cache entry with an MD5 from one shared digest that is not
			// thread-safe; with no cache the name goes unused, and unhashed it cannot spoil a login's
			// or signature's MD5 on another thread (tests poll while the app's threads sign in)
			de.umass.lastfm.cache.Cache.setHashCacheEntryNames(false);
			lastFmDatesInTurn();
			web = WebStandIn.start(0);
			String port = Integer.toString(web.port());
			for (String scheme : new String[] {"http", "https"}) {
				System.setProperty(scheme + ".proxyHost", "127.0.0.1");
				System.setProperty(scheme + ".proxyPort", port);
			}
			System.setProperty("http.nonProxyHosts", "");
		}
		return web.port();
	}

	/**
	 * lastfm-java reads every wiki date with one shared SimpleDateFormat, which lookups running at
	 * once (the home screen makes three) corrupt, losing an answer; its place takes one that parses
	 * one date at a time.
	 */
	private static void lastFmDatesInTurn() {
		try {
			java.lang.reflect.Field field = de.umass.lastfm.MusicEntry.class.getDeclaredField("DATE_FORMAT");
			field.setAccessible(true);
			java.text.SimpleDateFormat shared = (java.text.SimpleDateFormat) field.get(null);
			java.lang.reflect.Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
			theUnsafe.setAccessible(true);
			sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
			unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field),
					new java.text.SimpleDateFormat(shared.toPattern(), shared.getDateFormatSymbols()) {
						@Override
						public synchronized java.util.Date parse(String text, java.text.ParsePosition position) {
							return super.parse(text, position);
						}
					});
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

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
		// a new process: the service's static state starts afresh
		org.robolectric.util.ReflectionHelpers.setStaticField(app.obdevan.and.wpmusicfree.PlaybackService.class, "prepared", false);
		org.robolectric.util.ReflectionHelpers.setStaticField(app.obdevan.and.wpmusicfree.PlaybackService.class, "sourceType", 0);
		app.obdevan.and.wpmusicfree.PlaybackService playback = Robolectric.buildService(app.obdevan.and.wpmusicfree.PlaybackService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, playback.getClass()), playback.onBind(new Intent(app, playback.getClass())));
		Service scrobbler = Robolectric.buildService(app.obdevan.and.wpmusicfree.ScrobblingService.class).create().get();
		Intent scrobble = new Intent(app, scrobbler.getClass());
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(scrobble, new ComponentName(app, scrobbler.getClass()), scrobbler.onBind(scrobble));
		// Robolectric's audio effects answer only for settings made once (a device's have defaults):
		// the band range, each band's level and the bass and virtualizer strengths.
		android.media.audiofx.Equalizer eq = org.robolectric.util.ReflectionHelpers.getField(playback, "equalizer");
		org.robolectric.util.ReflectionHelpers.callInstanceMethod(android.media.audiofx.AudioEffect.class, eq, "setParameter",
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(int[].class, new int[] {1}),
				org.robolectric.util.ReflectionHelpers.ClassParameter.from(short[].class, new short[] {-1500, 1500}));
		for (short band = 0; band < eq.getNumberOfBands(); band++) eq.setBandLevel(band, (short) 0);
		((android.media.audiofx.BassBoost) org.robolectric.util.ReflectionHelpers.getField(playback, "bassBoost")).setStrength((short) 0);
		((android.media.audiofx.Virtualizer) org.robolectric.util.ReflectionHelpers.getField(playback, "virtualizer")).setStrength((short) 0);
		return playback;
	}
}
