/*
 * Robolectric tests for the music archive screens: the highlights hub, the curator, artist and
 * genre lists, their detail pages and track downloads. Each test starts with network replies, an
 * empty media library and the app services, in that order, and closes the app's Database after it.
 * A test opens a screen with the shared helpers, checks the texts shown and the extras of the
 * activity that a tap starts. The download test counts what reaches the platform DownloadManager
 * through the Robolectric shadow.
 */
package app.obdevan.and.wpmusicfree;

import static app.obdevan.and.wpmusicfree.OnlineScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class FmaTest {

	/**
	 * The network must be ready before services start, and the empty library is installed before
	 * them.
	 */
	@Before public void host() throws Exception {
		AppHost.network();
		AppHost.media(null);
		AppHost.services();
	}
	@After public void close() {Database.close();}

	/**
	 * Taps a grid or list cell by child index, which matches the adapter position only while the
	 * first item is laid out at the top.
	 */
	static void tapCell(Activity a, int gridId, int position) {
		((AbsListView) a.findViewById(gridId)).getChildAt(position).performClick();
	}

	@Test
	public void highlightsShowFeaturedAlbumsArtistsAndGenres() throws Exception {
		FMA_Higligths fma = open(FMA_Higligths.class, new Intent(), R.id.ListView_curators);
		// Albums, artists and genres load separately, so the wait covers both load flags and
		// laid-out genre cells.
		until(() -> fma.artistsLoaded && fma.genresLoaded && ((AbsListView) fma.findViewById(R.id.ListView_genres)).getChildCount() > 0);
		// Each curator cell adds two texts, album title in upper case then artist, so these eight
		// texts are four cells.
		assertEquals(Arrays.asList("NIGHT SWIMMING", "Aurora Vale", "NEON TIDES", "Marlow Keys", "CEDAR LETTERS", "Silver Pines",
				"BLUE HOUR SESSIONS", "Nightjar Ensemble"), texts(fma.findViewById(R.id.ListView_curators)));
		assertEquals(Arrays.asList("Pop", "Rock", "Jazz", "Electronic", "Folk"), texts(fma.findViewById(R.id.ListView_genres)));
		// Cell 1 is the second album pair, Neon Tides by Marlow Keys, which is why the extras give
		// album 207.
		tapCell(fma, R.id.ListView_curators, 1);
		Bundle album = started(fma, FMA_AlbumSelected.class);
		assertEquals(Arrays.asList("207", "Neon Tides", "Marlow Keys", "http://img.example/album/207/300x300.jpg"), Arrays.asList(
				album.getString("album_id"), album.getString("album_title"), album.getString("artist_name"), album.getString("albumimg")));
		assertEquals("Aurora Vale", row(fma, R.id.ListView_artists, 0).get(0));
		tapCell(fma, R.id.ListView_artists, 0);
		assertEquals("101", started(fma, FMA_ArtistSelected.class).getString("artist_id"));
		// Genre rows follow the order above, so row 2 is Jazz.
		tapRow(fma, R.id.ListView_genres, 2);
		assertEquals("Jazz", started(fma, FMA_GenreSelected.class).getString("genre_handle"));
	}

	@Test
	public void curatorsArtistsAndGenresAreBrowsedToTheirPages() throws Exception {
		FMA_CuratorList curators = open(FMA_CuratorList.class, new Intent(), R.id.ListView01);
		// Curator titles are shown in upper case; the started page also gets the lower-case
		// handle.
		assertEquals(Arrays.asList("NIGHT RADIO", "PORCH SESSIONS", "SYNTH ARCHIVE"), texts(curators.findViewById(R.id.ListView01)));
		tapRow(curators, R.id.ListView01, 1);
		Bundle curator = started(curators, FMA_CuratorSelected.class);
		assertEquals("porch_sessions", curator.getString("curator_handle"));
		assertEquals("PORCH SESSIONS", curator.getString("curator_title"));
		FMA_ArtistList artists = open(FMA_ArtistList.class, new Intent(), R.id.ListView01);
		// The artist list holds five artists; row 1 is id 104.
		assertEquals(5, artists.artistAdapter.getCount());
		tapRow(artists, R.id.ListView01, 1);
		Bundle artist = started(artists, FMA_ArtistSelected.class);
		assertEquals("104", artist.getString("artist_id"));
		assertEquals("Marlow Keys", artist.getString("artist_name"));
		FMA_GenreList genres = open(FMA_GenreList.class, new Intent(), R.id.ListView01);
		// Row 4 is the fifth genre, Folk.
		tapRow(genres, R.id.ListView01, 4);
		assertEquals("Folk", started(genres, FMA_GenreSelected.class).getString("genre_title"));
	}

	@Test
	public void detailPagesListTracksAndAlbumsAndDownloadTheTappedTrack() throws Exception {
		// The shadow records each enqueued download request, checked in order at the end of the
		// test.
		ShadowDownloadManager downloads = shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
		FMA_ArtistSelected artist = open(FMA_ArtistSelected.class, extras("artist_id", "101", "artist_name", "Aurora Vale"), R.id.ListView_listviewtracks);
		assertEquals(Arrays.asList("Paper Lighthouse", "Glass Harbor"), row(artist, R.id.ListView_listviewtracks, 0));
		assertEquals(Arrays.asList("Glass Harbor", "Aurora Vale"), row(artist, R.id.ListView_listviewalbums, 0));
		tapRow(artist, R.id.ListView_listviewalbums, 1);
		assertEquals("202", started(artist, FMA_AlbumSelected.class).getString("album_id"));
		// This tap queues the first download, Paper Lighthouse.
		tapRow(artist, R.id.ListView_listviewtracks, 0);
		// an artist the archive doesn't know (404) ends the loading with the error row
		FMA_ArtistSelected unknown = Robolectric.buildActivity(FMA_ArtistSelected.class, extras("artist_id", "999", "artist_name", "Nobody")).setup().get();
		// Waits until both loading flags are true before checking that the loading bar is hidden.
		until(() -> unknown.isLoadingAlbums && unknown.isLoadingTracks);
		assertEquals(View.GONE, unknown.loadingBarContainer.getVisibility());
		// The failed load leaves a single error row in the track list.
		assertEquals(Arrays.asList("Connection error. please retry later."), row(unknown, R.id.ListView_listviewtracks, 0));
		FMA_CuratorSelected curator = open(FMA_CuratorSelected.class, extras("curator_handle", "synth_archive", "curator_title", "Synth Archive"), R.id.ListView_listviewtracks);
		assertEquals(Arrays.asList("Neon Tides", "Marlow Keys", "Signal Fade", "Marlow Keys"), texts(curator.findViewById(R.id.ListView_listviewalbums)));
		// The curator's first track queues the second download, Neon Tides.
		tapRow(curator, R.id.ListView_listviewtracks, 0);
		FMA_GenreSelected genre = open(FMA_GenreSelected.class, extras("genre_handle", "Folk", "genre_title", "Folk"), R.id.ListView_listviewtracks);
		// The genre's first track queues the third download, Cedar Letters.
		tapRow(genre, R.id.ListView_listviewtracks, 0);
		// On the album page, row 1 opens a dialog whose first button in buttonview1 queues the
		// fourth download and starts MyDownloadsXtra.
		FMA_AlbumSelected album = open(FMA_AlbumSelected.class, extras("album_id", "202", "album_title", "Night Swimming", "artist_name", "Aurora Vale"), R.id.ListView_listviewalbums);
		assertEquals(Arrays.asList("Night Swimming", "Aurora Vale"), row(album, R.id.ListView_listviewalbums, 0));
		((AbsListView) album.findViewById(R.id.ListView_listviewalbums)).getChildAt(1).performClick();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.buttonview1)).getChildAt(0).performClick();
		// Downloads are resolved off the main thread, so the wait covers all four requests and the
		// started activity.
		until(() -> downloads.getRequestCount() == 4 && shadowOf(album).peekNextStartedActivity() != null);
		assertEquals(MyDownloadsXtra.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
		String[] got = new String[4];
		// Each request becomes "uri title", kept in the order the taps queued them.
		for (int i = 0; i < 4; i++) got[i] = shadowOf(downloads.getRequest(i)).getUri() + " " + shadowOf(downloads.getRequest(i)).getTitle();
		// each tap follows the track's page to its download link and queues the file the 302 names
		assertEquals(Arrays.asList("http://files.freemusicarchive.org/tracks/301.mp3 Paper Lighthouse",
				"http://files.freemusicarchive.org/tracks/319.mp3 Neon Tides", "http://files.freemusicarchive.org/tracks/325.mp3 Cedar Letters",
				"http://files.freemusicarchive.org/tracks/305.mp3 Velvet Static"), Arrays.asList(got));
	}
}
