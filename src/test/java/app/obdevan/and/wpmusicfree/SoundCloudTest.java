/*
 * Tests the online music screens: the home page's hot tracks and groups, a track's detail page and
 * its streaming, and a group's page. Before each test, host sets up the network, empty media and
 * the services. After each test, the database is closed. Screens are opened through the
 * OnlineScreens helpers, and each test waits with until for both loading flags to be true before
 * reading any list. Taps are checked through the extras of the activity each screen starts.
 */
package app.obdevan.and.wpmusicfree;

import static app.obdevan.and.wpmusicfree.OnlineScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class SoundCloudTest {

	@Before public void host() throws Exception {
		AppHost.network();
		AppHost.media(null);
		AppHost.services();
	}
	@After public void close() {Database.close();}

	SCloudHome home() throws Exception {
		SCloudHome home = open(SCloudHome.class, new Intent(), R.id.ListView_tracks);
		// The two lists load separately, so the wait needs both flags.
		until(() -> home.loadingTracks && home.loadingGroups);
		return home;
	}

	@Test
	public void hotTracksAndGroupsOpenTheirPages() throws Exception {
		SCloudHome home = home();
		// downloadable tracks, hottest first
		assertEquals(8, home.tracksAdapter.getCount());
		assertEquals(Arrays.asList("Paper Lighthouse", "Aurora Vale"), row(home, R.id.ListView_tracks, 0));
		assertEquals(Arrays.asList("Night Swimming", "Aurora Vale"), row(home, R.id.ListView_tracks, 1));
		assertEquals(Arrays.asList("Late Night Jazz", "Smoky, slow and after midnight.", "Synth Lovers", "Analogue warmth and drum machines.",
				"Front Porch Folk", "Acoustic songs, banjos and harmonies."), texts(home.findViewById(R.id.ListView_groups)));
		tapRow(home, R.id.ListView_tracks, 1);
		// started returns the extras of the activity that home started, checked to be
		// SCTrackSelected.
		Bundle track = started(home, SCTrackSelected.class);
		// The whole track travels as a JSON string extra. Id 304 confirms that row 1's track was
		// sent.
		assertEquals(304, new JSONObject(track.getString("jsonobject")).getInt("id"));
		assertEquals("Night Swimming", track.getString("title"));
		tapRow(home, R.id.ListView_groups, 1);
		Bundle group = started(home, SCGroupSelected.class);
		// A group tap sends the group's id and name.
		assertEquals(7002, group.getInt("groupid"));
		assertEquals("Synth Lovers", group.getString("group"));
		// a long press describes the track and offers its download
		ListView tracks = home.findViewById(R.id.ListView_tracks);
		// The long press is on the first row, "Paper Lighthouse".
		tracks.getOnItemLongClickListener().onItemLongClick(tracks, tracks.getChildAt(0), 0, 0);
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(texts(info.getWindow().getDecorView()).containsAll(Arrays.asList("PAPER LIGHTHOUSE", "Download")));
		// The details are the dialog's second text, with the duration given as minutes and
		// seconds.
		assertTrue(texts(info.getWindow().getDecorView()).get(1).contains("\nDuration: 3:34\n"));
	}

	@Test
	public void trackDetailsShowWhatTheListSentAndPlayIt() throws Exception {
		SCloudHome home = home();
		tapRow(home, R.id.ListView_tracks, 2);
		// The detail page is built from the intent that home started, so it sees exactly what the
		// list sent.
		SCTrackSelected track = Robolectric.buildActivity(SCTrackSelected.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("Neon Tides", ((TextView) track.findViewById(R.id.TextView_small_header)).getText());
		assertEquals("Neon Tides", ((TextView) track.findViewById(R.id.TextView_rowsong_big)).getText());
		assertEquals("Electronic", ((TextView) track.findViewById(R.id.textView1_big)).getText());
		assertFalse(track.isFinishing());
		// a tap on the artwork streams the track through the service
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(214000, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// The shadow media player was given a fixed duration for any source, so the service can
		// play the stream that this tap starts.
		track.findViewById(R.id.ImageView_album_big).performClick();
		// getSourceType is static, so it reports the kind of the last source the service played.
		assertEquals(3, PlaybackService.getSourceType());
		assertTrue(track.playbackService.isPlaying());
		// The stream address is built from the track's id.
		assertEquals("http://api.soundcloud.com/tracks/" + track.trackJson.getInt("id") + "/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID", track.playbackService.podcastUrl);
		// without the track it was sent for, the screen closes
		assertTrue(Robolectric.buildActivity(SCTrackSelected.class, extras("title", "Neon Tides")).setup().get().isFinishing());
	}

	@Test
	public void groupShowsItsTracksAndMembers() throws Exception {
		// The group arrives as its id and name. The header shows the name in upper case.
		Intent group = new Intent().putExtra("groupid", 7001).putExtra("group", "Late Night Jazz");
		SCGroupSelected page = open(SCGroupSelected.class, group, R.id.ListView_groups);
		until(() -> page.loadingTracks && page.loadingGroups);
		assertEquals("LATE NIGHT JAZZ", ((TextView) page.findViewById(R.id.TextView_small_header)).getText());
		assertEquals(6, page.tracksAdapter.getCount());
		assertEquals(Arrays.asList("Blue Hour", "Nightjar Ensemble"), row(page, R.id.ListView_tracks, 0));
		// On this page the groups list holds the members, two texts each.
		assertEquals(Arrays.asList("nightowl", "Sam Okafor", "tunesmith", "Alex Moreau"), texts(page.findViewById(R.id.ListView_groups)));
	}
}
