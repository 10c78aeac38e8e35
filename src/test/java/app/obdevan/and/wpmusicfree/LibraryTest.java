/*
 * Drives the app's library screens end to end under Robolectric: the artists, albums, songs,
 * genres and playlists pivots of Main, then the pages they open (artist, album, genre, playlist,
 * smart lists, folder). Each test starts an activity through the inherited Screens helpers, clicks
 * or long-presses views held in row holders, picks menu or dialog entries by label, and checks the
 * results through the media store rows, the playback service queue and the next activity started.
 * Queues and store columns are compared as comma-joined strings, so a single assertion checks both
 * the content and its order.
 */
package app.obdevan.and.wpmusicfree;

import static app.obdevan.and.wpmusicfree.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class LibraryTest extends Screens {
	/** The artists pivot: tap opens the artist, play queues it, jump view, menu enqueue and add to a new playlist. */
	@Test
	public void artistsListPlaysJumpsAndMenu() {
		// Starting from row 1 fixes the order Aurora Lane, Brass Avenue, Cobalt Drive, which the
		// jump check below relies on.
		Main main = start(Main.class, new Intent());
		ListView list = main.artistsList;
		ArtistViewHolder2 brass = (ArtistViewHolder2) list.getChildAt(1).getTag();
		assertEquals("Brass Avenue", brass.title.getText().toString());
		brass.title.performClick();
		// next() yields the next started activity's short class name, followed by its extras
		// bundle when it has any, so a single string checks both the target and the artist passed
		// to it.
		assertEquals("ArtistSelected Bundle[{artist=Brass Avenue}]", next(main));
		// The artwork plays the whole artist with the titles in alphabetical order, which differs
		// from the track order that the menu enqueue adds below.
		brass.artwork.performClick();
		assertEquals("Blue Corner,Late Train,Second Line", queue(service));
		assertEquals("PlayerActivity", next(main));

		// The subtitle opens the letter jump view; in its tile indices a is 1, so c is 3 and
		// selects Cobalt Drive at row 2.
		brass.subtitle.performClick();
		jump(3); // c
		assertEquals(2, list.getSelectedItemPosition());

		brass.title.performLongClick();
		choose("Add to now playing");
		assertEquals("Added to now playing", toast());
		// The enqueue appends the artist's songs in album track order (Second Line, Blue Corner,
		// Late Train) after the three songs already queued.
		assertEquals("Blue Corner,Late Train,Second Line,Second Line,Blue Corner,Late Train", queue(service));
		brass.title.performLongClick();
		choose("Add to playlist...");
		choose("New playlist");
		type("Road Trip");
		choose("Save");
		// rows() joins one column of a content URI under an optional selection; this is the first
		// playlist created in the test, so its members sit under playlists/1.
		assertEquals("Road Trip", rows("content://media/external/audio/playlists", "name", null));
		assertEquals("Second Line,Blue Corner,Late Train", rows("content://media/external/audio/playlists/1/members", "title", null));
	}

	/** The artist page: its albums newest first, its songs; tap a song, shuffle bar, album cover and row; song and album menus. */
	@Test
	public void artistPageListsAndPlaysTheArtist() {
		ArtistSelected page = start(ArtistSelected.class, new Intent().putExtra("artist", "Aurora Lane"));
		// The small header shows the artist name upper-cased.
		assertEquals("AURORA LANE", ((TextView) page.findViewById(R.id.TextView_small_header)).getText().toString());
		ListView albums = (ListView) page.findViewById(R.id.lay0), songs = (ListView) page.findViewById(R.id.lay1);
		AlbumRowHolder harbour = (AlbumRowHolder) albums.getChildAt(0).getTag();
		// The row joins subtitle, title and duration views, so the newest album, Harbour from
		// 2012, comes first and its duration view carries "in my library".
		assertEquals("Harbour 2012 in my library", harbour.subtitleView.getText() + " " + harbour.titleView.getText() + " " + harbour.durationView.getText());
		assertEquals("Northern Lights", ((AlbumRowHolder) albums.getChildAt(1).getTag()).subtitleView.getText().toString());
		assertEquals(5, songs.getCount());
		// Tapping song 2 queues all five of the artist's songs alphabetically and starts at index
		// 2, which is Polar Night.
		songs.performItemClick(songs.getChildAt(2), 2, 2);
		assertEquals("First Light,Lighthouse,Polar Night,Snowfall,Tidewater", queue(service));
		assertEquals(2, service.getQueuePosition());
		assertEquals("PlayerActivity", next(page));
		((ArtistTracksRowHolder) songs.getChildAt(0).getTag()).shuffleBar.performClick();
		assertEquals(0, service.getQueuePosition());
		assertEquals("PlayerActivity", next(page));
		// The album cover plays only that album, in track order.
		harbour.thumbnailView.performClick();
		assertEquals("Tidewater,Lighthouse", queue(service));
		assertEquals("PlayerActivity", next(page));
		harbour.playView.performClick();
		// The album key is read back from the albums table, so the expected extras never hard-code
		// it.
		assertEquals("AlbumSelected Bundle[{artist=Aurora Lane, album=Harbour, albumkey=" + rows("content://media/external/audio/albums", "album_key", "album='Harbour'") + "}]", next(page));
		// The listener is called directly with the row view and position 1 (Lighthouse) instead of
		// a long-press on the view.
		songs.getOnItemLongClickListener().onItemLongClick(songs, songs.getChildAt(1), 1, 1);
		choose("Add to playlist...");
		choose("New playlist");
		type("Coast");
		choose("Save");
		assertEquals("Lighthouse", rows("content://media/external/audio/playlists/1/members", "title", null));
		// Enqueueing the album appends its two tracks to the two already queued.
		harbour.playView.performLongClick();
		choose("Add to now playing");
		assertEquals("Tidewater,Lighthouse,Tidewater,Lighthouse", queue(service));
	}

	/** The albums pivot (play, menu: enqueue, new playlist, web search, delete) and the album page (tap plays, song menu). */
	@Test
	public void albumsListMenuAndAlbumPage() {
		Main main = start(Main.class, new Intent());
		// row() returns the tag of the list child at that position, cast to the holder type the
		// caller expects.
		AlbumListRowHolder engines = row(main.albumsList, 0);
		AlbumListRowHolder street = row(main.albumsList, 3);
		assertEquals("Engines Cobalt Drive", engines.albumView.getText() + " " + engines.artistView.getText());
		engines.coverView.performClick();
		assertEquals("Ignition,Overdrive", queue(service));
		assertEquals("PlayerActivity", next(main));
		// Row 3 is Brass Avenue's Street Parade; its three tracks go after Engines' two in album
		// track order.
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
		// The web search sends ACTION_WEB_SEARCH with a query of the artist followed by the album.
		assertEquals(Intent.ACTION_WEB_SEARCH + " Brass Avenue Street Parade", search.getAction() + " " + search.getStringExtra("query"));
		street.metaView.performLongClick();
		choose("Delete");
		choose("OK");
		// Deleting the album removes its tracks from the media store, drops them from the queue,
		// and deletes their files under the test folder.
		assertEquals("", rows("content://media/external/audio/media", "title", "artist='Brass Avenue'"));
		assertEquals("Ignition,Overdrive", queue(service));
		assertFalse(new java.io.File(folder.getRoot(), "Brass Avenue/Street Parade/01 Second Line.wav").exists());

		engines.metaView.performClick();
		// The album page opened by the tap is read as an intent and then started by hand, so the
		// test can inspect its list.
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals("Engines Cobalt Drive", open.getStringExtra("album") + " " + open.getStringExtra("artist"));
		AlbumSelected album = start(AlbumSelected.class, open);
		ListView songs = (ListView) album.findViewById(R.id.lay1);
		AlbumSongsHolder2 ignition = (AlbumSongsHolder2) songs.getChildAt(0).getTag(), overdrive = (AlbumSongsHolder2) songs.getChildAt(1).getTag();
		assertEquals("Ignition Overdrive", ignition.trackTitle.getText() + " " + overdrive.trackTitle.getText());
		// Tapping the second song keeps the album queue and starts at index 1.
		overdrive.trackSection.performClick();
		assertEquals("Ignition,Overdrive", queue(service));
		assertEquals(1, service.getQueuePosition());
		assertEquals("PlayerActivity", next(album));
		ignition.trackSection.performLongClick();
		choose("Add to now playing");
		// Enqueueing a single song appends only that song.
		assertEquals("Ignition,Overdrive,Ignition", queue(service));
	}

	/** The songs pivot: a tap plays from that song, the shuffle bar plays all, the letter opens the jump view. */
	@Test
	public void songsListPlaysAndJumps() {
		Main main = start(Main.class, new Intent());
		RowHolder2 first = row(main.songsList, 1);
		assertEquals("First Light Aurora Lane", first.titleView.getText() + " " + first.artistView.getText());
		first.titleView.performClick();
		// Tapping song 1 queues all ten songs alphabetically and points at First Light, index 1.
		assertEquals("Blue Corner,First Light,Ignition,Late Train,Lighthouse,Overdrive,Polar Night,Second Line,Snowfall,Tidewater", queue(service));
		assertEquals(1, service.getQueuePosition());
		assertEquals("PlayerActivity", next(main));
		((RowHolder2) row(main.songsList, 0)).rowLayout.performClick();
		assertEquals(10, service.getQueueIds().length);
		assertEquals("PlayerActivity", next(main));
		first.albumView.performClick();
		// With a at 1, tile 19 is s; Second Line is the first S title, at index 7 of the
		// alphabetical list.
		jump(19); // s
		assertEquals(7, main.songsList.getSelectedItemPosition());
	}

	/** The song menu: play next, enqueue, web search, ringtone, add to playlists, info, delete, edit. */
	@Test
	public void songMenuActions() {
		Main main = start(Main.class, new Intent());
		ListView songs = main.songsList;
		menu(songs, 0, "Add to now playing");
		assertEquals("Added to now playing", toast());
		// Queue trace: Blue Corner is enqueued, then Ignition, then Play next puts First Light
		// right after the current song, giving Blue Corner, First Light, Ignition.
		menu(songs, 2, "Add to now playing");
		menu(songs, 1, "Play next");
		assertEquals("Blue Corner,First Light,Ignition", queue(service));
		menu(songs, 1, "Web search");
		assertEquals("First Light Aurora Lane", shadowOf(main).getNextStartedActivity().getStringExtra("query"));
		menu(songs, 1, "Set as ringtone");
		assertEquals("\"First Light\" set as ringtone", toast());
		// Setting the ringtone flags the song's is_ringtone column with 1.
		assertEquals("1", rows("content://media/external/audio/media", "is_ringtone", "title='First Light'"));
		menu(songs, 1, "Add to playlist...");
		choose("New playlist");
		type("Mix");
		choose("Save");
		// Picking an existing playlist by name appends to it, so Mix holds First Light then
		// Ignition.
		menu(songs, 2, "Add to playlist...");
		choose("Mix");
		assertEquals("First Light,Ignition", rows("content://media/external/audio/playlists/1/members", "title", null));
		menu(songs, 4, "Info");
		// The message argument prints every text in the dialog when the assertion fails; row 4 is
		// Lighthouse.
		assertTrue(texts(dialog().getWindow().getDecorView()), texts(dialog().getWindow().getDecorView()).contains("TITLE: Lighthouse"));
		choose("Close");
		// Tidewater is queued first, so the delete must also take it out of the queue and restore
		// the three earlier songs.
		menu(songs, 9, "Add to now playing");
		menu(songs, 9, "Delete");
		choose("OK");
		assertEquals("", rows("content://media/external/audio/media", "title", "title='Tidewater'"));
		assertEquals("Blue Corner,First Light,Ignition", queue(service));
		assertFalse(new java.io.File(folder.getRoot(), "Aurora Lane/Harbour/01 Tidewater.wav").exists());
		menu(songs, 3, "Edit");
		((TextView) dialog().findViewById(R.id.edit_album)).setText("Last Train");
		choose("OK");
		// The edit on row 3 is checked through the title stored for Brass Avenue's track 3.
		assertEquals("Last Train", rows("content://media/external/audio/media", "title", "artist='Brass Avenue' AND track=3"));
	}

	/** Long-presses the title of a row of the songs pivot and picks an entry of its menu. */
	private static void menu(ListView songs, int position, String entry) {
		((RowHolder2) row(songs, position)).titleView.performLongClick();
		// Positions match song indices, because row 0 is Blue Corner in addition to holding the
		// shuffle bar.
		choose(entry);
	}

	/** The genres pivot (play, menu: enqueue, new playlist, rename) and the genre page (albums, songs, tap plays, song menu). */
	@Test
	public void genresPlayMenuRenameAndPage() {
		Main main = start(Main.class, new Intent());
		// Genres are listed alphabetically.
		GenreRowHolder jazz = row(main.genresList, 0), pop = row(main.genresList, 1), rock = row(main.genresList, 2);
		assertEquals("Jazz Pop Rock", jazz.titleView.getText() + " " + pop.titleView.getText() + " " + rock.titleView.getText());
		pop.iconView.performClick();
		assertEquals("First Light,Lighthouse,Polar Night,Snowfall,Tidewater", queue(service));
		assertEquals("PlayerActivity", next(main));
		rock.titleView.performLongClick();
		choose("Add to now playing");
		assertEquals("First Light,Lighthouse,Polar Night,Snowfall,Tidewater,Ignition,Overdrive", queue(service));
		jazz.titleView.performLongClick();
		choose("Add to playlist...");
		choose("New playlist");
		type("Jazz Mix");
		choose("Save");
		assertEquals("Blue Corner,Late Train,Second Line", rows("content://media/external/audio/playlists/1/members", "title", null));
		rock.titleView.performLongClick();
		choose("Rename genre");
		// A blank name is rejected; the genre keeps its name, and the next rename acts on the same
		// row.
		type(" ");
		choose("Save");
		rock.titleView.performLongClick();
		choose("Rename genre");
		type("Hard Rock");
		choose("Save");
		assertEquals("Hard Rock,Jazz,Pop", rows("content://media/external/audio/genres", "name", null));
		// After the rename the list is re-sorted, so Hard Rock moves to row 0 and Pop to row 2.
		assertEquals("Hard Rock", ((GenreRowHolder) row(main.genresList, 0)).titleView.getText().toString());

		((GenreRowHolder) row(main.genresList, 2)).titleView.performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		// The short class name starts with a dot, which substring(1) removes.
		assertEquals("GenresSelected Pop", open.getComponent().getShortClassName().substring(1) + " " + open.getStringExtra("genre"));
		GenresSelected genre = start(GenresSelected.class, open);
		ListView albums = (ListView) genre.findViewById(R.id.lay1), songs = (ListView) genre.findViewById(R.id.lay2);
		assertEquals("Harbour", ((RowHolder3) row(albums, 0)).secondLine.getText().toString());
		((RowHolder3) row(albums, 0)).leftView.performClick();
		assertEquals("Tidewater,Lighthouse", queue(service));
		assertEquals(5, songs.getCount());
		// Position 3 of Pop's five songs is Snowfall; the tap queues the genre and starts there.
		songs.performItemClick(songs.getChildAt(3), 3, 3);
		assertEquals(3, service.getQueuePosition());
		assertEquals("PlayerActivity", next(genre));
		songs.getChildAt(0).performLongClick();
		choose("Add to now playing");
		assertEquals("First Light,Lighthouse,Polar Night,Snowfall,Tidewater,First Light", queue(service));
	}

	/** Playlists: create (a blank name creates none), play, menu play, rename, delete, and the playlist page (tap plays, remove a member). */
	@Test
	public void playlistsCreatePlayRenameDeleteAndPage() {
		Main main = start(Main.class, new Intent());
		ListView lists = main.playlistsList;
		// Row 0 of the playlists pivot is the entry that opens the new-playlist dialog; the blank
		// name creates no playlist.
		for (String name : new String[] {" ", "Chill", "Road"}) {
			((PlaylistRowHolder) row(lists, 0)).titleView.performClick();
			type(name);
			choose("Save");
		}
		idle();
		assertEquals("Chill,Road", rows("content://media/external/audio/playlists", "name", null));
		// Rows 1 to 3 hold the recently added, loved and most played lists, so user playlists
		// start at row 4.
		PlaylistRowHolder chill = row(lists, 4), road = row(lists, 5);
		chill.iconView.performClick();
		// Chill has no members, so playing it shows a toast and leaves the queue unchanged.
		assertEquals("Empty playlist", toast());
		// Songs 5 and 2 are Overdrive and Ignition, so Road keeps them in the order they were
		// added.
		menu(main.songsList, 5, "Add to playlist...");
		choose("Road");
		menu(main.songsList, 2, "Add to playlist...");
		choose("Road");
		road.iconView.performClick();
		assertEquals("Overdrive,Ignition", queue(service));
		assertEquals("PlayerActivity", next(main));
		// Blue Corner is appended first, so the Play entry below must replace the queue rather
		// than add to it.
		menu(main.songsList, 0, "Add to now playing");
		road.titleView.performLongClick();
		choose("Play");
		assertEquals("Overdrive,Ignition", queue(service));
		assertEquals("PlayerActivity", next(main));
		chill.titleView.performLongClick();
		choose("Rename playlist");
		type("Calm");
		choose("Save");
		assertEquals("Calm,Road", rows("content://media/external/audio/playlists", "name", null));
		// The holder is still bound to the same playlist, now called Calm.
		chill.titleView.performLongClick();
		choose("Delete");
		assertEquals("Calm deleted", toast());
		assertEquals("Road", rows("content://media/external/audio/playlists", "name", null));

		idle();
		((PlaylistRowHolder) row(lists, 4)).titleView.performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals("Road", open.getStringExtra("playlist"));
		PlaylistSelected page = start(PlaylistSelected.class, open);
		// The large header shows the playlist name in lower case.
		assertEquals("road", ((TextView) page.findViewById(R.id.TextView_large_header)).getText().toString());
		MemberRowHolder2 second = row(page.songList, 1);
		assertEquals("Ignition Cobalt Drive", second.titleView.getText() + " " + second.subtitleView.getText());
		second.titleView.performClick();
		assertEquals(1, service.getQueuePosition());
		assertEquals("PlayerActivity", next(page));
		((MemberRowHolder2) row(page.songList, 0)).titleView.performLongClick();
		choose("Remove from playlist");
		// The page's intent carries the playlist id, which builds the members URI.
		assertEquals("Ignition", rows("content://media/external/audio/playlists/" + open.getIntExtra("id", -1) + "/members", "title", null));
		assertEquals("Ignition", ((MemberRowHolder2) row(page.songList, 0)).titleView.getText().toString());
	}

	/** Smart lists: recently added, loved (TRACKRATINGS) and most played (PLAYBACK_HISTORY), from the playlists pivot and their own pages. */
	@Test
	public void smartListsRecentLovedMostPlayed() {
		android.content.ContentValues newest = new android.content.ContentValues();
		// This date_added value is larger than any sample track's, so Overdrive comes first in
		// recently added.
		newest.put("date_added", 4102444800L);
		RuntimeEnvironment.getApplication().getContentResolver().update(android.net.Uri.parse("content://media/external/audio/media"), newest, "title='Overdrive'", null);
		// The app database is opened before the rating and history rows are written.
		Database.open(RuntimeEnvironment.getApplication());
		for (String loved : new String[] {"Snowfall", "Ignition"})
			MusicInfoUtils.saveTrackRating(RuntimeEnvironment.getApplication(), "", "", loved, 5, (int) id(loved));
		// Play counts of 70, 40 and 20 fix the most played order: Polar Night, Ignition, Late
		// Train.
		String[][] plays = {{"Late Train", "20"}, {"Polar Night", "70"}, {"Ignition", "40"}};
		for (String[] play : plays) {
			android.content.ContentValues v = new android.content.ContentValues();
			v.put("MediaType", "MUSIC");
			v.put("Track_ID", id(play[0]));
			v.put("PlayCount", Integer.valueOf(play[1]));
			Database.insert("PLAYBACK_HISTORY", v);
		}
		Main main = start(Main.class, new Intent());
		((PlaylistRowHolder) row(main.playlistsList, 1)).iconView.performClick();
		assertEquals("Overdrive", queue(service).split(",")[0]);
		((PlaylistRowHolder) row(main.playlistsList, 2)).iconView.performClick();
		assertEquals("Snowfall,Ignition", queue(service)); // in library order
		((PlaylistRowHolder) row(main.playlistsList, 3)).iconView.performClick();
		assertTrue(queue(service).startsWith("Polar Night,Ignition,Late Train,")); // then the tracks played above, once each
		((PlaylistRowHolder) row(main.playlistsList, 2)).titleView.performClick();
		assertEquals("LovedSongs", next(main));

		RecentlyAddedSongs recent = start(RecentlyAddedSongs.class, new Intent());
		ListView list = (ListView) recent.findViewById(R.id.ListView01);
		assertEquals("Overdrive", ((MediaViewHolder) row(list, 0)).titleView.getText().toString());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(10, service.getQueueIds().length);
		assertEquals("PlayerActivity", next(recent));
		list.getChildAt(0).performLongClick();
		choose("Add to now playing");
		// The long-press adds Overdrive at the end of the current queue.
		assertEquals("Overdrive", queue(service).substring(queue(service).lastIndexOf(',') + 1));

		LovedSongs loved = start(LovedSongs.class, new Intent());
		list = loved.listView;
		// The loved page lists Ignition before Snowfall, and a tap queues in page order, so
		// position 1 is Snowfall.
		assertEquals("Ignition Snowfall", ((FavoritesViewHolder) row(list, 0)).title.getText() + " " + ((FavoritesViewHolder) row(list, 1)).title.getText());
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("Ignition,Snowfall", queue(service));
		assertEquals(1, service.getQueuePosition());
		list.getChildAt(0).performLongClick();
		choose("Remove from favorites");
		assertEquals("Snowfall", ((FavoritesViewHolder) row(list, 0)).title.getText().toString());
		// Removing Ignition leaves a single favorite, which moves to row 0.
		assertEquals(1, list.getAdapter().getCount());

		MostPlayedSongs most = start(MostPlayedSongs.class, new Intent());
		list = most.listView;
		assertEquals("Polar Night Ignition Late Train", ((SongRowHolder) row(list, 0)).title.getText() + " " + ((SongRowHolder) row(list, 1)).title.getText() + " " + ((SongRowHolder) row(list, 2)).title.getText());
		// Tapping row 2 (Late Train) queues in play count order and starts at index 2.
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertTrue(queue(service).startsWith("Polar Night,Ignition,Late Train,"));
		assertEquals(2, service.getQueuePosition());
		list.getChildAt(0).performLongClick();
		choose("Add to now playing");
		assertTrue(queue(service).endsWith(",Polar Night"));
	}

	/** The folder view opens with its path and name, binds the service and shows what plays. */
	@Test
	public void folderViewShowsFolderAndPlayback() {
		// The header lower-cases the genre extra and shows it under the FOLDERS label.
		FolderSelected view = start(FolderSelected.class, new Intent().putExtra("path", folder.getRoot().getPath()).putExtra("genre", "Brass Avenue"));
		assertEquals("FOLDERS brass avenue", ((TextView) view.findViewById(R.id.TextView_small_header)).getText() + " " + ((TextView) view.findViewById(R.id.TextView_large_header)).getText());
		// The activity must hold the same service instance the tests use, so queue changes show on
		// it.
		assertSame(service, view.playbackService);
		service.queueArtist("Brass Avenue", 0);
		idle();
		// After the artist is queued from index 0, trackProgress shows the title Blue Corner and
		// trackTitleText the artist.
		assertEquals("Blue Corner Brass Avenue", view.trackProgress.getText() + " " + view.trackTitleText.getText());
	}

	/** The artist and album pages' online parts through the web stand-in: biography, similar artists, related albums, artist image; the album review. */
	@Test
	public void artistPageLoadsBioSimilarRelatedAndImage() throws Exception {
		// A new media folder holds a single track by Aurora Vale on Glass Harbor, so the artist
		// page has local data to join with the online parts.
		host.AppHost.media(host.SampleMusic.write(folder.newFolder(), new String[][] {{"Aurora Vale", "Glass Harbor", "2012", "Pop", "Paper Lighthouse", "Glass Harbor"}}));
		host.AppHost.network();
		ArtistSelected page = start(ArtistSelected.class, new Intent().putExtra("artist", "Aurora Vale"));
		// The message argument prints the loaded biography on failure.
		assertTrue(page.biography, page.biography.startsWith("Aurora Vale is a dream pop singer"));
		ListView bio = (ListView) page.findViewById(R.id.lay2);
		assertTrue(texts(bio).startsWith("Aurora Vale is a dream pop singer"));
		android.widget.GridView similar = page.similarGrid;
		assertTrue(similar.getAdapter().getCount() > 0);
		String first = texts(similar.getAdapter().getView(0, null, similar));
		similar.performItemClick(null, 0, 0);
		Intent remote = shadowOf(page).getNextStartedActivity();
		// The grid shows artist names in upper case, so the artist extra is upper-cased before the
		// comparison.
		assertEquals("RemoteArtistSelected " + first, remote.getComponent().getShortClassName().substring(1) + " " + remote.getStringExtra("artist").toUpperCase());
		ListView albums = (ListView) page.findViewById(R.id.lay0);
		assertTrue(page.relatedLoaded);
		// Row 0 remains the local album; the related albums follow, each marked by the duration
		// view text.
		AlbumRowHolder related = row(albums, 1);
		assertEquals("related albums", related.durationView.getText().toString());
		String name = related.subtitleView.getText().toString();
		related.playView.performClick();
		Intent album = shadowOf(page).getNextStartedActivity();
		assertEquals("RemoteAlbumSelected " + name + " Aurora Vale", album.getComponent().getShortClassName().substring(1) + " " + album.getStringExtra("album") + " " + album.getStringExtra("artist"));
		// Once the artist image loads, it replaces the root view's background as an
		// AlphaFadeBitmapDrawable.
		assertTrue(page.rootView.getBackground() instanceof AlphaFadeBitmapDrawable);
		related = row(albums, 0);
		related.playView.performClick();
		// The local album row opens AlbumSelected, whose first list row holds the album review.
		AlbumSelected harbor = start(AlbumSelected.class, shadowOf(page).getNextStartedActivity());
		assertTrue(texts(harbor.albumList.getAdapter().getView(0, null, harbor.albumList)).contains("Glass Harbor is an album by Aurora Vale")); // the album page's review
	}
}
