/*
 * Checks the settings screen against a running PlaybackService. It covers toggles and their
 * effects, the free-edition notices, value pickers, the video-folder and metro-area pickers, cache
 * clearing, the accent colour and coloured dialogs. Every test begins with open, which sets up
 * media and services through the host helpers, zeroes the virtualizer and bass boost, builds the
 * activity and idles. Assertions read the default SharedPreferences, so a value one screen writes
 * is seen by the next screen built in the same test. The database is closed after each test.
 */
package app.obdevan.and.wpmusicfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;
import host.SampleMusic;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * Default preferences of the test application: the screens write here and the assertions read
	 * here.
	 */
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	PlaybackService service;
	/**
	 * Kept so that tests can pause and resume the screen, making it show values saved by other
	 * screens.
	 */
	org.robolectric.android.controller.ActivityController<SettingsActivity> screen;

	@After public void close() {Database.close();}
	/**
	 * Runs the work posted to the main thread, so clicks, dialogs and broadcasts take effect
	 * before the asserts.
	 */
	static void idle() {shadowOf(Looper.getMainLooper()).idle();}

	/** The screen as the menu opens it, over a running service (Robolectric's effects need a strength set before it is read). */
	SettingsActivity open(File music) {
		AppHost.media(music);
		service = AppHost.services();
		service.getVirtualizer().setStrength((short) 0);
		service.getBassBoost().setStrength((short) 0);
		// setup runs the full create-start-resume sequence, and the idle after it lets posted work
		// finish.
		screen = Robolectric.buildActivity(SettingsActivity.class).setup();
		idle();
		return screen.get();
	}
	/**
	 * Idles first, so a dialog just asked for is the latest one when the view is looked up by id.
	 */
	static ViewGroup dialog(int id) {idle(); return ShadowDialog.getLatestDialog().findViewById(id);}
	static String text(Activity a, int id) {return ((TextView) a.findViewById(id)).getText().toString();}

	@Test
	public void togglesAreSavedAndTakeEffect() throws Exception {
		SettingsActivity s = open(SampleMusic.write(tmp.getRoot(), SampleMusic.LIBRARY));
		// keys[i] is the preference written by the box ids[i], so the two arrays must keep the
		// same length and order.
		String[] keys = {"fullscreen_check", "bw_images", "headset_check", "anim_pano", "hide_home", "download_wifi", "PodcastNotify", "checklockscreen", "screenon_check", "play_home_albums", "albumart_check", "colorify", "showjumptile_check", "otherdata_check", "eq_check", "virtualizer_check", "bassboost_check"};
		int[] ids = {R.id.checkBox1, R.id.bw_images, R.id.CheckBox01, R.id.anim_pano, R.id.checkhome, R.id.down_podcast, R.id.notif_podcast, R.id.checklockscreen, R.id.CheckBox02, R.id.checkBox_pa, R.id.CheckBox03, R.id.colorify, R.id.CheckBox0x, R.id.CheckBox04, R.id.eq_check, R.id.CheckBox05, R.id.CheckBox06};
		for (int i = 0; i < ids.length; i++) {
			CheckBox box = s.findViewById(ids[i]);
			boolean shown = box.isChecked();
			box.performClick();
			// The default passed is the old state. If a click writes nothing, getBoolean returns
			// shown, which differs from !shown, and the test fails.
			assertEquals(keys[i], !shown, prefs.getBoolean(keys[i], shown));
		}
		// headset_check: unplugging pauses the service's playback
		service.startPlayback();
		assertTrue(service.isPlaying());
		// A "state" of 0 in the headset broadcast marks an unplug.
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		idle();
		assertFalse(service.isPlaying());
		// fullscreen_check off: the next screen shows the status bar; hide_home: home goes straight to the library
		SettingsActivity next = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals(View.GONE, next.findViewById(R.id.LinearLayout02).getVisibility());
		assertFalse(((CheckBox) next.findViewById(R.id.CheckBox04)).isChecked());
		// Only create is called. With hide_home stored, home starts Main and finishes during
		// onCreate.
		MainHome home = Robolectric.buildActivity(MainHome.class).create().get();
		assertEquals(Main.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	@Test
	public void freeEditionTogglesShowTheNotice() {
		// No music is needed: null media is passed.
		SettingsActivity s = open(null);
		MiniLauncher launcher = Robolectric.buildActivity(MiniLauncher.class).setup().get();
		// The plus link on the launcher opens the settings screen.
		launcher.findViewById(R.id.TextView_plus).performClick();
		assertEquals(SettingsActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		for (int id : new int[] {R.id.fonts_check, R.id.Checklrc, R.id.eq_check_auto_genre, R.id.CheckPlugins, R.id.Lastfmtext, R.id.Twittertext}) {
			// The toast is reset each round, so the assertion sees only the toast from this click.
			ShadowToast.reset();
			s.findViewById(id).performClick();
			assertEquals("Not Available on FREE version", ShadowToast.getTextOfLatestToast());
		}
		// The gated controls store none of these keys.
		assertFalse(prefs.contains("fonts_check") || prefs.contains("download_lyrics") || prefs.contains("eq_check_auto_genre"));
	}

	@Test
	public void valuesArePickedAndSaved() {
		SettingsActivity s = open(null);
		s.findViewById(R.id.dlocation).performClick();
		// Dialog rows are found by id, and the int saved equals the id picked: 1 here and 2 below.
		dialog(R.id.maincontent).findViewById(1).performClick();
		assertEquals(1, prefs.getInt("pod_down_loc", 0));
		assertEquals(Environment.DIRECTORY_MUSIC, text(s, R.id.dlocation));
		s.findViewById(R.id.gracenotetext).performClick();
		dialog(R.id.maincontent).findViewById(2).performClick();
		// The default of 6 differs from 2, so a missing save would fail.
		assertEquals(2, prefs.getInt("GNUSERLANGNAME", 6));
		assertEquals(gracenote.api.lang.Languages.names[2], text(s, R.id.gracenotetext));
		// home name: an empty name is not saved, a given one is and the home screen shows it
		for (String name : new String[] {"  ", "Den"}) {
			s.findViewById(R.id.EditText_home).performClick();
			((TextView) dialog(R.id.maincontent).getChildAt(0)).setText(name);
			ViewGroup buttons = dialog(R.id.buttonslayout);
			// The last child of the button row is the one that saves. For "  ", trim gives empty
			// and the key must stay absent.
			buttons.getChildAt(buttons.getChildCount() - 1).performClick();
			assertEquals(name.trim().isEmpty() ? null : name, prefs.getString("devicename", null));
		}
		assertEquals("Den", text(s, R.id.EditText_home));
		SeekBar alpha = s.findViewById(R.id.SeekBarwidgettransparency);
		alpha.setProgress(200);
		// setProgress does not call onStopTrackingTouch, so the callback that saves the value is
		// called by hand.
		shadowOf(alpha).getOnSeekBarChangeListener().onStopTrackingTouch(alpha);
		assertEquals(200, prefs.getInt("WGT_ALPHA", 130));
		// The saved alpha also reaches ThemeColors.accentAlpha at once.
		assertEquals(200, ThemeColors.accentAlpha);
		// balance: the bar's right end silences the right channel and keeps the left
		SeekBar balance = s.findViewById(R.id.audiobal);
		// Balance reacts to the progress change alone, with no stop-tracking call.
		balance.setProgress(balance.getMax());
		assertEquals("1.0 0.0", service.leftSpeakerDim + " " + service.rightSpeakerDim);
	}

	@Test
	public void videoFolderIsChosen() {
		SettingsActivity s = open(null);
		// The folder is created under external storage so that the picker lists it.
		new File(Environment.getExternalStorageDirectory(), "Clips").mkdirs();
		s.findViewById(R.id.editvideos).performClick();
		// The picker is built from the intent that settings started.
		LocationSelector picker = Robolectric.buildActivity(LocationSelector.class, shadowOf(s).getNextStartedActivity()).setup().get();
		ListView folders = picker.findViewById(R.id.ListView01);
		int row = 0;
		while (!"Clips".equals(((java.util.Map) picker.entries.get(row)).get("fname"))) row++;
		folders.performItemClick(null, row, row);
		findText(picker.getWindow().getDecorView(), app.getString(R.string.use_this_location)).performClick();
		// The chosen folder is saved under "editmovies0" as its absolute path.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Clips").getAbsolutePath(), prefs.getString("editmovies0", null));
		assertTrue(picker.isFinishing());
		// Pause and resume make settings show the path that the picker saved.
		screen.pause().resume();
		assertEquals(prefs.getString("editmovies0", null), text(s, R.id.editvideos));
	}

	static View findText(View v, String text) {
		// Depth-first search for a view whose whole text equals the string. It returns the first
		// match in child order, or null.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		return null;
	}

	@Test
	public void metroAreaIsSearchedAndSaved() throws Exception {
		AppHost.network();
		SettingsActivity s = open(null);
		s.findViewById(R.id.ed_metroarea).performClick();
		SKMetroAreaPicker picker = Robolectric.buildActivity(SKMetroAreaPicker.class, shadowOf(s).getNextStartedActivity()).setup().get();
		picker.searchBox.setText("L");
		picker.searchButton.performClick();
		// A one-letter search leaves the box enabled, ready for another query.
		assertTrue(picker.searchBox.isEnabled());
		picker.searchBox.setText("London");
		picker.searchButton.performClick();
		// The search runs off the main thread. The loop polls up to 500 times, 20 ms apart (about
		// 10 s), idling each time, until the result list has an adapter.
		for (int i = 0; i < 500 && picker.resultList.getAdapter() == null; i++) {Thread.sleep(20); idle();}
		picker.resultList.performItemClick(null, 0, 0);
		// The first result saves its id and its name.
		assertEquals("24426", prefs.getString("sk_metroareaID", null));
		assertEquals("London", prefs.getString("sk_metroareaName", null));
		screen.pause().resume();
		assertEquals("London", text(s, R.id.ed_metroarea));
	}

	@Test
	public void clearImageCache() throws Exception {
		SettingsActivity s = open(null);
		File cache = new File(Environment.getExternalStorageDirectory(), "data/zplayer/cache");
		cache.mkdirs();
		// Two files are put in the cache. After the clear, only ".nomedia" is left.
		for (String name : new String[] {"a.zpl", "b.zpl"}) new File(cache, name).createNewFile();
		s.findViewById(R.id.clearcache).performClick();
		idle();
		Dialog d = ShadowDialog.getLatestDialog();
		findText(d.getWindow().getDecorView(), app.getString(R.string.clear)).performClick();
		// The clear runs in the background. The loop waits up to about 10 s for the dialog to
		// close before checking the folder.
		for (int i = 0; i < 500 && d.isShowing(); i++) {Thread.sleep(20); idle();}
		assertArrayEquals(new String[] {".nomedia"}, cache.list());
		assertEquals("3 Files Whacked!", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
	}

	@Test
	public void accentColourIsSavedAndUsedByTheNextScreen() {
		SettingsActivity s = open(null);
		s.findViewById(R.id.themeclicker).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(s).getNextStartedActivityForResult();
		// 100 is the request code that settings starts the selector with.
		assertEquals(100, asked.requestCode);
		AccentSelector selector = Robolectric.buildActivity(AccentSelector.class, asked.intent).setup().get();
		android.widget.GridView grid = selector.findViewById(R.id.grid1);
		// The grid has one cell for each palette colour.
		assertEquals(com.taltelio.android.wp7ui.AccentPalette.COUNT, grid.getChildCount());
		grid.getChildAt(3).performClick();
		int chosen = com.taltelio.android.wp7ui.AccentPalette.COLORS[3];
		// Tapping cell 3 saves COLORS[3] as "themecolor" and closes the selector.
		assertEquals(chosen, prefs.getInt("themecolor", 0));
		assertTrue(selector.isFinishing());
		SettingsActivity next = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// A new settings screen paints imageView1 with the saved colour.
		assertEquals(chosen, ((ColorDrawable) next.findViewById(R.id.imageView1).getBackground()).getColor());
	}

	@Test
	public void colourifiedDialogs() {
		SettingsActivity s = open(null);
		CheckBox colorify = s.findViewById(R.id.colorify);
		colorify.performClick();
		// Colorify is switched on first. Its long press opens a dialog whose first child is the
		// "Dialog Boxes" option.
		colorify.performLongClick();
		CheckBox dialogBoxes = (CheckBox) dialog(R.id.maincontent).getChildAt(0);
		assertEquals("Dialog Boxes", dialogBoxes.getText().toString());
		dialogBoxes.performClick();
		assertTrue(prefs.getBoolean("colorifydiag", false));
		s.findViewById(R.id.gracenotetext).performClick();
		// With "colorifydiag" set, the next dialog's background takes the accent mid colour.
		assertEquals(ThemeColors.getAccentMidColor(), ((ColorDrawable) dialog(R.id.background).getBackground()).getColor());
	}
}
