package app.obdevan.and.wpmusicfree;

import static app.obdevan.and.wpmusicfree.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.taltelio.android.wp7ui.widget.WPJumpView;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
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

	/** Job 9: the artists pivot: tap opens the artist, play queues it, jump view, menu enqueue and add to a new playlist. */
	@Test
	public void artistsListPlaysJumpsAndMenu() {
		Main main = start(Main.class, new Intent());
		ListView list = main.artistsList;
		ArtistViewHolder2 brass = (ArtistViewHolder2) list.getChildAt(1).getTag();
		assertEquals("Brass Avenue", brass.title.getText().toString());
		brass.title.performClick();
		assertEquals("ArtistSelected Bundle[{artist=Brass Avenue}]", next(main));
		brass.artwork.performClick();
		assertEquals("Blue Corner,Late Train,Second Line", queue(service));
		assertEquals("PlayerActivity", next(main));

		brass.subtitle.performClick();
		WPJumpView jump = (WPJumpView) ((android.view.ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0);
		jump.getChildAt(3).performClick(); // tiles #, a, b, c
		assertEquals(2, list.getSelectedItemPosition());

		brass.title.performLongClick();
		choose("Add to now playing");
		assertEquals("Added to now playing", toast());
		assertEquals("Blue Corner,Late Train,Second Line,Second Line,Blue Corner,Late Train", queue(service));
		brass.title.performLongClick();
		choose("Add to playlist...");
		choose("New playlist");
		type("Road Trip");
		choose("Save");
		assertEquals("Road Trip", rows("content://media/external/audio/playlists", "name", null));
		assertEquals("Second Line,Blue Corner,Late Train", rows("content://media/external/audio/playlists/1/members", "title", null));
	}

	/** Job 10: the artist page: its albums newest first, its songs; tap a song, shuffle bar, album cover and album row. */
	@Test
	public void artistPageListsAndPlaysTheArtist() {
		ArtistSelected page = start(ArtistSelected.class, new Intent().putExtra("artist", "Aurora Lane"));
		assertEquals("AURORA LANE", ((TextView) page.findViewById(R.id.TextView_small_header)).getText().toString());
		ListView albums = (ListView) page.findViewById(R.id.lay0), songs = (ListView) page.findViewById(R.id.lay1);
		AlbumRowHolder harbour = (AlbumRowHolder) albums.getChildAt(0).getTag();
		assertEquals("Harbour 2012 in my library", harbour.subtitleView.getText() + " " + harbour.titleView.getText() + " " + harbour.durationView.getText());
		assertEquals("Northern Lights", ((AlbumRowHolder) albums.getChildAt(1).getTag()).subtitleView.getText().toString());
		assertEquals(5, songs.getCount());
		songs.performItemClick(songs.getChildAt(2), 2, 2);
		assertEquals("First Light,Lighthouse,Polar Night,Snowfall,Tidewater", queue(service));
		assertEquals(2, service.getQueuePosition());
		assertEquals("PlayerActivity", next(page));
		((ArtistTracksRowHolder) songs.getChildAt(0).getTag()).shuffleBar.performClick();
		assertEquals(0, service.getQueuePosition());
		assertEquals("PlayerActivity", next(page));
		harbour.thumbnailView.performClick();
		assertEquals("Tidewater,Lighthouse", queue(service));
		assertEquals("PlayerActivity", next(page));
		harbour.playView.performClick();
		assertEquals("AlbumSelected Bundle[{artist=Aurora Lane, album=Harbour, albumkey=" + rows("content://media/external/audio/albums", "album_key", "album='Harbour'") + "}]", next(page));
	}

	/** Job 11: the albums pivot (play, menu: enqueue, new playlist, web search, delete) and the album page (tap plays, song menu). */
	@Test
	public void albumsListMenuAndAlbumPage() {
		Main main = start(Main.class, new Intent());
		AlbumListRowHolder engines = row(main.albumsList, 0);
		AlbumListRowHolder street = row(main.albumsList, 3);
		assertEquals("Engines Cobalt Drive", engines.albumView.getText() + " " + engines.artistView.getText());
		engines.coverView.performClick();
		assertEquals("Ignition,Overdrive", queue(service));
		assertEquals("PlayerActivity", next(main));
		street.metaView.performLongClick();
		choose("Add to now playing");
		assertEquals("Added to now playing", toast());
		assertEquals("Ignition,Overdrive,Second Line,Blue Corner,Late Train", queue(service));
		street.metaView.performLongClick();
		choose("Add to playlist...");
		choose("New playlist");
		type("Jazz Nights");
		choose("Save");
		assertEquals("Second Line,Blue Corner,Late Train", rows("content://media/external/audio/playlists/1/members", "title", null));
		street.metaView.performLongClick();
		choose("Web search");
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_WEB_SEARCH + " Brass Avenue Street Parade", search.getAction() + " " + search.getStringExtra("query"));
		street.metaView.performLongClick();
		choose("Delete");
		choose("OK");
		assertEquals("", rows("content://media/external/audio/media", "title", "artist='Brass Avenue'"));
		assertFalse(new java.io.File(folder.getRoot(), "Brass Avenue/Street Parade/01 Second Line.wav").exists());

		engines.metaView.performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals("Engines Cobalt Drive", open.getStringExtra("album") + " " + open.getStringExtra("artist"));
		AlbumSelected album = start(AlbumSelected.class, open);
		ListView songs = (ListView) album.findViewById(R.id.lay1);
		AlbumSongsHolder2 ignition = (AlbumSongsHolder2) songs.getChildAt(0).getTag(), overdrive = (AlbumSongsHolder2) songs.getChildAt(1).getTag();
		assertEquals("Ignition Overdrive", ignition.trackTitle.getText() + " " + overdrive.trackTitle.getText());
		overdrive.trackSection.performClick();
		assertEquals("Ignition,Overdrive", queue(service));
		assertEquals(1, service.getQueuePosition());
		assertEquals("PlayerActivity", next(album));
		ignition.trackSection.performLongClick();
		choose("Add to now playing");
		assertEquals("Ignition,Overdrive,Ignition", queue(service));
	}
}
