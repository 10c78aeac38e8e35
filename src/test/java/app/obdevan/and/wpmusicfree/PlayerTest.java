/*
 * Checks the player screen on top of the running playback service, its queue dialog, artist
 * backdrop and image gallery, inline equalizer, preset manager, effect settings, battery and
 * charging handling, and a status-bar app. Tests start the service with playing() or with start()
 * and their own library, then build PlayerActivity through player(). Touch is simulated by drag(),
 * dialogs are reached through the latest dialog's decor view, and pictures are read from the two
 * children of an ImageSwitcher. Results are checked in the service, the database, the media store
 * and the default shared preferences.
 */
package app.obdevan.and.wpmusicfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The player screen, its queue, backdrop and equalizer, the preset manager and the effect settings. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends PlaybackArea {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The idle() after setup runs the work the screen posted while starting, so its views are
	 * filled before a test reads them.
	 */
	private PlayerActivity player() {
		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
		idle();
		return player;
	}

	private static String shown(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** A finger pressed at (x, y) and lifted at (x2, y2). */
	private static void drag(View view, float x, float y, float x2, float y2) {
		// All three events share the down time t. The move comes 50 ms later at the midpoint and
		// the up at 100 ms. For example, a drag from 0.6 to 0.7 of a bar's width moves through
		// 0.65.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x + x2) / 2, (y + y2) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
		idle();
	}

	/**
	 * The pictures of an image switcher's two views. Robolectric counts the view shown on its own,
	 * so the switcher puts each new picture into the second one.
	 */
	private static List<Drawable> pictures(ImageSwitcher switcher) {
		return Arrays.asList(((ImageView) switcher.getChildAt(0)).getDrawable(), ((ImageView) switcher.getChildAt(1)).getDrawable());
	}

	/**
	 * Returns the latest dialog of any kind, so the same lookup reaches the queue dialog, the
	 * equalizer editor and alert prompts.
	 */
	private static View dialog() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	@Test
	public void playerShowsTheTrackAndControlsIt() throws Exception {
		playing();
		// A 60 by 60 JPEG is written as cover.jpg into the artist and album folder of the first
		// track before the player opens. The assertion then expects a drawable with an intrinsic
		// width of 200.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(60, 60, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg",
				new File(folder.getRoot(), "Aurora Lane/Harbour/cover.jpg"));
		PlayerActivity player = player();
		// The cover appears after background work, so the wait polls until the second switcher
		// view holds a picture.
		waitFor(() -> pictures(player.albumArtSwitcher).get(1) != null);
		assertEquals(200, pictures(player.albumArtSwitcher).get(1).getIntrinsicWidth());
		assertEquals("Tidewater", shown(player, R.id.TextView_songname));
		assertEquals("Aurora Lane", shown(player, R.id.TextView_artistname));
		assertEquals("Harbour", shown(player, R.id.TextView_albumname));
		assertEquals("Lighthouse", shown(player, R.id.TextView_nextrack0));
		// One second of looper time moves the position text to 0:01. The seek bar's maximum equals
		// the track's 6000 ms length.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(6000, player.progressSeekBar.getMax());
		assertEquals("0:01", shown(player, R.id.Text_currentpos));

		// A drag from 60% to 70% of the bar's width must leave the position past 3000 ms, half of
		// the 6000 ms track.
		drag(player.progressSeekBar, player.progressSeekBar.getWidth() * 0.6f, 5, player.progressSeekBar.getWidth() * 0.7f, 5);
		assertTrue(service.getPosition() > 3000);
		// A swipe across the screen, right to left, skips to the next track.
		drag(player.getWindow().getDecorView(), 319, 300, 1, 300);
		assertEquals("Lighthouse", shown(player, R.id.TextView_songname));

		// The love button stores rating 5 for the current title in TRACKRATINGS, and the service
		// then reports the current track as loved.
		player.findViewById(R.id.ImageButton_love).performClick();
		Cursor rating = Database.query("SELECT Rating FROM TRACKRATINGS WHERE Title = ?", new String[] {"Lighthouse"});
		assertTrue(rating.moveToFirst());
		assertEquals(5, rating.getInt(0));
		rating.close();
		assertTrue(service.isCurrentTrackLoved());
		// One tap each takes repeat from 0 to 2 and shuffle from 0 to 1.
		player.findViewById(R.id.ImageButton_repeat).performClick();
		player.findViewById(R.id.ImageButton_shuffle).performClick();
		assertEquals(2, service.getRepeatMode());
		assertEquals(1, service.getShuffleMode());

		// The artist name starts a screen carrying the "artist" extra. The album name starts
		// AlbumSelected with the "album" extra.
		player.findViewById(R.id.TextView_artistname).performClick();
		assertEquals("Aurora Lane", shadowOf(player).getNextStartedActivity().getStringExtra("artist"));
		player.findViewById(R.id.TextView_albumname).performClick();
		Intent album = shadowOf(player).getNextStartedActivity();
		assertEquals(AlbumSelected.class.getName(), album.getComponent().getClassName());
		assertEquals("Harbour", album.getStringExtra("album"));
	}

	@Test
	public void queueJumpsToATrackAndSavesAsPlaylist() throws Exception {
		playing();
		PlayerActivity player = player();
		// Tapping the song name opens the queue dialog with one row for each of the 10 queued
		// entries.
		player.findViewById(R.id.TextView_songname).performClick();
		idle();
		ListView queue = (ListView) dialog().findViewById(R.id.listme);
		assertEquals(10, queue.getCount());
		// The loop clicks the visible row whose view id is 3. Playback and the song name then
		// switch to "Polar Night".
		for (int i = 0; i < queue.getChildCount(); i++)
			if (queue.getChildAt(i).getId() == 3)
				queue.getChildAt(i).performClick();
		idle();
		assertEquals("Polar Night", service.getCurrentTitle());
		assertEquals("Polar Night", shown(player, R.id.TextView_songname));

		// The blank name " " is tried first. Only one playlist exists afterwards, so saving under
		// a blank name creates none.
		for (String name : new String[] {" ", "Road Trip"}) {
			player.findViewById(R.id.TextView_songname).performClick();
			idle();
			dialog().findViewById(R.id.saveplaylist).performClick();
			idle();
			View prompt = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
			edit(prompt).setText(name);
			// text() matches the button by its label with case ignored.
			text(prompt, "Save").performClick();
			idle();
		}
		Cursor lists = app.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[] {"_id", "name"}, null, null, null);
		assertEquals(1, lists.getCount());
		lists.moveToFirst();
		assertEquals("Road Trip", lists.getString(1));
		// The saved playlist has a member row for each of the 10 queued entries.
		Cursor members = app.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external", lists.getLong(0)),
				new String[] {MediaStore.Audio.Playlists.Members.AUDIO_ID}, null, null, null);
		assertEquals(10, members.getCount());
		lists.close();
		members.close();
		// a track queued twice has a row for each entry
		long[] ids = ids("_id");
		// Three entries for two tracks: the dialog must show 3 rows, so the repeated id is not
		// merged.
		MusicUtils.playAll(service, new long[] {ids[0], ids[1], ids[0]}, 0);
		player.findViewById(R.id.TextView_songname).performClick();
		idle();
		assertEquals(3, ((ListView) dialog().findViewById(R.id.listme)).getCount());
	}

	@Test
	public void backdropShowsTheArtistImageAndTheGalleryChangesIt() throws Exception {
		// Two artists with one track each, queued by artist name in descending order.
		start(new String[][] {{"Aurora Vale", "Glass Harbor", "2012", "Pop", "Paper Lighthouse"}, {"Cobalt Drive", "Engines", "2014", "Rock", "Ignition"}});
		MusicUtils.playAll(service, ids("artist DESC"), 0);
		PlayerActivity player = player();
		// The backdrop is looked up over the web answer set up by start(), so the wait polls until
		// the picker reports open.
		player.findViewById(R.id.ImageButton03).performClick();
		waitFor(() -> player.isPickerOpen);
		assertTrue(player.isPickerOpen);
		// Only a downloaded picture (not the blank stand-in) opens the picker.
		assertEquals(View.VISIBLE, player.dotButton.getVisibility());
		// The pictures shown before the change are kept, so the ones after the gallery result can
		// be compared with them.
		List<Drawable> shown = pictures(player.backgroundSwitcher);

		player.dotButton.performClick();
		Intent pick = shadowOf(player).getNextStartedActivity();
		assertEquals("Aurora Vale", pick.getStringExtra("artist"));
		// The gallery is built from the exact intent the player started, with its "artist" extra,
		// and is expected to list 3 images.
		ArtistImageGallery gallery = Robolectric.buildActivity(ArtistImageGallery.class, pick).setup().get();
		GridView grid = (GridView) gallery.findViewById(R.id.ListView01);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(3, grid.getAdapter().getCount());
		// Clicking position 1 finishes the gallery with result code 1. receiveResult hands that
		// result back to the player as the framework would.
		shadowOf(grid).performItemClick(1);
		assertEquals(1, shadowOf(gallery).getResultCode());
		shadowOf(player).receiveResult(pick, 1, shadowOf(gallery).getResultIntent());
		// The new picture loads in the background. The wait ends once a current picture is absent
		// from the earlier ones.
		waitFor(() -> !shown.containsAll(pictures(player.backgroundSwitcher)));
		assertFalse(shown.containsAll(pictures(player.backgroundSwitcher)));
	}

	@Test
	public void inlineEqualizerSlidersSetTheBands() throws Exception {
		// The "eq_check" preference is set before playing(), so it is in place when the service
		// and the player start.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("eq_check", true).commit();
		playing();
		PlayerActivity player = player();
		player.equalizerButton.performClick();
		// 600 ms of looper time passes before the panel's visibility is checked, both when opening
		// and when closing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(View.VISIBLE, player.equalizerAnchor.getVisibility());
		assertEquals(5, player.equalizerAnchorSecondary.getChildCount());
		View band = player.equalizerAnchorSecondary.getChildAt(1);
		// Dragging band 1's slider from its middle to its top raises it to 1500, the top of the
		// -1500 to 1500 range set in start().
		drag(band, 5, band.getHeight() / 2f, 5, 0);
		assertEquals(1500, service.equalizer.getBandLevel((short) 1));
		player.equalizerButton.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(View.GONE, player.equalizerAnchor.getVisibility());
	}

	@Test
	public void presetsAreSavedAppliedRenamedAndDeleted() throws Exception {
		playing();
		// A long click starts EqPresetManager, which is then built from the intent the player
		// started.
		player().equalizerButton.performLongClick();
		EqPresetManager presets = Robolectric.buildActivity(EqPresetManager.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		idle();
		ListView list = (ListView) presets.findViewById(R.id.lay1);
		// An empty name saves nothing. Afterwards the list has 2 rows and the table one preset, so
		// row 0 opens the editor for a new preset and row 1 is "Rock Hall".
		for (String name : new String[] {"", "Rock Hall"}) {
			shadowOf(list).performItemClick(0);
			idle();
			ViewGroup bands = (ViewGroup) dialog().findViewById(R.id.equalizer_anchor);
			// Dragging band 2's slider from y=10 to the top sets it to 1500, the value later found
			// in BAND_2.
			drag(bands.getChildAt(2), 5, 10, 5, 0);
			text(dialog(), "Save").performClick();
			idle();
			AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
			edit(prompt.getWindow().getDecorView()).setText(name);
			text(prompt.getWindow().getDecorView(), "Save").performClick();
			idle();
		}
		assertEquals(2, list.getAdapter().getCount());
		// Band 2 is reset to 0 first, so applying the preset is seen to set it back to 1500.
		service.equalizer.setBandLevel((short) 2, (short) 0);
		shadowOf(list).performItemClick(1);
		assertEquals(1500, service.equalizer.getBandLevel((short) 2));

		// The long-click listener is called directly with a null view. Its dialog offers Rename
		// and Delete.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "Rename").performClick();
		idle();
		View rename = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
		edit(rename).setText("Stage");
		text(rename, "OK").performClick();
		idle();
		// After renaming there is still a single row, now named "Stage", and it keeps band 2 at
		// 1500.
		Cursor saved = Database.query("SELECT PRESET_NAME, BAND_2 FROM EQ_PRESETS", null);
		assertTrue(saved.moveToFirst());
		assertEquals("Stage", saved.getString(0));
		assertEquals(1500, saved.getInt(1));
		assertEquals(1, saved.getCount());
		saved.close();

		// Deleting removes the saved preset and leaves only row 0 in the list.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "Delete").performClick();
		idle();
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void settingsSetBassVirtualizerAndBalance() throws Exception {
		playing();
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		idle();
		SettingsActivity settings = controller.get();
		settings.bassBoostCheck.performClick();
		// Strengths of 600 and 300 reach the service's effects as soon as each box is checked and
		// its bar moved.
		settings.bassBoostSeekBar.setProgress(600);
		settings.virtualizerCheck.performClick();
		settings.virtualizerSeekBar.setProgress(300);
		((SeekBar) settings.findViewById(R.id.audiobal)).setProgress(2);
		assertTrue(service.bassBoost.getEnabled());
		assertEquals(600, service.bassBoost.getRoundedStrength());
		assertTrue(service.virtualizer.getEnabled());
		assertEquals(300, service.virtualizer.getRoundedStrength());
		assertEquals(0.4f, service.leftSpeakerDim, 0.001f);
		assertEquals(1f, service.rightSpeakerDim, 0.001f);

		// After the settings screen pauses and the service is destroyed, the preferences hold the
		// checks and the effect settings in the form of the effects' Settings strings, such as
		// "BassBoost;strength=600".
		controller.pause();
		service.onDestroy();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		assertTrue(prefs.getBoolean("bassboost_check", false));
		assertEquals("BassBoost;strength=600", prefs.getString("bassset", null));
		assertEquals("Virtualizer;strength=300", prefs.getString("virtset", null));
		assertEquals(0.4f, prefs.getFloat("leftspeakerdim", 1f), 0.001f);
	}

	@Test
	public void screenStaysOnWhileChargingAndLowBatteryShows() throws Exception {
		// Both "screenon_check" and "SCREEN_ON" are set before playing, so keeping the screen on
		// applies while charging.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("screenon_check", true).putBoolean("SCREEN_ON", true).commit();
		playing();
		PlayerActivity player = player();
		// The battery state reports plugged as 1, and power connected follows. The screen is then
		// kept on both through the window flag and through the album art view.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("plugged", 1));
		app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		idle();
		assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue(player.albumArtSwitcher.getKeepScreenOn());
		app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
		// Power disconnected drops keep-screen-on, and battery low shows the battery button.
		// Battery okay hides it again as INVISIBLE, not GONE.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
		idle();
		assertFalse(player.albumArtSwitcher.getKeepScreenOn());
		assertEquals(View.VISIBLE, player.batteryButton.getVisibility());
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
		idle();
		assertEquals(View.INVISIBLE, player.batteryButton.getVisibility());

		// The podcast player is closed in the free edition; built directly, it keeps the screen on too.
		PodcastActivity podcast = Robolectric.buildActivity(PodcastActivity.class,
				new Intent(app, PodcastActivity.class).putExtra("album", "Show").putExtra("title", "Episode").putExtra("artist", "Host")).setup().get();
		app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		idle();
		assertTrue(podcast.albumArtView.getKeepScreenOn());
	}

	@Test
	public void statusBarAppIsAskedToBlendIn() throws Exception {
		playing();
		// Without the status-bar app's sticky ENABLED broadcast, the player keeps its own status
		// bar visible and sends no INTEGRATE broadcast.
		PlayerActivity plain = player();
		assertEquals(View.VISIBLE, plain.findViewById(R.id.statusbar).getVisibility());
		assertTrue(shadowOf(app).getBroadcastIntents().stream().noneMatch(i -> i.getAction().endsWith("INTEGRATE")));

		// The sticky broadcast persists, so the next player finds it when starting. That player
		// hides its status bar and sends INTEGRATE to that app's package with "commando" set and
		// this app's package name.
		app.sendStickyBroadcast(new Intent("com.taltelio.android.wp7bar.intent.action.ENABLED"));
		PlayerActivity player = player();
		assertEquals(View.INVISIBLE, player.findViewById(R.id.statusbar).getVisibility());
		Intent integrate = shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "com.taltelio.android.wp7bar.intent.INTEGRATE".equals(i.getAction())).findFirst().get();
		assertEquals("com.taltelio.android.wp7bar", integrate.getPackage());
		assertTrue(integrate.getBooleanExtra("commando", false));
		assertEquals(app.getPackageName(), integrate.getStringExtra("package_name"));
	}
}
