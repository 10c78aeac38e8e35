/*
 * Drives the search screen and the file browser under Robolectric, using helpers from Screens, and
 * checks lists, the play queue, dialogs and files on disk. The search test enters through the home
 * screen's SEARCH key and narrows the list by typed text. It then plays one result and queues
 * another. Its second half builds a 30-song library so that the jump view offers a search tile.
 * The browser tests reach the music folder by tapping each folder from the root down, then
 * preview, rename, inspect and delete entries, always finding rows by their "fname" value in the
 * browser's fileList.
 */
package app.obdevan.and.wpmusicfree;

import static app.obdevan.and.wpmusicfree.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchFilesTest extends Screens {
	/** SEARCH on the home screen (and the jump view's search tile) opens the search; typing filters by title or artist, a tap plays, a long press opens the menu. */
	@Test
	public void searchFiltersPlaysAndMenu() throws Exception {
		MainHome home = start(MainHome.class, new Intent());
		// The key goes straight to onKeyDown. Home answers by starting an activity, which the
		// shadow records rather than launches.
		home.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
		// The recorded intent is reused, so the search screen starts with whatever home put into
		// it.
		SearchActivity search = start(SearchActivity.class, open);
		ListView list = search.listView;
		// With nothing typed, the list holds 10 entries.
		assertEquals(10, list.getAdapter().getCount());
		// A query with an apostrophe must come back as an empty list, not as a failure.
		search.searchBox.setText("o'n");
		// The typed text reaches the list only after the main looper is idled.
		idle();
		assertEquals(0, list.getAdapter().getCount());
		// Upper-case input still finds "First Light" and "Lighthouse", so matching ignores case.
		// The two hits are checked in this order.
		search.searchBox.setText("LIGHT");
		idle();
		assertEquals("First Light | Aurora Lane", texts(list.getAdapter().getView(0, null, list)));
		assertEquals("Lighthouse | Aurora Lane", texts(list.getAdapter().getView(1, null, list)));
		assertEquals(2, list.getAdapter().getCount());
		// "cobalt" matches by artist. Row 1 is Overdrive and row 0 is Ignition, as the queue
		// checks below show.
		search.searchBox.setText("cobalt");
		idle();
		// A tap leaves the queue holding only the tapped song.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals("Overdrive", queue(service));
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		// This menu entry appends to the queue instead of replacing it, so Ignition follows
		// Overdrive.
		choose("Add to now playing");
		assertEquals("Overdrive,Ignition", queue(service));
		assertEquals("Added to now playing", toast());

		String[] many = new String[30]; // with more than 25 songs the jump view ends in a search tile
		// Slots 0 to 3 take the four values of the literal, and slots 4 to 29 become "Song 4" to
		// "Song 29". That is 26 titles, one more than 25.
		for (int i = 0; i < many.length; i++) many[i] = i < 4 ? new String[] {"Tuners", "Many", "2000", "Pop"}[i] : "Song " + i;
		host.AppHost.media(host.SampleMusic.write(folder.newFolder(), new String[][] {many}));
		Main main = start(Main.class, new Intent());
		((RowHolder2) row(main.songsList, 0)).albumView.performClick();
		// 27 is the tile that this test expects to start the search screen.
		jump(27);
		assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** The file browser (gated in the free edition, built directly): browse from "/" down to the music, open a text file, preview a track, go up. */
	@Test
	public void fileBrowserBrowsesPreviewsAndGoesUp() throws Exception {
		FileBrowser browser = start(FileBrowser.class, new Intent());
		// At the root the header shows "my device" instead of a folder name.
		assertEquals("my device", ((TextView) browser.findViewById(R.id.TextView_large_header)).getText().toString());
		// The canonical form resolves links, so each parent that browse walks is a folder the
		// browser really lists from the root.
		File engines = new File(folder.getRoot().getCanonicalFile(), "Cobalt Drive/Engines");
		// A non-audio file beside the two tracks covers the branch that hands files to a viewer.
		java.nio.file.Files.write(new File(engines, "notes.txt").toPath(), "tour dates".getBytes());
		browse(browser, engines);
		// The header shows the folder name in lower case: "Engines" becomes "engines".
		assertEquals("engines", ((TextView) browser.findViewById(R.id.TextView_large_header)).getText().toString());
		assertEquals("01 Ignition.wav | 02 Overdrive.wav | notes.txt", names(browser));
		click(browser, "notes.txt");
		Intent view = shadowOf(browser).getNextStartedActivity();
		// A text file goes out as ACTION_VIEW with type text/plain and the file's own path.
		assertEquals(Intent.ACTION_VIEW + " text/plain " + new File(engines, "notes.txt").getPath(), view.getAction() + " " + view.getType() + " " + view.getData().getPath());
		// Service playback is started first, so the test can see the preview stop it.
		service.queueArtist("Aurora Lane", 0);
		assertTrue(service.isPlaying());
		click(browser, "02 Overdrive.wav");
		// The preview plays through the browser's own MediaPlayer and pauses the service. The mini
		// player shows the file name.
		assertEquals("02 Overdrive.wav", browser.miniTitle.getText().toString());
		assertFalse(service.isPlaying());
		assertTrue(browser.prepared);
		assertTrue(browser.mediaPlayer.isPlaying());
		browser.playPauseButton2.performClick();
		assertFalse(browser.mediaPlayer.isPlaying());
		// BACK returns true and goes up one level instead of closing the screen.
		assertTrue(browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("cobalt drive", ((TextView) browser.findViewById(R.id.TextView_large_header)).getText().toString());
		assertEquals("Engines", names(browser));
	}

	/** The file menu: rename (a blank name changes nothing), info, delete; a folder's menu renames and deletes it. */
	@Test
	public void fileMenuRenamesShowsInfoDeletes() throws Exception {
		FileBrowser browser = start(FileBrowser.class, new Intent());
		File engines = new File(folder.getRoot().getCanonicalFile(), "Cobalt Drive/Engines");
		browse(browser, engines);
		menu(browser, "01 Ignition.wav", "Rename");
		// A blank name saves nothing. The second rename still finds "01 Ignition.wav", which
		// proves it.
		type("");
		choose("Save");
		menu(browser, "01 Ignition.wav", "Rename");
		type("01 Ignite.wav");
		choose("Save");
		assertEquals("01 Ignite.wav | 02 Overdrive.wav", names(browser));
		assertTrue(new File(engines, "01 Ignite.wav").exists());
		menu(browser, "02 Overdrive.wav", "Info");
		// The info dialog shows the name after "NAME:".
		assertTrue(texts(dialog().getWindow().getDecorView()).contains("NAME: 02 Overdrive.wav"));
		choose("Close");
		menu(browser, "02 Overdrive.wav", "Delete");
		// The first Delete is the menu entry and the second is the confirmation button.
		choose("Delete");
		assertFalse(new File(engines, "02 Overdrive.wav").exists());
		assertEquals("01 Ignite.wav", names(browser));
		// goUp is called directly to reach Cobalt Drive, where Engines appears as a row.
		browser.goUp();
		menu(browser, "Engines", "Rename");
		type("Motors");
		choose("Save");
		assertEquals("Motors", names(browser));
		menu(browser, "Motors", "Delete");
		choose("Delete");
		// The folder still held "01 Ignite.wav", so the delete removes a folder that is not empty.
		assertFalse(new File(engines.getParentFile(), "Motors").exists());
		// With Engines gone, Cobalt Drive lists nothing and names returns "".
		assertEquals("", names(browser));
	}

	/** Opens each folder on the way from "/" down to dir, as a user taps them. */
	private static void browse(FileBrowser browser, File dir) {
		// The recursion reaches the root before any click, so folders are opened top-down. The
		// root has no parent and is never clicked, because the browser starts there.
		if (dir.getParentFile() != null) browse(browser, dir.getParentFile());
		if (dir.getParentFile() != null) click(browser, dir.getName());
	}

	/**
	 * Linear search on the "fname" key. A missing name fails the test and shows the current
	 * listing.
	 */
	private static int position(FileBrowser browser, String name) {
		for (int i = 0; i < browser.fileList.size(); i++)
			if (name.equals(browser.fileList.get(i).get("fname"))) return i;
		throw new AssertionError("no " + name + " in " + names(browser));
	}

	private static void click(FileBrowser browser, String name) {
		int i = position(browser, name);
		// A fresh row view is built from the adapter, so rows that are off screen can be clicked
		// too. Both the position and the id are the index.
		browser.listView.performItemClick(browser.listView.getAdapter().getView(i, null, browser.listView), i, i);
		idle();
	}

	private static void menu(FileBrowser browser, String name, String entry) {
		int i = position(browser, name);
		// The view passed is null, so the long-press handler must work from the position alone.
		browser.listView.getOnItemLongClickListener().onItemLongClick(browser.listView, null, i, i);
		choose(entry);
	}

	private static String names(FileBrowser browser) {
		StringBuilder b = new StringBuilder();
		for (java.util.HashMap<String, String> row : browser.fileList)
			b.append(b.length() > 0 ? " | " : "").append(row.get("fname"));
		return b.toString();
	}
}
