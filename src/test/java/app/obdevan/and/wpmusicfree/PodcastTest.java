/*
 * Exercises the podcast screens and the podcast service under Robolectric. Before each test,
 * AppHost sets up the network, media and services, and the database is opened; tearDown clears the
 * static playback state and closes the database. Tests reach a screen in one of two ways: through
 * launcher clicks (hub) or by building the activity straight from an intent (page). They then read
 * the shown text and click rows with the await, texts and click helpers borrowed from RadioTest.
 * Results are checked both on screen and in the database tables, counted by count. Only the
 * download test swaps in the ListedDownloads shadow.
 */
package app.obdevan.and.wpmusicfree;

import static app.obdevan.and.wpmusicfree.RadioTest.await;
import static app.obdevan.and.wpmusicfree.RadioTest.click;
import static app.obdevan.and.wpmusicfree.RadioTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;

/** Podcasts, with the web stand-in answering iTunes, featured.example and the feeds. */
@RunWith(RobolectricTestRunner.class)
public class PodcastTest {

	/**
	 * Feed link passed to the podcast page, and expected back from the search results.
	 */
	static final String FEED = "http://podcasts.example/feed/7.xml";
	/**
	 * Audio episode URL, which the page's third child plays, resumes and downloads.
	 */
	static final String EPISODE = "http://media.example/episodes/7-1.mp3";

	/**
	 * Service returned by AppHost.services(), whose podcastUrl and isPlaying show what is
	 * currently playing.
	 */
	PlaybackService service;

	@Before
	public void setUp() throws Exception {
		// ownersOtherShows calls this again to get the port it writes back into https.proxyPort.
		AppHost.network();
		AppHost.media(null);
		service = AppHost.services();
		// Opened per test and closed in tearDown, so each test starts from its own database state.
		Database.open(RuntimeEnvironment.getApplication());
		// The device's player opens any episode the stand-in serves (10 minutes long).
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	@After
	public void tearDown() {
		// These fields are static, so without this reset a later test would inherit the previous
		// test's prepared flag and source type.
		PlaybackService.prepared = false;
		PlaybackService.resetSourceType();
		Database.close();
	}

	/** The device's download list, which (unlike Robolectric's) can be moved to any row. */
	@Implements(DownloadManager.class)
	public static class ListedDownloads extends ShadowDownloadManager {
		/**
		 * Copies each row of the shadow's own cursor into a MatrixCursor with six named columns:
		 * the id from index 9, title from 6, description from 1, status from 3, total size from 7
		 * and bytes so far from 8. Because the whole result is read up front, the screen can move
		 * to any row.
		 */
		@Implementation
		protected Cursor query(DownloadManager.Query query) {
			Cursor rows = super.query(query);
			String[] columns = {"_id", "title", "description", "status", "total_size", "bytes_so_far"};
			MatrixCursor list = new MatrixCursor(columns);
			while (rows.moveToNext())
				list.addRow(new Object[] {rows.getLong(9), rows.getString(6), rows.getString(1), rows.getInt(3), rows.getLong(7), rows.getLong(8)});
			return list;
		}
	}

	/**
	 * Expects a toast to have been shown already. With a custom TextView it returns that view's
	 * text, otherwise the text the shadow recorded.
	 */
	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		return t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** Presses the first button of the latest dialog's button bar. */
	static void press(int bar) {
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(bar)).getChildAt(0).performClick();
		// Runs the work the click posted to the main thread, such as database writes, before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Gives the row count of a raw query and closes the cursor, so callers can assert how many
	 * rows match.
	 */
	static int count(String sql) {
		Cursor c = Database.query(sql, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/**
	 * Opens the hub as a user would: clicks the launcher's podcasts button and builds PodastsList
	 * from the intent the launcher started.
	 */
	private PodastsList hub() throws Exception {
		MiniLauncher launcher = Robolectric.buildActivity(MiniLauncher.class).setup().get();
		launcher.findViewById(R.id.TextView_podcasts_choose).performClick();
		PodastsList list = Robolectric.buildActivity(PodastsList.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
		// The history adapter ends up with five sections once the background loads have answered.
		// await does not fail on timeout, so a slow load shows up as a failing assertion in the
		// caller.
		await(() -> list.historyAdapter.sections != null && list.historyAdapter.sections.length == 5);
		return list;
	}

	/**
	 * Opens the feed page directly, with the name and link extras a search result or subscription
	 * would carry.
	 */
	private PodcastLinkSelected page() throws Exception {
		PodcastLinkSelected page = Robolectric.buildActivity(PodcastLinkSelected.class, new Intent(RuntimeEnvironment.getApplication(),
				PodcastLinkSelected.class).putExtra("name", "Folk on the Porch").putExtra("link", FEED)).setup().get();
		await(() -> page.firstList.getAdapter() != null);
		// Lays the list out so callers can reach its rows with getChildAt.
		texts(page.firstList);
		return page;
	}

	/**
	 * Opens the hub from the home screen and checks the featured list. It then subscribes with a
	 * long click and opens the subscription's page from the subscribed list.
	 */
	@Test
	public void hubShowsFeaturedAndSubscribes() throws Exception {
		MainHome home = Robolectric.buildActivity(MainHome.class).setup().get();
		home.findViewById(R.id.TextView_podcasts_choose).performClick();
		assertEquals(PodastsList.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		PodastsList list = hub();
		ListView featured = list.findViewById(R.id.lay2);
		assertTrue(texts(featured).containsAll(Arrays.asList("Noteworthy", "Synth Talk", "Folk on the Porch", "BBC", "BBC News Global Briefing",
				"National Public Radio", "NPR Music News Hour", "KEXP", "KEXP Music Sessions", "The New York Times", "The Daily Brief")));
		TextView first = featured.getChildAt(0).findViewById(R.id.item1);
		String name = first.getText().toString();
		first.performLongClick();
		assertEquals("Added to subscriptions", toast());
		ListView subscribed = list.findViewById(R.id.lay0);
		// Index 1, because row 0 of the subscribed list opens the search screen, as
		// searchFindsPodcasts shows.
		assertEquals(name, texts(subscribed).get(1));
		click(subscribed, 1);
		Intent page = shadowOf(list).getNextStartedActivity();
		assertEquals(PodcastLinkSelected.class.getName(), page.getComponent().getClassName());
		assertEquals(name, page.getStringExtra("name"));
		assertTrue(page.getStringExtra("link").startsWith("http://podcasts.example/feed/"));
	}

	/**
	 * A one-letter query is tried first, then a real match, a click on it, and finally a query
	 * with no hits.
	 */
	@Test
	public void searchFindsPodcasts() throws Exception {
		PodastsList list = hub();
		click(list.findViewById(R.id.lay0), 0);
		PodcastSearchResultsPicker picker = Robolectric.buildActivity(PodcastSearchResultsPicker.class, shadowOf(list).getNextStartedActivity()).setup().get();
		// Single-letter query; the only thing checked is that the field stays enabled afterwards.
		picker.pivotSearch.setText("m");
		picker.searchButton.performClick();
		assertTrue(picker.pivotSearch.isEnabled());
		picker.pivotSearch.setText("porch");
		picker.searchButton.performClick();
		await(() -> picker.lv1.getAdapter() != null);
		assertEquals("Folk on the Porch", texts(picker.lv1).get(0));
		click(picker.lv1, 0);
		Intent page = shadowOf(picker).getNextStartedActivity();
		assertEquals("Folk on the Porch", page.getStringExtra("name"));
		assertEquals(FEED, page.getStringExtra("link"));
		// lv1 still holds the previous search's adapter, so this await idles the looper only once
		// before the toast is read.
		picker.pivotSearch.setText("zzzz");
		picker.searchButton.performClick();
		await(() -> picker.lv1.getAdapter() != null);
		assertEquals("No results found", toast());
	}

	/**
	 * Long-clicking a subscription offers the owner's other shows. The owner screen lists them,
	 * and without a connection it shows a toast and closes.
	 */
	@Test
	public void ownersOtherShows() throws Exception {
		// Saved before the hub opens, so it becomes row 1 of the subscribed list, below the search
		// row.
		MusicInfoUtils.saveSubPodcast(RuntimeEnvironment.getApplication(), "Tiny Desk Notes", "NPR", "http://podcasts.example/feed/2.xml", "http://img.example/podcast/2/600x600-75.jpg");
		PodastsList list = hub();
		ListView subscribed = list.findViewById(R.id.lay0);
		texts(subscribed);
		subscribed.getOnItemLongClickListener().onItemLongClick(subscribed, subscribed.getChildAt(1), 1, 0);
		ViewGroup content = ShadowDialog.getLatestDialog().findViewById(R.id.maincontent);
		// The owner link is the last child of the first group in the dialog's content.
		TextView byOwner = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(((ViewGroup) content.getChildAt(0)).getChildCount() - 1);
		assertEquals("Podcasts By NPR", byOwner.getText().toString());
		byOwner.performClick();
		Intent shows = shadowOf(list).getNextStartedActivity();
		PodcastOwnerSelected owner = Robolectric.buildActivity(PodcastOwnerSelected.class, shows).setup().get();
		await(() -> owner.results != null);
		// Each show contributes its name, owner and genre, after the owner's own heading text.
		assertEquals(Arrays.asList("NPR", "NPR Music News Hour", "NPR", "News", "Tiny Desk Notes", "NPR", "Music"), texts(owner.getWindow().getDecorView()));
		click(owner.podcastList, 1);
		assertEquals("Tiny Desk Notes", shadowOf(owner).getNextStartedActivity().getStringExtra("name"));
		// With no connection the screen tells so and closes.
		System.setProperty("https.proxyPort", "1");
		try {
			PodcastOwnerSelected offline = Robolectric.buildActivity(PodcastOwnerSelected.class, shows).setup().get();
			await(() -> offline.isFinishing());
		} finally {
			// Restored in finally so that later tests reach the served hosts again even if the
			// await throws.
			System.setProperty("https.proxyPort", Integer.toString(AppHost.network()));
		}
		// Runs the posted toast before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Connection error", toast());
	}

	@Test
	public void pageListsEpisodesSubscribesAndSavesOptions() throws Exception {
		PodcastLinkSelected page = page();
		// A header with the episode count comes first, then per episode a title, a date and type
		// line, and a description.
		assertEquals(Arrays.asList("2 episodes", "Silver Pines", "Porch Session Video", "Sun, 5 May 2024 \u2022 Video ",
				"Watch Snowmelt performed live on the porch at sunset.", "Songs for a Cold Spring", "Sun, 21 Apr 2024 \u2022 Audio ",
				"Clara brings a banjo and June tells the story of Cedar Letters."), texts(page.firstList));
		assertEquals("subscribe", page.subscribeButton.getText().toString());
		assertTrue(!page.optionsButton.isShown());
		page.subscribeButton.performClick();
		// The name is stored with '+' for each space, so the query matches the encoded form.
		assertEquals(1, count("SELECT * FROM SUBPODCAST WHERE NAME = 'Folk+on+the+Porch'"));
		assertTrue(page.optionsButton.isShown());
		page.optionsButton.performClick();
		Dialog options = ShadowDialog.getLatestDialog();
		((TextView) options.findViewById(R.id.valu)).setText("3");
		((CheckBox) options.findViewById(R.id.checkauto)).setChecked(true);
		press(R.id.buttonview1);
		assertEquals(1, count("SELECT * FROM PODCASTSUBSETTINGS WHERE AUTO = 1 AND KEEP = 3"));
		// Pressing subscribe while subscribed opens a confirmation; its first button unsubscribes,
		// leaving no SUBPODCAST rows.
		page.subscribeButton.performClick();
		press(R.id.buttonview1);
		assertEquals(0, count("SELECT * FROM SUBPODCAST"));
		assertEquals("subscribe", page.subscribeButton.getText().toString());
	}

	/**
	 * Plays the audio episode, saves the position on pause, and resumes that episode and position
	 * from the hub's history list.
	 */
	@Test
	public void audioEpisodePlaysAndResumesFromHistory() throws Exception {
		PodcastLinkSelected page = page();
		// Child 0 is the count header and child 1 the video episode, so child 2 is the audio
		// episode.
		page.firstList.getChildAt(2).performClick();
		// Source type 1 here, whereas local radio in RadioTest sets 2.
		assertEquals(1, PlaybackService.getSourceType());
		assertEquals(EPISODE, service.podcastUrl);
		assertTrue(service.isPlaying());
		ActivityController<PodcastActivity> player = Robolectric.buildActivity(PodcastActivity.class, shadowOf(page).getNextStartedActivity()).setup();
		// Six seconds later the free build has closed the player with a toast, but its texts can
		// still be read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(player.get().isFinishing());
		assertEquals("Not Available on FREE version", ShadowToast.getTextOfLatestToast());
		// 6 s in, plus the few milliseconds of frames the screen drew before its timer began
		int at = player.get().locationSeconds;
		// The remaining time is the 600000 duration from setUp minus the position the screen
		// counted, so it stays correct whatever extra milliseconds were drawn.
		assertEquals(Arrays.asList("Silver Pines", "Folk on the Porch", "Songs for a Cold Spring", "0:06", MusicInfoUtils.formatRemainingTime(600000 - at)),
				texts(player.get().getWindow().getDecorView()));
		// Pausing stores the position in HISTPODCAST; the row is checked after the screen is
		// destroyed.
		player.pause();
		shadowOf(Looper.getMainLooper()).idle();
		player.stop().destroy();
		assertEquals(1, count("SELECT * FROM HISTPODCAST WHERE POD_TITLE = 'Songs+for+a+Cold+Spring' AND POD_LOCATION = " + at));
		// Stopped so that the isPlaying check after the history click reflects that click alone.
		service.stopPlayer();
		// An entry whose episode is gone is stored first but not shown.
		Database.execSql("INSERT INTO HISTPODCAST (rowid, POD_TITLE, POD_OWNER, POD_LINK, POD_LOCATION, POD_ALBUM) VALUES (0, 'Gone', 'Nobody', 'http://media.example/episodes/gone.mp3', 0, 'Gone')");
		// The row with rowid 0 comes before the real entry but is dropped, so index 0 of the
		// history list is the real episode.
		PodastsList list = hub();
		ListView history = list.findViewById(R.id.lay1);
		assertEquals("Songs for a Cold Spring", texts(history).get(0));
		click(history, 0);
		assertEquals(EPISODE, service.podcastUrl);
		assertTrue(service.isPlaying());
		Intent resume = shadowOf(list).getNextStartedActivity();
		// jumpTo carries the saved position to the player screen.
		assertEquals(at, resume.getIntExtra("jumpTo", 0));
		PodcastActivity again = Robolectric.buildActivity(PodcastActivity.class, resume).setup().get();
		assertEquals(Arrays.asList("Silver Pines", "Folk on the Porch", "Songs for a Cold Spring"), texts(again.getWindow().getDecorView()).subList(0, 3));
	}

	@Test
	public void videoEpisodePlaysInTheVideoPlayer() throws Exception {
		PodcastLinkSelected page = page();
		// Child 1 is the video episode; it opens VideoPodcastPlayer rather than the audio player.
		page.firstList.getChildAt(1).performClick();
		VideoPodcastPlayer video = Robolectric.buildActivity(VideoPodcastPlayer.class, shadowOf(page).getNextStartedActivity()).setup().get();
		assertEquals("http://media.example/episodes/7-2.mp4", shadowOf(video.videoView).getVideoURIString());
		assertTrue(video.videoView.isPlaying());
		// The top bar shows two of the page's texts on separate lines.
		assertEquals("Silver Pines\nPorch Session Video", ((TextView) video.findViewById(R.id.topbar_tracktitle)).getText().toString());
	}

	/**
	 * Runs with ListedDownloads, because the downloads screen needs a cursor it can move freely.
	 */
	@Test
	@Config(shadows = ListedDownloads.class)
	public void episodeDownloadIsListedAndCleared() throws Exception {
		PodcastLinkSelected page = page();
		// A long click on the audio row offers a download; the first dialog button confirms it.
		page.firstList.getChildAt(2).performLongClick();
		press(R.id.buttonview1);
		DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
		// Reads the id the app saved for its download, so the request can be looked up in the
		// shadow manager.
		long id = MusicInfoUtils.getDownloadedIds(page)[0];
		DownloadManager.Request request = shadowOf(manager).getRequest(id);
		assertEquals(EPISODE, shadowOf(request).getUri().toString());
		assertEquals("Songs for a Cold Spring", shadowOf(request).getTitle().toString());
		// The test sets the status itself to drive what the downloads screen shows.
		shadowOf(request).setStatus(DownloadManager.STATUS_PENDING);
		MyDownloadsXtra downloads = Robolectric.buildActivity(MyDownloadsXtra.class, shadowOf(page).getNextStartedActivity()).setup().get();
		assertEquals(Arrays.asList("Songs for a Cold Spring", "Sun, 21 Apr 2024", "Download pending"), texts(downloads.listView).subList(0, 3));
		shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
		// Advancing the clock one second lets the list pick up the changed status.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("Download failed", texts(downloads.listView).get(2));
		((ViewGroup) downloads.findViewById(R.id.bottom_scrollbar)).getChildAt(0).performClick();
		assertEquals(null, shadowOf(manager).getRequest(id));
		assertEquals(Arrays.asList("No downloads in progress"), texts(downloads.listView));
	}

	/**
	 * Finds the podcast service among those started, then runs it against a subscription set to
	 * auto-download and keep one episode. It checks the stored episodes, the notification and the
	 * single download.
	 */
	@Test
	public void serviceSyncsSubscriptionsNotifiesAndDownloads() throws Exception {
		// Drains the recorded service starts until the PodcastService intent appears or none
		// remain.
		Intent started;
		do
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (started != null && !started.getComponent().getClassName().equals(PodcastService.class.getName()));
		assertTrue("the playback service starts the podcast service", started != null);
		MusicInfoUtils.saveSubPodcast(RuntimeEnvironment.getApplication(), "Synth Talk", "Marlow Keys", "http://podcasts.example/feed/6.xml", "http://img.example/podcast/6/600x600-75.jpg");
		ContentValues auto = new ContentValues();
		auto.put("NAME", "Synth+Talk");
		auto.put("LINK", "http://podcasts.example/feed/6.xml");
		auto.put("AUTO", true);
		// KEEP 1 is what the single download request asserted at the end matches.
		auto.put("KEEP", 1);
		Database.insert("PODCASTSUBSETTINGS", auto);
		// Turns on episode notifications so the service posts one.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("PodcastNotify", true).commit();
		ServiceController<PodcastService> podcasts = Robolectric.buildService(PodcastService.class).create();
		// The service stops itself once it has finished its work, so the checks below run after
		// that.
		await(() -> shadowOf(podcasts.get()).isStoppedBySelf());
		assertEquals(2, count("SELECT * FROM PODCASTEP WHERE NAME = 'Synth+Talk'"));
		NotificationManager notes = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification note = shadowOf(notes).getAllNotifications().get(0);
		assertEquals("Synth Talk", note.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("The Sound of Neon Tides", note.extras.getString(Notification.EXTRA_TEXT));
		DownloadManager manager = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
		long[] ids = MusicInfoUtils.getDownloadedIds(podcasts.get());
		assertEquals(1, ids.length);
		assertEquals("http://media.example/episodes/6-2.mp3", shadowOf(shadowOf(manager).getRequest(ids[0])).getUri().toString());
	}
}
