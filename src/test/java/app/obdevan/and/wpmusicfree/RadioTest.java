/*
 * Exercises the radio screens and the playback service's radio path under Robolectric, and defines
 * the await, texts and click helpers that PodcastTest imports. Each test gets network, media and
 * services from AppHost plus an open database; tearDown resets the static playback state. Screens
 * are built straight from intents or reached through launcher clicks. Shown text is collected from
 * view trees, and the database is checked with raw queries. One test draws RecordButton into a
 * bitmap under native graphics to read a pixel.
 */
package app.obdevan.and.wpmusicfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.obdevan.customview.RecordButton;
import host.AppHost;

/** Radio, with the web stand-in answering the directory, stream and station hosts. */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {

	/**
	 * Toast the free build shows when a station or player is opened; several tests expect it last.
	 */
	static final String FREE = "Not Available on FREE version";
	/**
	 * Harbor FM's stream URL, used to start playback and expected in the radio intents.
	 */
	static final String KHBR = "http://cast.example/khbr/stream";

	PlaybackService service;

	@Before
	public void setUp() throws Exception {
		// Same setup order as PodcastTest: network and media before the services are created.
		AppHost.network();
		AppHost.media(null);
		service = AppHost.services();
		Database.open(RuntimeEnvironment.getApplication());
		// The device's player opens any stream the stand-in serves.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	@After
	public void tearDown() {
		// The service's state is static: the next test starts a fresh one.
		PlaybackService.prepared = false;
		PlaybackService.resetSourceType();
		Database.close();
	}

	/** Runs the main looper until done holds (background loads answer meanwhile), at most 5 s. */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts shown in a view tree; a list is laid out first so its rows exist. */
	static List<String> texts(View v) {
		if (v instanceof ListView) {
			// Measuring with 0 (unspecified) and laying out 480 by 6000 pixels makes the list
			// create child views for its rows; unlaid, getChildAt returns null.
			v.measure(0, 0);
			v.layout(0, 0, 480, 6000);
		}
		List<String> out = new ArrayList<>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// An invisible or gone view hides its whole subtree, so none of its texts are collected.
		if (v.getVisibility() != View.VISIBLE)
			return;
		// Empty texts are skipped, so indices in assertions count only non-empty strings.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	/**
	 * Lays the list out from the top, so the child index and the adapter position are the same
	 * number.
	 */
	static void click(ListView list, int row) {
		texts(list);
		list.performItemClick(list.getChildAt(row), row, 0);
	}

	/**
	 * Starts the service's stream first, then opens the screen for it. It waits until now-playing
	 * text appears, then advances two seconds.
	 */
	private RadioActivity player() throws Exception {
		service.startPlayer(KHBR, "Harbor FM", "", false);
		RadioActivity radio = Robolectric.buildActivity(RadioActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RadioActivity.class).putExtra("name", "Harbor FM").putExtra("url", KHBR)).setup().get();
		await(() -> radio.currentTrack.getText().length() > 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return radio;
	}

	@Test
	public void hubListsGenresFavouritesAndTags() throws Exception {
		MainHome home = Robolectric.buildActivity(MainHome.class).setup().get();
		home.findViewById(R.id.TextView_music_radio).performClick();
		assertEquals(RadioBrowser.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		MiniLauncher launcher = Robolectric.buildActivity(MiniLauncher.class).setup().get();
		launcher.findViewById(R.id.TextView_music_radio).performClick();
		Intent open = shadowOf(launcher).getNextStartedActivity();
		assertEquals(RadioBrowser.class.getName(), open.getComponent().getClassName());
		RadioBrowser browser = Robolectric.buildActivity(RadioBrowser.class, open).setup().get();
		List<String> genres = texts(browser.findViewById(R.id.list1));
		assertEquals(Arrays.asList("Pop", "Search online", "Rock", "Alternative"), genres.subList(0, 4));
		assertEquals("News", genres.get(genres.size() - 1));
		assertEquals(Arrays.asList("No radio favorites"), texts(browser.findViewById(R.id.list2)));
		assertEquals(Arrays.asList("No radio tags"), texts(browser.findViewById(R.id.list4)));
		// Row 1 is Rock: the "Search online" text belongs to row 0's search button, as
		// artistTunerFindsStationsPlayingTheArtist shows.
		click(browser.findViewById(R.id.list1), 1);
		assertEquals("Rock", shadowOf(browser).getNextStartedActivity().getStringExtra("station"));
	}

	@Test
	public void genreListsStationsAndSubgenres() throws Exception {
		RadioStationPicker picker = Robolectric.buildActivity(RadioStationPicker.class,
				new Intent(RuntimeEnvironment.getApplication(), RadioStationPicker.class).putExtra("station", "Rock")).setup().get();
		// Both lists are filled by background loads, so the test waits for both adapters.
		await(() -> picker.primaryList.getAdapter() != null && picker.secondaryList.getAdapter() != null);
		assertEquals(Arrays.asList("Harbor FM", "MP3 128k | www.khbr.radio.example", "Indie 101", "MP3 192k | www.kind.radio.example"), texts(picker.primaryList));
		assertEquals(Arrays.asList("Classic Rock", "Indie Rock"), texts(picker.secondaryList));
		click(picker.secondaryList, 1);
		assertEquals("Indie Rock", shadowOf(picker).getNextStartedActivity().getStringExtra("station"));
		click(picker.primaryList, 0);
		// The radio screen starts only after a background step, hence the wait.
		await(() -> shadowOf(picker).peekNextStartedActivity() != null);
		Intent radio = shadowOf(picker).getNextStartedActivity();
		assertEquals(RadioActivity.class.getName(), radio.getComponent().getClassName());
		assertEquals(KHBR, radio.getStringExtra("url"));
		assertEquals("Harbor FM", radio.getStringExtra("name"));
		assertEquals(FREE, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void localStationPlaysTheTappedStation() throws Exception {
		// With a metro area set, the browser loads that area's local stations into list3.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("sk_metroareaName", "San Diego").commit();
		RadioBrowser browser = Robolectric.buildActivity(RadioBrowser.class).setup().get();
		await(() -> browser.localAdapter.items != null);
		ListView local = browser.findViewById(R.id.list3);
		assertEquals(Arrays.asList("Dreamwave Radio", "88.9 Pop", "San Diego, CA", "CA", "Harbor FM", "96.5 Rock", "San Diego, CA", "CA",
				"Porch Light Folk", "91.5 Folk", "San Diego, CA", "CA"), texts(local));
		click(local, 0);
		await(() -> shadowOf(browser).peekNextStartedActivity() != null);
		Intent radio = shadowOf(browser).getNextStartedActivity();
		assertEquals("http://cast.example/kdrm/stream", radio.getStringExtra("url"));
		assertEquals("Dreamwave Radio", radio.getStringExtra("name"));
		assertTrue(radio.getBooleanExtra("localradio", false));
		// Local radio sets source type 2, unlike podcast playback.
		assertEquals(2, PlaybackService.getSourceType());
		assertEquals("http://cast.example/kdrm/stream", service.podcastUrl);
		assertTrue(service.isPlaying());
	}

	@Test
	public void artistTunerFindsStationsPlayingTheArtist() throws Exception {
		RadioBrowser browser = Robolectric.buildActivity(RadioBrowser.class).setup().get();
		// Lays the genre list out so row 0 and its search button exist.
		texts(browser.findViewById(R.id.list1));
		((ListView) browser.findViewById(R.id.list1)).getChildAt(0).findViewById(R.id.search).performClick();
		RadioArtistTuner tuner = Robolectric.buildActivity(RadioArtistTuner.class, shadowOf(browser).getNextStartedActivity()).setup().get();
		tuner.search.setText("the copper");
		await(() -> tuner.search.getAdapter() != null);
		assertEquals("The Copper Lanterns", tuner.search.getAdapter().getItem(0));
		// Calls the suggestion listener directly for position 0, as a tap on the first suggestion
		// would.
		tuner.search.getOnItemClickListener().onItemClick(null, null, 0, 0);
		await(() -> tuner.resultList.getAdapter() instanceof ArtistStationAdapter);
		assertEquals(Arrays.asList("Copper Wire", "The Copper Lanterns", "KHBR", "Coal Town Saints", "The Copper Lanterns", "KIND"), texts(tuner.resultList));
		click(tuner.resultList, 0);
		await(() -> shadowOf(tuner).peekNextStartedActivity() != null);
		Intent radio = shadowOf(tuner).getNextStartedActivity();
		assertEquals(KHBR, radio.getStringExtra("url"));
		assertEquals("KHBR", radio.getStringExtra("name"));
		assertEquals(FREE, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shoutcastSearchIgnoresOneLetterAndFindsStations() throws Exception {
		RadioStationSearchPicker picker = Robolectric.buildActivity(RadioStationSearchPicker.class).setup().get();
		// A one-letter query leaves url null, which shows that no search was made.
		picker.searchInput.setText("i");
		picker.searchButton.performClick();
		assertEquals(null, picker.url);
		picker.searchInput.setText("indie rock");
		picker.searchButton.performClick();
		await(() -> picker.resultAdapter != null);
		assertEquals(Arrays.asList("Indie 101", "MP3 192k | http://www.kind.radio.example/"), texts(picker.resultList));
		click(picker.resultList, 0);
		await(() -> shadowOf(picker).peekNextStartedActivity() != null);
		assertEquals("http://cast.example/kind/stream", shadowOf(picker).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void starredStationIsAFavouriteThatPlays() throws Exception {
		// Starring from the player makes the station the browser's only favourite.
		player().star.performClick();
		RadioBrowser browser = Robolectric.buildActivity(RadioBrowser.class).setup().get();
		ListView favourites = browser.findViewById(R.id.list2);
		assertEquals(Arrays.asList("Harbor FM"), texts(favourites));
		click(favourites, 0);
		Intent radio = shadowOf(browser).getNextStartedActivity();
		assertEquals(KHBR, radio.getStringExtra("url"));
		assertEquals("Harbor FM", radio.getStringExtra("name"));
		assertEquals(FREE, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void playerShowsNowPlayingTagsAndRecords() throws Exception {
		RadioActivity radio = player();
		// The free build has already closed the player, yet its fields still hold the loaded
		// values.
		assertTrue(radio.isFinishing());
		assertEquals(FREE, ShadowToast.getTextOfLatestToast());
		assertEquals("Harbor FM", radio.channelTitle.getText().toString());
		assertEquals("Copper Wire\nThe Copper Lanterns", radio.currentTrack.getText().toString());
		assertEquals("ROCK", radio.radioGenre.getText().toString());
		radio.displayText.performClick();
		android.database.Cursor tags = Database.query("SELECT ARTISTNAME, TRACKNAME FROM RADIO_TAGS", null);
		assertTrue(tags.moveToFirst());
		// Stored with '+' for spaces, artist first, as ARTISTNAME and TRACKNAME.
		assertEquals("The+Copper+Lanterns|Copper+Wire", tags.getString(0) + "|" + tags.getString(1));
		tags.close();
		radio.recordB.performClick();
		await(() -> radio.recordPressed);
		// pendingUrl is the recording file's path; it must end in .mp3 and receive data.
		File recording = new File(radio.pendingUrl);
		assertTrue(recording.getName().endsWith(".mp3"));
		await(() -> recording.length() > 0);
		assertTrue(recording.length() > 0);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void dimmedRecordButtonStaysDimmedWhenItStopsSpinning() {
		RecordButton button = new RecordButton(RuntimeEnvironment.getApplication());
		button.layout(0, 0, 100, 100);
		button.setActive(true);
		button.startSpinning();
		button.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		button.stopSpinning(false);
		Bitmap stopped = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		button.draw(new Canvas(stopped));
		// The centre pixel after stopSpinning(false) keeps alpha 120 of 255 instead of becoming
		// opaque.
		assertEquals(120, Color.alpha(stopped.getPixel(50, 50)));
	}

	@Test
	public void rdsPollPublishesTheCurrentSong() throws Exception {
		service.startPlayer(KHBR, "Harbor FM", "", false);
		// The subtitle is filled by a background poll, so the test waits for the expected text.
		await(() -> "The Copper Lanterns - Copper Wire".equals(service.radioSubtitle));
		assertEquals("The Copper Lanterns - Copper Wire", service.radioSubtitle);
		// Registering a null receiver returns the last sticky broadcast for that action, which
		// here is the service's status.
		Intent status = RuntimeEnvironment.getApplication().registerReceiver(null, new IntentFilter("app.obdevan.and.wpmusicfree.SERVICECHANGE"));
		assertEquals("The Copper Lanterns - Copper Wire", status.getStringExtra("title"));
		assertEquals("Harbor FM", status.getStringExtra("artist"));
	}

	@Test
	public void savedTagsShareAndDelete() throws Exception {
		ContentValues tag = new ContentValues();
		tag.put("ARTISTNAME", "Aurora+Lane");
		tag.put("TRACKNAME", "First+Light");
		tag.put("TIMESTAMP", 1);
		// Stored in '+' form; the browser shows it with spaces, track first.
		Database.insert("RADIO_TAGS", tag);
		RadioBrowser browser = Robolectric.buildActivity(RadioBrowser.class).setup().get();
		ListView tags = browser.findViewById(R.id.list4);
		assertEquals(Arrays.asList("First Light", "Aurora Lane"), texts(tags));
		click(tags, 0);
		// The started intent is a chooser; the share intent it wraps is in EXTRA_INTENT.
		Intent share = shadowOf(browser).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("First Light by Aurora Lane", share.getStringExtra(Intent.EXTRA_TEXT));
		// The long click returns true and deletes the tag, leaving the empty-list text.
		assertTrue(tags.getOnItemLongClickListener().onItemLongClick(tags, tags.getChildAt(0), 0, 0));
		assertEquals(Arrays.asList("No radio tags"), texts(tags));
	}
}
