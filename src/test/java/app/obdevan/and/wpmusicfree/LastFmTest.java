/*
 * Robolectric tests for the last.fm features: logging in and keeping the session, now-playing and
 * scrobble reports from playback, unsent scrobbles kept for later, love and unlove from the
 * player, and the remote artist, album, track, chart, profile and buy-link screens. Setup readies
 * the network, silences the library's logger and turns off its cache, so each lookup in a test
 * asks the network again. Most checks wait with waitFor while polling a screen's texts or the
 * user's profile through the de.umass.lastfm API via recent() and loved(). Login details, the
 * saved session key and the feature toggles are shared through the default SharedPreferences.
 */
package app.obdevan.and.wpmusicfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import de.umass.lastfm.Track;
import de.umass.lastfm.User;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import host.AppHost;
import host.SampleMusic;

@RunWith(RobolectricTestRunner.class)
public class LastFmTest {

	/**
	 * The API key recent() and loved() pass to the user lookups.
	 */
	static final String KEY = "YOUR_LASTFM_API_KEY";
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		AppHost.network();
		// Turning the logger off keeps the output quiet; a null cache makes repeated lookups in
		// waitFor fetch fresh data instead of a stored answer.
		de.umass.lastfm.Caller.getInstance().getLogger().setLevel(java.util.logging.Level.OFF);
		de.umass.lastfm.Caller.getInstance().setCache(null);
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Polls up to 700 rounds of 30 ms, about 21 s, draining the main looper each time; if the
	 * condition is still false the assertion fails.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 700 && !done.getAsBoolean(); i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Every text the view shows. */
	static String texts(View v) {
		StringBuilder b = new StringBuilder();
		// A hidden view adds nothing, including its children; each visible text is followed by a
		// newline, so two rows read as "first\nsecond\n".
		if (v.getVisibility() != View.VISIBLE) return "";
		if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	/** The first text view under v that shows the text (or, empty, the hint). */
	static TextView withText(View v, String text) {
		// Matches on the shown text or on the hint, so an empty input field can be found by its
		// hint.
		if (v instanceof TextView && (((TextView) v).getText().toString().equals(text) || text.equals(((TextView) v).getHint()))) return (TextView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView found = withText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	static <T extends Activity> T open(Class<T> type, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		// Extras come in key/value pairs, all as strings.
		for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static String shown(Activity a, int id) {
		return texts(a.findViewById(id));
	}

	void logIn(String user, String password) {
		// The user name and password are stored where ScrobblingService reads them when it opens a
		// session.
		prefs.edit().putString("LASTFM_USER_KEY", user).putString("LASTFM_USER_PASS", password).commit();
	}

	/** The user's recent tracks as their profile lists them: "*" marks the one now playing. */
	static List<String> recent(String user) {
		List<String> out = new ArrayList<>();
		for (Track t : User.getRecentTracks(user, KEY).getPageResults())
			out.add((t.isNowPlaying() ? "*" : "") + t.getArtist() + " - " + t.getName());
		return out;
	}

	static List<String> loved(String user) {
		List<String> out = new ArrayList<>();
		for (Track t : User.getLovedTracks(user, KEY).getPageResults())
			out.add(t.getArtist() + " - " + t.getName());
		return out;
	}

	long[] library(String[][] albums) throws Exception {
		AppHost.media(SampleMusic.write(tmp.newFolder(), albums));
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] {"_id"}, null, null, "track");
		long[] ids = new long[c.getCount()];
		for (int i = 0; c.moveToNext(); i++) ids[i] = c.getLong(0);
		c.close();
		return ids;
	}

	@Test
	public void logsInAndKeepsTheSession() {
		logIn("mediafan", "wrong");
		ScrobblingService service = Robolectric.buildService(ScrobblingService.class).create().get();
		// A wrong password gives no session and stores no session key.
		service.openSession();
		assertNull(service.session);
		assertNull(prefs.getString("session_key", null));

		prefs.edit().putString("LASTFM_USER_PASS", "letmein").commit();
		service.openSession();
		assertNotNull(service.session);
		String key = prefs.getString("session_key", null);
		// A successful login stores the session key in preferences.
		assertEquals(service.session.getKey(), key);

		ScrobblingService later = Robolectric.buildService(ScrobblingService.class).create().get();
		prefs.edit().putString("LASTFM_USER_PASS", "wrong").commit();
		// A new service with a wrong password still gets the stored key, so the saved session is
		// reused rather than logging in again.
		later.openSession();
		assertEquals(key, later.session.getKey());
	}

	@Test
	public void reportsNowPlayingAndScrobblesFromPlayback() throws Exception {
		long[] ids = library(new String[][] {{"Nightjar Ensemble", "Moth Light", "2016", "Jazz", "Moth Light", "Paper Moon Waltz"}});
		logIn("nightowl", "owl123");
		prefs.edit().putBoolean("scrobble_check", true).putBoolean("nowplaying_check", true).commit();
		PlaybackService playback = AppHost.services();
		PlaylistHelper.playTracks(playback, ids, 0);
		// The first track is reported as now playing once playback starts.
		waitFor(() -> recent("nightowl").get(0).equals("*Nightjar Ensemble - Moth Light"));
		// After 6 s of main looper time the second track is now playing and the first shows as
		// scrobbled beneath it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		waitFor(() -> recent("nightowl").subList(0, 2).equals(List.of("*Nightjar Ensemble - Paper Moon Waltz", "Nightjar Ensemble - Moth Light")));
	}

	@Test
	public void unsentScrobblesAreKeptAndSentLater() throws Exception {
		ScrobblingService offline = Robolectric.buildService(ScrobblingService.class).create().get();
		// With no login the scrobble cannot be sent and is kept in unscrobbledTracks.
		offline.scrobbleTrack("Velvet Static", "Aurora Vale");
		waitFor(() -> offline.unscrobbledTracks != null);
		// The service is destroyed and a new one created, so the kept track must come back after a
		// restart.
		offline.onDestroy();
		ScrobblingService later = Robolectric.buildService(ScrobblingService.class).create().get();
		assertEquals("Velvet Static", later.unscrobbledTracks.get(0).getTrack());
		logIn("vinylkid", "vinyl");
		prefs.edit().putBoolean("scrobble_check", true).commit();
		// Once logged in, the next scrobble sends the kept track along with the new one and
		// empties the list.
		later.scrobbleTrack("Snowmelt", "Silver Pines");
		waitFor(() -> recent("vinylkid").subList(0, 2).containsAll(List.of("Silver Pines - Snowmelt", "Aurora Vale - Velvet Static")));
		assertTrue(later.unscrobbledTracks.isEmpty());
		later.onDestroy();
		// what was sent is not sent again after the next start
		assertNull(Robolectric.buildService(ScrobblingService.class).create().get().unscrobbledTracks);
	}

	@Test
	public void lovesAndUnlovesFromThePlayer() throws Exception {
		long[] ids = library(new String[][] {{"Silver Pines", "Winter Orchard", "2018", "Folk", "Snowmelt"}});
		logIn("tunesmith", "smith");
		prefs.edit().putBoolean("submit_likes", true).commit();
		PlaylistHelper.playTracks(AppHost.services(), ids, 0);
		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The first tap loves the playing track; the second unloves it, checked on the user's
		// loved list.
		player.findViewById(R.id.ImageButton_love).performClick();
		waitFor(() -> loved("tunesmith").contains("Silver Pines - Snowmelt"));
		player.findViewById(R.id.ImageButton_love).performClick();
		waitFor(() -> !loved("tunesmith").contains("Silver Pines - Snowmelt"));
	}

	@Test
	public void showsARemoteArtist() throws Exception {
		AppHost.services();
		RemoteArtistSelected page = open(RemoteArtistSelected.class, "artist", "Aurora Vale");
		waitFor(() -> shown(page, R.id.lay0).contains("Night Swimming") && shown(page, R.id.lay1).contains("Paper Lighthouse")
				&& shown(page, R.id.lay2).contains("dream pop singer"));
		// The second album row opens RemoteAlbumSelected for that album.
		page.albumsList.getChildAt(1).findViewById(R.id.contentholder).performClick();
		Intent album = shadowOf(page).getNextStartedActivity();
		assertEquals(RemoteAlbumSelected.class.getName(), album.getComponent().getClassName());
		assertEquals("Night Swimming", album.getStringExtra("album"));
	}

	/** The home summary, biographies and reviews of names that last.fm does not know are null, as their screens expect. */
	@Test
	public void unknownNamesHaveNoTexts() {
		android.content.Context app = RuntimeEnvironment.getApplication();
		assertNull(MusicInfoUtils.getArtistSummary(app, "My library"));
		assertNull(MusicInfoUtils.getArtistBio(app, "My library", null));
		assertNull(MusicInfoUtils.getAlbumBio(app, "No Such Album", "My library"));
		assertNull(MusicInfoUtils.getTrackSummary(app, "My library", "No Such Track"));
	}

	@Test
	public void showsARemoteAlbumWithPreviews() throws Exception {
		AppHost.services();
		RemoteAlbumSelected page = open(RemoteAlbumSelected.class, "album", "Glass Harbor", "artist", "Aurora Vale", "url", "http://img.example/album/201-300x300.jpg");
		waitFor(() -> shown(page, R.id.lay1).contains("Saltwater Radio"));
		// Every source reports 30 s of audio so the preview player can prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
		// Song row 1's play button loads that track's preview URL into the page's MediaPlayer.
		page.songContainer.getChildAt(1).findViewById(R.id.playprogbutt).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DataSource.toDataSource("http://media.example/preview/302.mp3"), shadowOf(page.mediaPlayer).getDataSource());
		assertTrue(page.mediaPlayer.isPlaying());
	}

	@Test
	public void showsARemoteTrackWithPreview() throws Exception {
		AppHost.services();
		// The mbid extra is given the track name, and the listen date is empty.
		RemoteTrackSelected page = open(RemoteTrackSelected.class, "artist", "Marlow Keys", "track", "Arcade Heart", "mbid", "Arcade Heart", "currentlistendate", "", "album", "Neon Tides");
		waitFor(() -> shown(page, R.id.lay1).contains("Low Orbit") && shown(page, R.id.lay2).contains("track 2 of Neon Tides"));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
		page.rowContainer.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DataSource.toDataSource("http://media.example/preview/320.mp3"), shadowOf(page.mediaPlayer).getDataSource());
		assertTrue(page.mediaPlayer.isPlaying());
	}

	@Test
	public void showsSimilarArtistsAndArtistImages() throws Exception {
		AppHost.services();
		ArtistSimilarGallery similar = open(ArtistSimilarGallery.class, "artist", "Marlow Keys");
		GridView artists = similar.findViewById(R.id.ListView01);
		waitFor(() -> texts(artists).contains("AURORA VALE"));
		// The first similar artist opens its page with the name as the artist extra.
		artists.performItemClick(artists.getChildAt(0), 0, 0);
		assertEquals("Aurora Vale", shadowOf(similar).getNextStartedActivity().getStringExtra("artist"));

		// The artist extra differs in spelling and case from the result; the returned name Marlow
		// Keys comes from the image data, not the extra.
		ArtistImageGallery images = open(ArtistImageGallery.class, "artist", "marlow keyes");
		GridView pictures = images.findViewById(R.id.ListView01);
		// Three pictures are expected; tapping the second sets a result with its page link and the
		// artist.
		waitFor(() -> pictures.getChildCount() == 3);
		pictures.performItemClick(pictures.getChildAt(1), 1, 1);
		assertEquals("http://www.last.fm/music/Marlow+Keys/+images/104-2", shadowOf(images).getResultIntent().getStringExtra("ahrefurl"));
		assertEquals("Marlow Keys", shadowOf(images).getResultIntent().getStringExtra("artist"));
	}

	@Test
	public void browsesAProfileAndSendsAShout() throws Exception {
		AppHost.services();
		// Logged in as one user while browsing another's profile, so the page can show
		// compatibility and send a shout.
		logIn("nightowl", "owl123");
		LastFmBrowser page = open(LastFmBrowser.class, "user", "mediafan");
		View screen = page.getWindow().getDecorView();
		waitFor(() -> texts(screen).contains("Dana Reyes\n48,213 scrobbles\nUnited States - 29, female\nYour musical compatibility is Medium")
				&& texts(screen).contains("Saw Aurora Vale live last week") && texts(screen).contains("Mia Lindqvist")
				&& texts(screen).contains("Paper Lighthouse\nAurora Vale, 1 May"));
		// Only the first friend row shows the ext view; the second hides it.
		assertEquals(View.VISIBLE, page.friendsList.getChildAt(0).findViewById(R.id.ext).getVisibility());
		assertEquals(View.GONE, page.friendsList.getChildAt(1).findViewById(R.id.ext).getVisibility());
		page.findViewById(R.id.sendshout).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The message field is found by its hint and the button by its text.
		withText(dialog, "message").setText("Great list!");
		withText(dialog, "Send").performClick();
		// The new shout appears first in the shout box, followed by the sender's name.
		waitFor(() -> texts(page.shoutBoxLayout).startsWith("Great list!\nnightowl"));
	}

	@Test
	public void showsTheCharts() throws Exception {
		AppHost.media(null);
		AppHost.services();
		MainHome home = Robolectric.buildActivity(MainHome.class).setup().get();
		// The charts screen is reached through the home screen's cloud button, using the intent it
		// started.
		home.findViewById(R.id.TextView_cloud_choose).performClick();
		Intent charts = shadowOf(home).getNextStartedActivity();
		MoreActivity page = Robolectric.buildActivity(MoreActivity.class, charts).setup().get();
		waitFor(() -> shown(page, R.id.list1).startsWith("Aurora Vale\n198k listeners\nMarlow Keys")
				&& shown(page, R.id.list2).startsWith("Paper Lighthouse\nAurora Vale, 58k listeners\nNight Swimming")
				&& shown(page, R.id.list3).startsWith("Paper Lighthouse\nAurora Vale, 58k listeners\nArcade Heart")
				&& shown(page, R.id.list4).startsWith("Aurora Vale - Paper Lighthouse (Official Video)"));
		// The second artist row opens that artist; the first video row starts YTVideoPlayer with a
		// video id.
		page.firstList.getChildAt(1).findViewById(R.id.contentholder).performClick();
		assertEquals("Marlow Keys", shadowOf(page).getNextStartedActivity().getStringExtra("artist"));
		page.fourthList.performItemClick(page.fourthList.getChildAt(0), 0, 0);
		Intent video = shadowOf(page).getNextStartedActivity();
		assertEquals(YTVideoPlayer.class.getName(), video.getComponent().getClassName());
		assertNotNull(video.getStringExtra("id"));
	}

	@Test
	public void showsBuyLinksFromTheAlbumHeader() throws Exception {
		AppHost.services();
		RemoteAlbumSelected album = open(RemoteAlbumSelected.class, "album", "Neon Tides", "artist", "Marlow Keys", "url", "http://img.example/album/207-300x300.jpg");
		// head_row3 in the album header opens the buy-links screen.
		album.findViewById(R.id.head_row3).performClick();
		BuyAlbumActivity page = Robolectric.buildActivity(BuyAlbumActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
		waitFor(() -> shown(page, R.id.BuyLinksHolder).equals("Available at:\nRecord Corner\n$9.99\nTune Depot\n$5.99\n"));
		// Child 1 is the first shop row, after the heading; its link opens as a VIEW intent.
		page.buyLinksHolder.getChildAt(1).performClick();
		assertEquals("http://shop.example/Record+Corner?album=207", shadowOf(page).getNextStartedActivity().getDataString());

		BuyAlbumActivity unknown = open(BuyAlbumActivity.class, "album", "No Such Album", "artist", "Marlow Keys");
		// An unknown album shows only the no-links message.
		waitFor(() -> shown(unknown, R.id.BuyLinksHolder).equals("No purchase links found\n"));
	}
}
