package app.obdevan.and.wpmusicfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;
import host.SampleMusic;

/**
 * Test helper for the library screens: the sample library, screens, dialogs, toasts, rows. A test
 * that extends it runs with the sample library and the services.
 */
abstract class Screens {
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	PlaybackService service;

	@Before
	public void setUp() throws Exception {
		service = library(folder.getRoot());
	}

	@After
	public void tearDown() {
		Database.close();
	}

	static PlaybackService library(File folder) throws Exception {
		AppHost.media(SampleMusic.write(folder, SampleMusic.LIBRARY));
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		return AppHost.services();
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Runs the main looper; background tasks run at once where they are started. */
	static void idle() {
		for (int i = 0; i < 3; i++)
			shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first text view under v whose text equals text, ignoring case. */
	static TextView find(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equalsIgnoreCase(text))
			return (TextView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), text);
				if (t != null) return t;
			}
		return null;
	}

	/** Picks a tile (0 "#", 1 "a", ... 26 "z") of the jump view shown in the latest dialog. */
	static void jump(int tile) {
		((ViewGroup) ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(tile).performClick();
	}

	/** Every text shown under v, joined with " | ". */
	static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) return "";
		String s = v instanceof TextView ? ((TextView) v).getText().toString() : "";
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				String t = texts(((ViewGroup) v).getChildAt(i));
				s += s.length() > 0 && t.length() > 0 ? " | " + t : t;
			}
		return s;
	}

	/** Types into the first text field of the latest dialog. */
	static void type(String text) {
		android.widget.EditText e = edit(dialog().getWindow().getDecorView());
		if (e == null) throw new AssertionError("no text field in dialog");
		e.setText(text);
	}

	private static android.widget.EditText edit(View v) {
		if (v instanceof android.widget.EditText) return (android.widget.EditText) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				android.widget.EditText e = edit(((ViewGroup) v).getChildAt(i));
				if (e != null) return e;
			}
		return null;
	}

	/** The holder of a list row: the shown row, or one the adapter makes for a row off screen. */
	@SuppressWarnings("unchecked")
	static <T> T row(android.widget.ListView list, int position) {
		View v = list.getChildAt(position - list.getFirstVisiblePosition());
		return (T) (v != null ? v : list.getAdapter().getView(position, null, list)).getTag();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Clicks the item or button with that text in the latest dialog. */
	static void choose(String text) {
		TextView item = find(dialog().getWindow().getDecorView(), text);
		if (item == null) throw new AssertionError("no " + text + " in dialog");
		item.performClick();
		idle();
	}

	static String toast() {
		if (ShadowToast.getLatestToast() == null) return null;
		View v = ShadowToast.getLatestToast().getView();
		return v instanceof TextView ? ((TextView) v).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent() != null ? i.getComponent().getShortClassName().substring(1) + (i.getExtras() != null ? " " + i.getExtras() : "") : i.toString();
	}

	/** The single-column result of a media store query, one string a row, joined with commas. */
	static String rows(String uri, String column, String where) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(android.net.Uri.parse(uri), new String[] {column}, where, null, null);
		StringBuilder b = new StringBuilder();
		while (c.moveToNext()) b.append(b.length() > 0 ? "," : "").append(c.getString(0));
		c.close();
		return b.toString();
	}

	/** The media store id of the track with that title. */
	static long id(String title) {
		return Long.parseLong(rows("content://media/external/audio/media", "_id", "title='" + title + "'"));
	}

	/** Titles of the tracks in the playback queue, in order. */
	static String queue(PlaybackService service) {
		StringBuilder b = new StringBuilder();
		for (long id : service.getQueueIds())
			b.append(b.length() > 0 ? "," : "").append(rows("content://media/external/audio/media/" + id, "title", null));
		return b.toString();
	}
}
