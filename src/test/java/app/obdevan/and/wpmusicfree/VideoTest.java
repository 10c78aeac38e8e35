/*
 * Drives the video screens under Robolectric. Two one-byte video files are written to external
 * storage and scanned into the media store. The tests then check the browser's three lists, the
 * player's controls and its exit when storage is ejected, saving a folder chosen in settings, and
 * opening a chart video. Each test sets up its own media, services and activities, and runs
 * main-looper work through idle() or a shadow idle call before asserting on views.
 */
package app.obdevan.and.wpmusicfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	/** The device's storage with Videos/music/clip.mp4 and Videos/movies/film.mkv (the newer), scanned. */
	private static File videos() throws Exception {
		File storage = Environment.getExternalStorageDirectory();
		for (String name : new String[] {"Videos/music/clip.mp4", "Videos/movies/film.mkv"}) {
			File f = new File(storage, name);
			// mkdirs creates Videos/music and Videos/movies so the write below has a parent
			// directory.
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), new byte[] {0});
		}
		// The updates below match rows by title, so they only take effect once the scan has added
		// the rows.
		AppHost.media(storage);
		// film gets the larger date_added (2000 against 1000), which the browser test expects to
		// put it first in the list of all videos.
		String[][] added = {{"clip", "1000"}, {"film", "2000"}};
		for (String[] video : added) {
			ContentValues v = new ContentValues();
			v.put("date_added", Long.parseLong(video[1]));
			RuntimeEnvironment.getApplication().getContentResolver().update(Uri.parse("content://media/external/video/media"), v, "title=?", new String[] {video[0]});
		}
		// Starts the app's services so the screens built later can bind them.
		AppHost.services();
		return storage;
	}

	/** The texts the view shows, each followed by "|". */
	private static String texts(View v) {
		// Views that are not visible add nothing, so hidden rows and labels stay out of the
		// expected strings.
		if (v.getVisibility() != View.VISIBLE) return "";
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		StringBuilder sb = new StringBuilder();
		// The instanceof check sits in the loop condition, so a view that is neither a TextView
		// nor a ViewGroup yields an empty string; a row holding TextViews film and movies gives
		// film|movies|.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	/**
	 * Advances the main looper's clock by ms and runs each task that falls due, which timed
	 * animations and delayed posts need; a plain idle() runs only what is due now.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static VideoBrowser browser(File storage) {
		// editmusic0 is the folder the browser's second list filters by; commit() writes it before
		// the activity is built and reads it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("editmusic0", storage + "/Videos/music").commit();
		VideoBrowser screen = Robolectric.buildActivity(VideoBrowser.class).setup().get();
		// Runs the work the activity posted during setup, such as filling its lists, before the
		// caller inspects them.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	@Test
	public void browserListsAllVideosAndThoseOfTheChosenFolders() throws Exception {
		VideoBrowser screen = browser(videos());
		// lay0 holds every video, newest first: film (2000) then clip (1000), each followed by its
		// folder name.
		assertEquals("film|movies|clip|music|", texts((ListView) screen.findViewById(R.id.lay0)));
		assertEquals("clip|music|", texts((ListView) screen.findViewById(R.id.lay1)));
		assertEquals("No videos found /Videos/movies|", texts((ListView) screen.findViewById(R.id.lay2)));
	}

	@Test
	public void playerPlaysPausesSeeksSkipsAndClosesOnEject() throws Exception {
		File storage = videos();
		ListView all = browser(storage).findViewById(R.id.lay0);
		// Clicking row 0 opens film; the intent it started is taken from the application and used
		// to build the player.
		all.performItemClick(all.getChildAt(0), 0, 0);
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		VideoPlayerFL player = Robolectric.buildActivity(VideoPlayerFL.class, open).setup().get();
		VideoView video = player.findViewById(R.id.lVideoView01);
		// Sets a 90 s duration so the seek bar and time labels below have numbers to work from.
		shadowOf(video).setDuration(90000);
		assertTrue(shadowOf(video).getVideoURIString().startsWith("content://media/external/video/media/"));
		assertEquals("FILM", ((TextView) player.findViewById(R.id.topbar_tracktitle)).getText().toString());
		assertTrue(video.isPlaying());
		View controls = player.findViewById(R.id.bottomcontrolbar);
		// After a second the bottom bar is expected to be slid down by its own height, hidden;
		// tapping holderr brings its translation back to 0.
		idle(1000);
		assertTrue(controls.getHeight() > 0);
		assertEquals(controls.getHeight(), controls.getTranslationY(), 0.1);
		player.findViewById(R.id.holderr).performClick();
		idle(500);
		assertEquals(0, controls.getTranslationY(), 0.1);

		SeekBar bar = player.findViewById(R.id.video_lseekbar);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bar);
		// Progress is set between the start and stop of a drag, as a user would; 30000 of 90000 ms
		// shows 0:30 elapsed and -1:00 left (90 − 30 = 60 s).
		bar.setProgress(30000);
		drag.onStopTrackingTouch(bar);
		idle(1000);
		assertEquals("0:30", ((TextView) player.findViewById(R.id.video_lposition)).getText().toString());
		assertEquals("-1:00", ((TextView) player.findViewById(R.id.video_duration)).getText().toString());
		player.findViewById(R.id.video_lplay).performClick();
		assertFalse(video.isPlaying());

		// Skipping follows the order of the list the player was opened from: forward from film
		// reaches clip, the first back press restarts clip at 0, and the second goes back to film.
		player.findViewById(R.id.video_lskipf).performClick();
		assertEquals("CLIP", ((TextView) player.findViewById(R.id.topbar_tracktitle)).getText().toString());
		assertTrue(video.isPlaying());
		player.findViewById(R.id.video_lskipb).performClick();
		assertEquals(0, video.getCurrentPosition());
		assertEquals("CLIP", ((TextView) player.findViewById(R.id.topbar_tracktitle)).getText().toString());
		player.findViewById(R.id.video_lskipb).performClick();
		assertEquals("FILM", ((TextView) player.findViewById(R.id.topbar_tracktitle)).getText().toString());

		assertFalse(player.isFinishing());
		// Ejecting the storage that holds the videos is expected to finish the player once the
		// idle below delivers the broadcast.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.fromFile(storage)));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.isFinishing());
	}

	@Test
	public void folderChosenInSettingsIsSaved() throws Exception {
		File storage = videos();
		// Only create() is run for settings; the LocationSelector is built from the intent that
		// the click starts.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).create().get();
		settings.findViewById(R.id.editmusic).performClick();
		LocationSelector selector = Robolectric.buildActivity(LocationSelector.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		ListView folders = selector.findViewById(R.id.ListView01);
		shadowOf(Looper.getMainLooper()).idle();
		// The regex drops each | together with any text containing a digit, a colon and a digit,
		// so only the folder name Videos| is compared.
		assertEquals("Videos|", texts(folders).replaceAll("\\|[^|]*[0-9]:[0-9][^|]*", ""));
		// The first click enters Videos; after the idle the list has been refilled, and the click
		// at position 1 is expected to open music.
		folders.performItemClick(folders.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		folders.performItemClick(folders.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("music", ((TextView) selector.findViewById(R.id.TextView_large_header)).getText().toString());
		ArrayList<View> buttons = new ArrayList<>();
		// The confirm button is found by its text within the bottom bar rather than by id.
		selector.findViewById(R.id.bottom_scrollbar).findViewsWithText(buttons, selector.getString(R.string.use_this_location), View.FIND_VIEWS_WITH_TEXT);
		buttons.get(0).performClick();
		// The full storage path is saved under editmusic0, the same key browser() writes.
		assertEquals(storage + "/Videos/music", PreferenceManager.getDefaultSharedPreferences(selector).getString("editmusic0", null));
		assertTrue(selector.isFinishing());
	}

	@Test
	public void chartVideoOpensInTheYouTubePlayer() throws Exception {
		// Network, an empty library and services are set up in that order before the charts screen
		// is built.
		AppHost.network();
		AppHost.media(null);
		AppHost.services();
		MoreActivity charts = Robolectric.buildActivity(MoreActivity.class).setup().get();
		ListView videos = charts.findViewById(R.id.list4);
		// Polls for up to 400 × 50 ms = 20 s: the real sleep gives background threads time to
		// fetch the chart, and idle() runs the results they post to the main thread.
		for (int i = 0; i < 400 && videos.getChildCount() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(texts(videos.getChildAt(1)).startsWith("Aurora Vale - Night Swimming (Official Video)|"));
		videos.performItemClick(videos.getChildAt(1), 1, 1);
		Intent open = shadowOf(charts).getNextStartedActivity();
		assertEquals(YTVideoPlayer.class.getName(), open.getComponent().getClassName());
		YTVideoPlayer player = Robolectric.buildActivity(YTVideoPlayer.class, open).setup().get();
		assertFalse(player.isFinishing());
		// playerListener is a private field, so it is read by reflection; its state string tells
		// whether playback reached VIDEO_STARTED.
		YouTubePlayerStateListener state = ReflectionHelpers.getField(player, "playerListener");
		assertEquals("VIDEO_STARTED", state.state);
	}
}
