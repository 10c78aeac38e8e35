/*
 * Tests the app's home-screen widget providers against a running PlaybackService under
 * Robolectric. A shadow AppWidgetManager inflates every update into a host view, so the tests can
 * read texts and images and click views as a launcher would. Most tests place one widget over the
 * sample library and queue its ten tracks in title order. They then click widget views and check
 * both the service and the redrawn widget. Some tests set PlaybackService.sourceType directly to
 * switch to radio or podcast. Clicks and broadcasts are followed by a main-looper idle, and
 * close() resets static service and database state after each test.
 */
package app.obdevan.and.wpmusicfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import host.AppHost;
import host.SampleMusic;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.Launcher.class)
public class WidgetTest {
	/**
	 * The launcher's part that Robolectric's AppWidgetManager lacks: each placed widget is shown in
	 * a host view (which collections need), also when its provider updates all its widgets at once.
	 */
	@Implements(AppWidgetManager.class)
	public static class Launcher extends ShadowAppWidgetManager {
		/**
		 * One host view per widget id, created on the first update and reused afterwards, so
		 * view() reads the latest content.
		 */
		final Map<Integer, AppWidgetHostView> shown = new HashMap<>();
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {updateAppWidget(getAppWidgetIds(provider), views);}
		@Implementation
		protected void updateAppWidget(int[] ids, RemoteViews views) {
			for (int id : ids) {
				AppWidgetHostView host = shown.computeIfAbsent(id, k -> new AppWidgetHostView(RuntimeEnvironment.getApplication()));
				// Old content is removed before the new RemoteViews are applied, so each host
				// holds one tree and id lookups find the fresh views.
				host.removeAllViews();
				host.addView(views.apply(RuntimeEnvironment.getApplication(), host));
			}
		}
	}

	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	Application app = RuntimeEnvironment.getApplication();
	Launcher launcher = (Launcher) shadowOf(AppWidgetManager.getInstance(app));
	PlaybackService service;
	int id;

	/** Places the widget over a library of 10 tracks; queue() queues them by title (Blue Corner, First Light, ...). */
	void place(Class<? extends AppWidgetProvider> type, int layout) throws Exception {
		// The sample library is written into a per-test temporary folder and scanned into the
		// media store.
		AppHost.media(SampleMusic.write(tmp.getRoot(), SampleMusic.LIBRARY));
		// AsyncTasks run inline on the calling thread, so work they carry is done by the time the
		// following calls return.
		org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		service = AppHost.services();
		// createWidget places a widget of the given provider and layout; id keeps it for view()
		// lookups.
		id = launcher.createWidget(type, layout);
		idle();
	}
	void queue() {
		// Sorting by title gives Blue Corner, First Light, Ignition, Late Train, …, Tidewater;
		// playTracks(ids, 0) starts the queue at Blue Corner.
		Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {"_id"}, null, null, "title");
		long[] ids = new long[c.getCount()];
		// The cursor's row count sizes the array, and moveToNext fills it in sort order.
		for (int i = 0; c.moveToNext(); i++) ids[i] = c.getLong(0);
		c.close();
		service.playTracks(ids, 0);
		idle();
	}
	/**
	 * Resets PlaybackService's source type and closes the Database so the next test does not
	 * inherit them.
	 */
	@After public void close() {PlaybackService.resetSourceType(); Database.close();}
	static void idle() {shadowOf(Looper.getMainLooper()).idle();}
	View view(int viewId) {return launcher.shown.get(id).findViewById(viewId);}
	String text(int viewId) {return ((TextView) view(viewId)).getText().toString();}
	/**
	 * Resource id the drawable was created from, compared against R.drawable values.
	 */
	int image(int viewId) {return shadowOf(((ImageView) view(viewId)).getDrawable()).getCreatedFromResId();}
	void click(int viewId) {view(viewId).performClick(); idle();}
	/**
	 * Takes the next started activity off the queue and returns its short class name, such as
	 * .PlayerActivity.
	 */
	String opened() {return shadowOf(app).getNextStartedActivity().getComponent().getShortClassName();}

	@Test
	public void widget2x1Controls() throws Exception {
		place(Widget2b1.class, R.layout.widget21);
		queue();
		click(R.id.ImageButton_widget_play21);
		assertTrue(service.isPlaying());
		// The play button shows pause while playing and is expected to return to play after the
		// second click.
		assertEquals(R.drawable.ic_media_pause, image(R.id.ImageButton_widget_play21));
		// Forward from Blue Corner, first in title order, reaches First Light; back returns to
		// Blue Corner.
		click(R.id.ImageButton_widget_skip_forw21);
		assertEquals("First Light", service.getCurrentTitle());
		click(R.id.ImageButton_widget_skip_back21);
		assertEquals("Blue Corner", service.getCurrentTitle());
		click(R.id.ImageButton_widget_play21);
		assertFalse(service.isPlaying());
		assertEquals(R.drawable.ic_media_play, image(R.id.ImageButton_widget_play21));
	}

	@Test
	public void widget2x2ShowsTrackAndControls() throws Exception {
		place(Widget2b2.class, R.layout.widget22);
		// Before anything is queued, the widget is expected to show the empty-playlist string.
		assertEquals(app.getString(R.string.empty_playlist), text(R.id.widget_track_large22));
		queue();
		assertEquals("Blue Corner", text(R.id.widget_track_large22));
		// Artist names are shown upper-cased: Brass Avenue becomes BRASS AVENUE.
		assertEquals("BRASS AVENUE", text(R.id.widget_artist_large22));
		click(R.id.ImageButton_widget_play22);
		click(R.id.ImageButton_widget_skip_forw22);
		assertEquals("First Light", text(R.id.widget_track_large22));
		click(R.id.ImageButton_widget_repeat22);
		// One repeat click is expected to give mode 2 and the repeat icon, and one shuffle click
		// mode 1.
		assertEquals(2, service.getRepeatMode());
		assertEquals(R.drawable.repeat, image(R.id.ImageButton_widget_repeat22));
		click(R.id.ImageButton_widget_shuffle22);
		assertEquals(1, service.getShuffleMode());
		click(R.id.ImageButton_widget_love22);
		assertTrue(service.isCurrentTrackLoved());
		assertEquals(R.drawable.dolove, image(R.id.ImageButton_widget_love22));
		click(R.id.widget_image_large22);
		assertEquals(".PlayerActivity", opened());
	}

	@Test
	public void widget4x2ShowsTrackAndControls() throws Exception {
		place(Widget4b2.class, R.layout.widget42);
		queue();
		// The same Lineee tap is expected to open .Main before playback and .PlayerActivity once a
		// track has played.
		click(R.id.Lineee);
		assertEquals(".Main", opened());
		click(R.id.ImageButton_widget_play42);
		// Back from Blue Corner, the first track, wraps to the last in title order: Tidewater by
		// Aurora Lane.
		click(R.id.ImageButton_widget_skip_back42);
		assertEquals("Tidewater", text(R.id.widget_track_large42));
		assertEquals("AURORA LANE", text(R.id.widget_artist_large42));
		click(R.id.ImageButton_widget_love42);
		assertTrue(service.isCurrentTrackLoved());
		click(R.id.Lineee);
		assertEquals(".PlayerActivity", opened());
		// a podcast episode whose feed names no author
		PlaybackService.sourceType = 1;
		service.podcastTitle = "Episode 4";
		service.podcastArtist = null;
		// The play-state broadcast makes the widget redraw from the podcast fields; a null artist
		// is expected to give an empty artist line.
		service.broadcastAction("app.obdevan.and.wpmusicfree.playstatechanged");
		assertEquals("Episode 4", text(R.id.widget_track_large42));
		assertEquals("", text(R.id.widget_artist_large42));
	}

	@Test
	public void widget4x4ShowsTrackAndControls() throws Exception {
		place(Widget4b4.class, R.layout.widget44);
		queue();
		click(R.id.ImageButton_widget_play44);
		click(R.id.ImageButton_widget_skip_forw44);
		assertEquals("First Light", text(R.id.widget_track_large44));
		// Album names are upper-cased too: First Light is on Northern Lights.
		assertEquals("NORTHERN LIGHTS", text(R.id.widget_album_large44));
		click(R.id.ImageButton_widget_shuffle44);
		click(R.id.ImageButton_widget_repeat44);
		// The shuffle icon is checked after both clicks, and repeat is again expected at mode 2.
		assertEquals(R.drawable.shuffle, image(R.id.ImageButton_widget_shuffle44));
		assertEquals(2, service.getRepeatMode());
		click(R.id.widget_image_large44);
		assertEquals(".PlayerActivity", opened());
	}

	@Test
	public void widget4x1WideShowsTrackAndControls() throws Exception {
		place(Widget4wb1.class, R.layout.widget41_w);
		queue();
		click(R.id.ImageButton_widget_play41);
		click(R.id.ImageButton_widget_skip_forw41);
		assertEquals("First Light", text(R.id.widget_track_large41));
		assertEquals("AURORA LANE", text(R.id.widget_artist_large41));
		click(R.id.LinearLayout_widget_base);
		assertEquals(".PlayerActivity", opened());
	}

	@Test
	public void tapOpensThePlayerOfTheSource() throws Exception {
		place(Widget4b1.class, R.layout.widget41);
		queue();
		click(R.id.ImageButton_widget_play41);
		assertEquals("Blue Corner", text(R.id.widget_track_large41));
		// With source type 2 the title line is expected to show the station name and skip-forward
		// to be invisible; the base tap then opens .RadioActivity.
		PlaybackService.sourceType = 2;
		service.radioTitle = "Harbour FM";
		service.broadcastAction("app.obdevan.and.wpmusicfree.playstatechanged");
		assertEquals("Harbour FM", text(R.id.widget_track_large41));
		assertEquals(View.INVISIBLE, view(R.id.ImageButton_widget_skip_forw41).getVisibility());
		click(R.id.LinearLayout_widget_base);
		assertEquals(".RadioActivity", opened());
		// Back on source type 1, the podcast artist is upper-cased and the same tap opens
		// .PodcastActivity.
		PlaybackService.sourceType = 1;
		service.podcastTitle = "Episode 4";
		service.podcastArtist = "Night Talk";
		service.broadcastAction("app.obdevan.and.wpmusicfree.playstatechanged");
		assertEquals("NIGHT TALK", text(R.id.widget_artist_large41));
		click(R.id.LinearLayout_widget_base);
		assertEquals(".PodcastActivity", opened());
	}

	@Test
	public void randomArtistWidget() throws Exception {
		AppHost.network();
		place(WidgetArtistData.class, R.layout.widgetartist);
		// Advances the main looper 61 s so work posted with delays up to that long runs; the shown
		// artist must be one of the library's three.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		String artist = text(R.id.title);
		assertTrue(artist, java.util.Arrays.asList("Aurora Lane", "Brass Avenue", "Cobalt Drive").contains(artist));
		// last.fm has no picture of the library's artists: the plain circle shows
		assertNotNull(((android.graphics.drawable.BitmapDrawable) ((ImageView) view(R.id.widget_image)).getDrawable()).getBitmap());
		// Tapping the picture is expected to open ArtistSelected, with the shown artist as the
		// artist extra.
		click(R.id.widget_image);
		Intent tap = shadowOf(app).getNextStartedActivity();
		assertEquals(ArtistSelected.class.getName(), tap.getComponent().getClassName());
		assertEquals(artist, tap.getStringExtra("artist"));
		// Each update comes to a new provider; the one it replaces lets its artist list go.
		WidgetArtistData before = new WidgetArtistData(), after = new WidgetArtistData();
		before.onUpdate(app, AppWidgetManager.getInstance(app), new int[] {id});
		after.onUpdate(app, AppWidgetManager.getInstance(app), new int[] {id});
		assertTrue(before.artistCursor.isClosed());
	}

	@Test
	public void queueListWidget() throws Exception {
		place(Widget44ext.class, R.layout.widget44ext);
		queue();
		ListView list = (ListView) view(R.id.widget_list44ext);
		// The list adapter holds all ten queued tracks; row 3 in title order is Late Train, with
		// its artist in text2 in its stored case.
		assertEquals(10, list.getAdapter().getCount());
		View row = list.getAdapter().getView(3, null, list);
		assertEquals("Late Train", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		assertEquals("Brass Avenue", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
		// the launcher sends the list's template with the row's fill-in
		((PendingIntent) list.getTag()).send(app, 0, new Intent().putExtra("ROW", 3));
		// Sending with ROW 3 is expected to start playback at that row, so the large track line
		// shows Late Train.
		idle();
		assertTrue(service.isPlaying());
		assertEquals("Late Train", text(R.id.widget_track_large44));
	}
}
