/*
 * Tests tag editing, lyrics and album art. Edits made on the artist screen must reach both the
 * file's tags, read back with jaudiotagger, and the media store. The player must show saved lyrics
 * or ones looked up online, and an image picked in the album gallery must become the player's art.
 * The lyrics manager must show, edit and delete lyric files. Lyric files live under
 * data/zplayer/lyr on external storage as title####artist.zpl. Background work is waited on with
 * settle, which sleeps and idles the main looper in turn. Each screen is built only after the host
 * helpers have set up music and services.
 */
package app.obdevan.and.wpmusicfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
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
public class TagsLyricsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** The view of the dialog that shows the text; with button, the one that takes taps. */
	private static TextView find(Dialog dialog, String text, boolean button) {
		ArrayList<View> found = new ArrayList<>();
		// findViewsWithText matches a substring without regard to case, so the loop checks again
		// with a case-sensitive contains and, for buttons, requires a click listener.
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found)
			if (((TextView) v).getText().toString().contains(text) && (!button || v.hasOnClickListeners()))
				return (TextView) v;
		// If nothing matches, the result is null, and tap then throws.
		return null;
	}

	private static void tap(Dialog dialog, String text) {
		find(dialog, text, true).performClick();
	}

	/** Lets the background tasks run until the condition holds (or about 20 s), their results reaching the screen. */
	private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
		// On timeout it returns without failing, so callers assert the condition themselves.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The texts the view shows, each followed by "|". */
	private static String texts(View v) {
		// Views that are not visible add nothing. A visible group holding texts A and B gives
		// "A|B|".
		if (v.getVisibility() != View.VISIBLE) return "";
		if (v instanceof TextView) return ((TextView) v).getText() + "|";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	private static Tag tagOf(String path) throws Exception {
		return AudioFileIO.read(new File(path)).getTag();
	}

	private static Cursor track(String selection, String arg) {
		// Rows are sorted by track, so with several matches the cursor is left on the lowest
		// track. The caller closes it.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] {"_id", "title", "artist", "album", "year", "_data"}, selection, new String[] {arg}, "track");
		c.moveToFirst();
		return c;
	}

	private static File lyricsFile(String title, String artist, String text) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "data/zplayer/lyr");
		dir.mkdirs();
		// For example, "Ignition####Cobalt Drive.zpl".
		File f = new File(dir, title + "####" + artist + ".zpl");
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	private ArtistSelected artist(String name) throws Exception {
		AppHost.media(SampleMusic.write(tmp.getRoot(), SampleMusic.LIBRARY));
		AppHost.services();
		// The artist is passed as the "artist" extra.
		ArtistSelected screen = Robolectric.buildActivity(ArtistSelected.class, new Intent().putExtra("artist", name)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	@Test
	public void trackTitleAndArtistAreWrittenToTheFileAndTheLibrary() throws Exception {
		ArtistSelected screen = artist("Cobalt Drive");
		ListView songs = screen.findViewById(R.id.lay1);
		View row = songs.getChildAt(1);
		// The row view's id is the track's _id, which is used below to query the store.
		songs.getOnItemLongClickListener().onItemLongClick(songs, row, 1, 1);
		tap(ShadowDialog.getLatestDialog(), screen.getString(R.string.edit));
		Dialog edit = ShadowDialog.getLatestDialog();
		EditText title = edit.findViewById(R.id.edit_album), artist = edit.findViewById(R.id.edit_artist);
		assertEquals("Overdrive", title.getText().toString());
		title.setText("  ");
		tap(edit, screen.getString(R.string.OK));
		// A blank title is refused, and OK leaves the dialog open.
		assertTrue(edit.isShowing());
		title.setText("Overdrive (Live)");
		artist.setText("Cobalt Drive Trio");
		tap(edit, screen.getString(R.string.OK));
		// The save runs in the background and closes the dialog when it is done.
		settle(() -> !edit.isShowing());
		assertFalse(edit.isShowing());
		Cursor c = track("_id=?", String.valueOf(row.getId()));
		assertEquals("Overdrive (Live)", c.getString(1));
		assertEquals("Cobalt Drive Trio", c.getString(2));
		Tag tag = tagOf(c.getString(5));
		assertEquals("Overdrive (Live)", tag.getFirst(FieldKey.TITLE));
		assertEquals("Cobalt Drive Trio", tag.getFirst(FieldKey.ARTIST));
		c.close();
	}

	@Test
	public void albumTagsAreWrittenToEveryTrackOfTheAlbum() throws Exception {
		ArtistSelected screen = artist("Brass Avenue");
		ListView albums = screen.findViewById(R.id.lay0);
		// The album menu hangs on the first album row's metacontainer.
		albums.getChildAt(0).findViewById(R.id.metacontainer).performLongClick();
		tap(ShadowDialog.getLatestDialog(), screen.getString(R.string.edit));
		Dialog edit = ShadowDialog.getLatestDialog();
		EditText album = edit.findViewById(R.id.edit_album), year = edit.findViewById(R.id.edit_year);
		assertEquals("Street Parade", album.getText().toString());
		album.setText("Street Parade (Deluxe)");
		year.setText("2013");
		tap(edit, screen.getString(R.string.OK));
		settle(() -> !edit.isShowing());
		Cursor c = track("album=?", "Street Parade (Deluxe)");
		// All three tracks of the album move to the new name. Each carries year 2013 in the store
		// and in its tags, with Brass Avenue as album artist.
		assertEquals(3, c.getCount());
		do {
			assertEquals(2013, c.getInt(4));
			Tag tag = tagOf(c.getString(5));
			assertEquals("Street Parade (Deluxe)", tag.getFirst(FieldKey.ALBUM));
			assertEquals("2013", tag.getFirst(FieldKey.YEAR));
			assertEquals("Brass Avenue", tag.getFirst(FieldKey.ALBUM_ARTIST));
		} while (c.moveToNext());
		c.close();
	}

	/** The stand-in's album with lyrics online for its first track only. */
	private static final String[][] ONLINE = {{"Aurora Vale", "Glass Harbor", "2012", "Pop", "Paper Lighthouse", "Glass Harbor"}};

	private PlaybackService library(String[][] library) throws Exception {
		AppHost.media(SampleMusic.write(tmp.getRoot(), library));
		return AppHost.services();
	}

	/** Plays the tracks with the titles, in that order, and opens the player. */
	private static PlayerActivity play(PlaybackService service, String... titles) throws Exception {
		long[] ids = new long[titles.length];
		for (int i = 0; i < ids.length; i++) {
			Cursor c = track("title=?", titles[i]);
			// Ids are collected in the order of the titles, so playback starts with titles[0].
			ids[i] = c.getLong(0);
			c.close();
		}
		service.playTracks(ids, 0);
		service.startPlayback();
		// The player is built after playback starts, so it opens on the current track.
		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return player;
	}

	@Test
	public void playerShowsTheSavedLyricsOfThePlayingTrack() throws Exception {
		lyricsFile("Ignition", "Cobalt Drive", "Turn the key\nand go");
		PlayerActivity player = play(library(SampleMusic.LIBRARY), "Ignition");
		// A saved lyrics file for the playing track makes the button visible.
		assertEquals(View.VISIBLE, player.lyricsButton.getVisibility());
		player.lyricsButton.performClick();
		// The shown text is the artist, the title, a blank line, then the file's contents.
		assertEquals("Cobalt Drive\nIgnition\n\nTurn the key\nand go", find(ShadowDialog.getLatestDialog(), "Turn the key", false).getText().toString());
	}

	@Test
	public void playerLooksLyricsUpOnlineWhenNoneAreSaved() throws Exception {
		AppHost.network();
		PlayerActivity player = play(library(ONLINE), "Glass Harbor", "Paper Lighthouse");
		player.lyricsButton.performClick();
		// The first queued track gets no lyrics, so the tap opens no dialog at all.
		assertEquals(null, ShadowDialog.getLatestDialog());
		// Skipping moves to "Paper Lighthouse", whose lyrics are then fetched.
		player.playbackService.skipToNext(true);
		shadowOf(Looper.getMainLooper()).idle();
		player.lyricsButton.performClick();
		String shown = find(ShadowDialog.getLatestDialog(), "lighthouse", false).getText().toString();
		assertTrue(shown, shown.startsWith("Aurora Vale\nPaper Lighthouse\n\nI folded a lighthouse out of yesterday's news\n"));
		assertTrue(shown, shown.contains("\n(paper lighthouse) keep the ships away from me\n"));
	}

	/** Robolectric's switcher keeps no count of the child shown, so every child is looked at. */
	private static boolean artShown(PlayerActivity player) {
		for (int i = 0; i < player.albumArtSwitcher.getChildCount(); i++)
			if (((ImageView) player.albumArtSwitcher.getChildAt(i)).getDrawable() instanceof BitmapDrawable)
				return true;
		return false;
	}

	@Test
	public void albumImageChosenInTheGalleryBecomesTheAlbumArt() throws Exception {
		AppHost.network();
		PlaybackService service = library(ONLINE);
		AlbumImageGallery gallery = Robolectric.buildActivity(AlbumImageGallery.class,
				new Intent().putExtra("album", "Glass Harbor").putExtra("artist", "Aurora Vale")).setup().get();
		GridView grid = gallery.findViewById(R.id.ListView01);
		// The loop waits for three images and two size captions. The pattern accepts either size
		// in each caption, for example "300 x 300 px|270 x 270 px|".
		settle(() -> gallery.worker != null && gallery.worker.getCount() == 3 && texts(grid).matches("((300 x 300|270 x 270) px\\|){2}"));
		assertTrue(texts(grid), texts(grid).matches("((300 x 300|270 x 270) px\\|){2}"));
		assertTrue(java.util.Arrays.asList(gallery.worker.images).contains("http://img.example/album/201/1080x1080.jpg"));
		// Picking cell 1 finishes the gallery with RESULT_OK and the image address as "fileurl".
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertTrue(gallery.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
		assertTrue(shadowOf(gallery).getResultIntent().getStringExtra("fileurl").startsWith("http://img.example/"));
		// Playing the album afterwards brings a bitmap into the art switcher.
		PlayerActivity player = play(service, "Glass Harbor");
		settle(() -> artShown(player));
		assertTrue(artShown(player));

		// An album with no images found ends in the no-images toast.
		Robolectric.buildActivity(AlbumImageGallery.class, new Intent().putExtra("album", "Engines").putExtra("artist", "Cobalt Drive")).setup();
		settle(() -> ShadowToast.getLatestToast() != null);
		assertEquals(gallery.getString(R.string.no_album_images_found), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
	}

	@Test
	public void lyricsManagerShowsEditsAndDeletesLyricsFiles() throws Exception {
		// No music is needed, since the manager lists lyric files.
		AppHost.media(null);
		AppHost.services();
		String verse = "Turn the key and go, the engine wakes, the road unrolls before the morning light. ";
		File ignition = lyricsFile("Ignition", "Cobalt Drive", verse);
		lyricsFile("Tidewater", "Aurora Lane", "Salt and foam");
		MeWantLyrics screen = Robolectric.buildActivity(MeWantLyrics.class).setup().get();
		ListView list = screen.findViewById(R.id.ListView01);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getChildCount());
		assertEquals("Cobalt Drive", ((TextView) list.getChildAt(0).findViewById(R.id.row1)).getText().toString());
		assertEquals("Ignition", ((TextView) list.getChildAt(0).findViewById(R.id.row2)).getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Dialog view = ShadowDialog.getLatestDialog();
		// The editable lyrics are the first child of maincontent.
		EditText text = (EditText) ((android.view.ViewGroup) view.findViewById(R.id.maincontent)).getChildAt(0);
		assertEquals(verse, text.getText().toString());
		text.setText(verse + verse);
		tap(view, screen.getString(R.string.save));
		// Save writes the edited text back to the same file.
		assertEquals(verse + verse, new String(Files.readAllBytes(ignition.toPath()), StandardCharsets.UTF_8));
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		// The long press names the artist and the track, then offers delete.
		assertTrue(find(ShadowDialog.getLatestDialog(), "ARTIST: Cobalt Drive\nTRACK: Ignition", false) != null);
		tap(ShadowDialog.getLatestDialog(), screen.getString(R.string._delete));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ignition.exists());
		// The deleted file also leaves the list, and Tidewater moves up to row 0.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Aurora Lane", ((TextView) list.getChildAt(0).findViewById(R.id.row1)).getText().toString());
		// When the folder is gone the edit stays in the open dialog, and the failure is told.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Dialog tidewater = ShadowDialog.getLatestDialog();
		((EditText) ((android.view.ViewGroup) tidewater.findViewById(R.id.maincontent)).getChildAt(0)).setText(verse + verse);
		for (File f : ignition.getParentFile().listFiles()) f.delete();
		// The files go first because File.delete removes only empty directories.
		ignition.getParentFile().delete();
		tap(tidewater, screen.getString(R.string.save));
		assertEquals("Lyrics not saved", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertTrue(tidewater.isShowing());
	}
}
