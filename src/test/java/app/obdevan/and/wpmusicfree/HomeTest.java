/*
 * Robolectric tests for the home hub, the mini launcher and the library info screen, run against a
 * sample music library or none. device() installs the library, starts the services and stores
 * preferences; start() then builds a screen and lets its background work finish. idle() sleeps
 * briefly and drains the main looper in rounds, so threads started by a screen can post their
 * results before assertions run. play() queues every music track in the running PlaybackService,
 * so it needs device() first. The helpers below the tests read texts from views and the title
 * drawn on the panorama.
 */
package app.obdevan.and.wpmusicfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.HomeImageTextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;
import host.SampleMusic;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Rule public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Set by device() and used by play() and by the playback assertions.
	 */
	private PlaybackService service;

	/** The device with the sample library (or none), its services running, and the given preferences. */
	private void device(boolean music, String... prefs) throws Exception {
		AppHost.media(music ? SampleMusic.write(folder.getRoot(), SampleMusic.LIBRARY) : null);
		service = AppHost.services();
		// Preferences are passed as key/value pairs: even indices are keys, odd ones values, so
		// the list must have an even length.
		for (int i = 0; i < prefs.length; i += 2)
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putString(prefs[i], prefs[i + 1]).commit();
	}

	private static <T extends Activity> T start(Class<T> type) throws Exception {
		// setup() runs the whole create-start-resume cycle before the idle rounds.
		T activity = Robolectric.buildActivity(type).setup().get();
		idle();
		return activity;
	}

	/** Lets the screen's threads and tasks finish and hand their results to the main thread. */
	private static void idle() throws Exception {
		idle(15);
	}

	/**
	 * Each round sleeps 40 ms so worker threads can progress, then runs every task queued on the
	 * main looper; the default 15 rounds last about 600 ms.
	 */
	private static void idle(int times) throws Exception {
		for (int i = 0; i < times; i++) {
			Thread.sleep(40);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A finger tap in the middle of the view, through the whole window. */
	private static void tap(View v) throws Exception {
		// The tap point is the view's centre in window coordinates, so the events go through the
		// root view's own touch routing as a finger tap would.
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event comes 50 ms after the down, well within a tap rather than a long press.
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	private static String next(Activity activity) {
		// Takes the next started intent off the shadow's queue, so successive calls see successive
		// launches; returns null when none was started.
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getShortClassName();
	}

	/** Plays the library from its first track, as the music screens do through the service. */
	private long[] play() throws Exception {
		// Only rows flagged is_music, ordered by _id; each id goes in at the cursor position.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] {"_id"}, "is_music=1", null, "_id");
		long[] ids = new long[c.getCount()];
		while (c.moveToNext()) ids[c.getPosition()] = c.getLong(0);
		c.close();
		// Queues all tracks from index 0 and then starts playing.
		service.playTracks(ids, 0);
		service.startPlayback();
		idle();
		return ids;
	}

	/** The tile views of a home list, in order. */
	private static List<HomeImageTextView> tiles(ListView list) {
		List<HomeImageTextView> tiles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build each row anew; of the three tile slots
			// per row only visible tiles are kept.
			View row = list.getAdapter().getView(i, null, list);
			for (int id : new int[] {R.id.tile0, R.id.tile1, R.id.tile2})
				if (row.findViewById(id).getVisibility() == View.VISIBLE) tiles.add((HomeImageTextView) row.findViewById(id));
		}
		return tiles;
	}

	@Test
	public void homeHubShowsDeviceNameLastArtistAndSummary() throws Exception {
		AppHost.network();
		device(true, "devicename", "Living room", "LASTARTIST", "Aurora Vale");
		// HIST_Exists tells the home screen there is play history to show.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("HIST_Exists", true).commit();
		MainHome home = start(MainHome.class);
		assertEquals("Living room", title(home));
		assertEquals("AURORA VALE", home.historyTrackName.getText().toString().toUpperCase());
		// The artist summary arrives from the network, so the loop idles up to 500 single rounds
		// until the switcher shows text.
		for (int i = 0; i < 500 && ((TextView) home.trackInfoSwitcher.getCurrentView()).getText().length() == 0; i++) idle(1);
		assertTrue(((TextView) home.trackInfoSwitcher.getCurrentView()).getText().toString().contains("dream pop singer"));
		home.pictureSwitcher.performClick();
		Intent artist = shadowOf(home).getNextStartedActivity();
		assertEquals(ArtistSelected.class.getName(), artist.getComponent().getClassName());
		assertEquals("Aurora Vale", artist.getStringExtra("artist"));
	}

	@Test
	public void hideHomeGoesOnToTheMusicPivot() throws Exception {
		device(true);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("hide_home", true).commit();
		// Only create() runs, because with hide_home set the screen finishes at once and starts
		// Main.
		MainHome home = Robolectric.buildActivity(MainHome.class).create().get();
		assertTrue(home.isFinishing());
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		// Main is built from the intent MainHome started.
		Main main = Robolectric.buildActivity(Main.class, next).setup().get();
		idle();
		assertTrue(texts(main.getWindow().getDecorView()).containsAll(Arrays.asList("Aurora Lane", "Brass Avenue", "Cobalt Drive")));
	}

	@Test
	public void miniLauncherEntriesOpenTheirScreens() throws Exception {
		device(true);
		int[] entries = {R.id.TextView_home_choose, R.id.TextView_music_choose, R.id.TextView_videos_choose, R.id.TextView_music_radio,
				R.id.TextView_cloud_choose, R.id.TextView_podcasts_choose, R.id.TextView_plus};
		String[] screens = {".MainHome", ".Main", ".VideoBrowser", ".RadioBrowser", ".MoreActivity", ".PodastsList", ".SettingsActivity"};
		for (int i = 0; i < entries.length; i++) {
			// A fresh launcher for each entry, since a tap starts another screen; entries and
			// screens pair up by index.
			MiniLauncher launcher = start(MiniLauncher.class);
			tap(launcher.findViewById(entries[i]));
			assertEquals(screens[i], next(launcher));
		}
	}

	@Test
	public void homeButtonsOpenTheirScreens() throws Exception {
		device(true);
		MainHome home = start(MainHome.class);
		int[] buttons = {R.id.TextView_music_choose, R.id.TextView_videos_choose, R.id.TextView_music_radio,
				R.id.TextView_cloud_choose, R.id.TextView_podcasts_choose, R.id.TextView_plus};
		String[] screens = {".Main", ".VideoBrowser", ".RadioBrowser", ".MoreActivity", ".PodastsList", ".SettingsActivity"};
		for (int i = 0; i < buttons.length; i++) {
			// The same home screen is reused; next() consumes each launch, so every check sees
			// only the latest tap.
			tap(home.findViewById(buttons[i]));
			assertEquals(screens[i], next(home));
		}
	}

	@Test
	public void nowPlayingPanelFollowsTheService() throws Exception {
		device(true);
		MainHome home = start(MainHome.class);
		play();
		// After the volume key the top control bar and play/pause button are shown.
		home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertTrue(home.topControlBar.isShown() && home.playPauseButton.isShown());
		assertEquals("Tidewater", home.progressText.getText().toString());
		assertEquals("Aurora Lane", home.topTrackTitle.getText().toString());
		assertEquals("Tidewater", home.historyTrackName.getText().toString());
		// Advancing the main looper clock 2.1 s moves the elapsed time to 0:01 or 0:02.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		assertTrue(home.trackTime.getText().toString().matches("0:0[12]"));
		home.skipForwardButton.performClick();
		idle();
		assertEquals("Lighthouse", home.historyTrackName.getText().toString());
		home.skipBackButton.performClick();
		idle();
		assertEquals("Tidewater", home.historyTrackName.getText().toString());
		home.playPauseButton.performClick();
		assertFalse(service.isPlaying());
		home.playPauseButton.performClick();
		assertTrue(service.isPlaying());
		home.pictureSwitcher.performClick();
		assertEquals(".PlayerActivity", next(home));
	}

	@Test
	public void recentlyPlayedAlbumsPlayOpenAndMenu() throws Exception {
		device(true);
		long[] queue = play();
		// Playing index 2 after the start leaves two albums in the recently played list.
		service.playIndex(2);
		idle();
		MainHome home = start(MainHome.class);
		List<HomeImageTextView> tiles = tiles(home.historyList);
		assertEquals(2, tiles.size());
		tiles.get(0).performClick();
		Intent album = shadowOf(home).getNextStartedActivity();
		assertEquals(AlbumSelected.class.getName(), album.getComponent().getClassName());
		assertEquals("Northern Lights", album.getStringExtra("album"));
		assertEquals("Aurora Lane", album.getStringExtra("artist"));
		tiles.get(0).performLongClick();
		View menu = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
		assertTrue(texts(menu).containsAll(Arrays.asList("NORTHERN LIGHTS", "Add to now playing", "Web search")));
		// Menu view id 0 is the first entry; it appends the album to the queue, which grows by
		// three tracks.
		menu.findViewById(0).performClick();
		assertEquals(queue.length + 3, service.getQueueIds().length);
		// With play_home_albums set, tapping an album plays it and opens the player instead of the
		// album page.
		PreferenceManager.getDefaultSharedPreferences(home).edit().putBoolean("play_home_albums", true).commit();
		tiles.get(1).performClick();
		assertEquals(".PlayerActivity", next(home));
		assertEquals("Harbour", service.getCurrentAlbum());
	}

	@Test
	public void recentlyAddedShowsTheNewestAlbums() throws Exception {
		device(true);
		MainHome home = start(MainHome.class);
		List<HomeImageTextView> tiles = tiles(home.newList);
		assertEquals(4, tiles.size());
		// Compared as a set, since the order of the four newest albums is not asserted.
		HashSet<String> shown = new HashSet<>();
		for (HomeImageTextView tile : tiles) shown.add(tile.getText().toString());
		assertEquals(new HashSet<>(Arrays.asList("NORTHERN LIGHTS", "HARBOUR", "STREET PARADE", "ENGINES")), shown);
		tiles.get(0).performClick();
		Intent album = shadowOf(home).getNextStartedActivity();
		// Tile text is upper case, so the album extra is upper-cased before comparing.
		assertEquals(tiles.get(0).getText().toString(), album.getStringExtra("album").toUpperCase());
	}

	@Test
	public void extrasGridOpensLibraryInfoAndGatesTheRest() throws Exception {
		device(true);
		MainHome home = start(MainHome.class);
		List<HomeImageTextView> tiles = tiles(home.xtrasList);
		assertEquals(home.getString(R.string.library_info), tiles.get(0).getText().toString());
		tiles.get(0).performClick();
		assertEquals(".LibraryInfoXtra", next(home));
		for (HomeImageTextView tile : tiles.subList(1, tiles.size())) {
			// Resetting first makes the latest toast the one from this tap.
			ShadowToast.reset();
			tile.performClick();
			assertEquals("Not Available on FREE version", ShadowToast.getTextOfLatestToast());
			// A gated tile starts no screen.
			assertEquals(null, next(home));
		}
	}

	@Test
	public void libraryInfoCountsTheMediaStoreRows() throws Exception {
		device(true);
		LibraryInfoXtra info = start(LibraryInfoXtra.class);
		assertTrue(texts(info.getWindow().getDecorView()).contains("10 TRACKS\n4 ALBUMS\n3 ARTISTS\n0 PLAYLISTS\n0 VIDEOS"));
	}

	@Test
	public void emptyLibraryHomeStillStarts() throws Exception {
		device(false);
		MainHome home = start(MainHome.class);
		// With no library the panorama shows its default title, no new albums and the open_library
		// prompt.
		assertEquals("music+videos", title(home));
		assertEquals(0, home.newList.getAdapter().getCount());
		assertEquals(home.getString(R.string.open_library), home.historyTrackName.getText().toString());
		home.pictureSwitcher.performClick();
		// With nothing to show, the picture switcher opens the music pivot.
		assertEquals(".Main", next(home));
		LibraryInfoXtra info = start(LibraryInfoXtra.class);
		assertTrue(texts(info.getWindow().getDecorView()).contains("0 TRACKS\n0 ALBUMS\n0 ARTISTS\n0 PLAYLISTS\n0 VIDEOS"));
	}

	/** The panorama's title as drawn. */
	private static String title(MainHome home) {
		// The panorama is drawn into a 480×800 bitmap; ShadowCanvas records each drawn text, and
		// the first one is the title.
		Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		home.panorama.draw(canvas);
		return ((ShadowCanvas) shadowOf(canvas)).getDrawnTextEvent(0).text;
	}

	/**
	 * Collects texts depth-first, including views that are hidden.
	 */
	private static List<String> texts(View v) {
		List<String> texts = new ArrayList<>();
		if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return texts;
	}
}
