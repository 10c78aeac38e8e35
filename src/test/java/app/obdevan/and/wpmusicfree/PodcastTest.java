package app.obdevan.and.wpmusicfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class PodcastTest {

	PlaybackService service;

	@Before
	public void setUp() throws Exception {
		AppHost.network();
		AppHost.media(null);
		service = AppHost.services();
		Database.open(RuntimeEnvironment.getApplication());
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	@After
	public void tearDown() {
		Database.close();
	}

	static void texts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
	}

	static List<String> texts(View v) {
		if (v instanceof ListView) { v.measure(0, 0); v.layout(0, 0, 480, 6000); }
		List<String> out = new ArrayList<>();
		texts(v, out);
		return out;
	}

	static void press(int buttonBar) {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((ViewGroup) d.findViewById(buttonBar)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String toast() {
		android.widget.Toast t = ShadowToast.getLatestToast();
		return t == null ? null : t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	static String dump(String sql) {
		return android.database.DatabaseUtils.dumpCursorToString(Database.query(sql, null));
	}

	@Test
	public void hub() throws Exception {
		MiniLauncher launcher = Robolectric.buildActivity(MiniLauncher.class).setup().get();
		launcher.findViewById(R.id.TextView_podcasts_choose).performClick();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		PodastsList list = Robolectric.buildActivity(PodastsList.class, next).setup().get();
		RadioTest.await(() -> list.historyAdapter.sections != null && list.historyAdapter.sections.length == 5);
		ListView featured = list.findViewById(R.id.lay2);
		System.out.println("lay2 " + texts(featured));
		View first = featured.getChildAt(0).findViewById(R.id.item1);
		first.performLongClick();
		System.out.println(toast() + " lay0 " + texts(list.findViewById(R.id.lay0)));
		first.performClick();
		Intent page = shadowOf(list).getNextStartedActivity();
		System.out.println(page + " " + page.getExtras());
		ListView subs = list.findViewById(R.id.lay0);
		subs.performItemClick(subs.getChildAt(1), 1, 0);
		page = shadowOf(list).getNextStartedActivity();
		System.out.println(page + " " + page.getExtras());
		subs.getOnItemLongClickListener().onItemLongClick(subs, subs.getChildAt(1), 1, 0);
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		System.out.println("dialog " + texts(d.getWindow().getDecorView()));
	}

	@Test
	public void search() throws Exception {
		PodcastSearchResultsPicker picker = Robolectric.buildActivity(PodcastSearchResultsPicker.class).setup().get();
		picker.pivotSearch.setText("m");
		picker.searchButton.performClick();
		System.out.println("one char enabled " + picker.pivotSearch.isEnabled());
		picker.pivotSearch.setText("music");
		picker.searchButton.performClick();
		RadioTest.await(() -> picker.lv1.getAdapter() != null);
		System.out.println(texts(picker.lv1));
		picker.lv1.performItemClick(picker.lv1.getChildAt(0), 0, 0);
		Intent page = shadowOf(picker).getNextStartedActivity();
		System.out.println(page + " " + page.getExtras());
		picker.pivotSearch.setText("zzzz");
		picker.searchButton.performClick();
		RadioTest.await(() -> picker.lv1.getAdapter() != null);
		System.out.println(texts(picker.lv1) + " " + toast());
	}

	@Test
	public void owner() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PodcastOwnerSelected.class).putExtra("podcast_artist_name", "NPR");
		PodcastOwnerSelected owner = Robolectric.buildActivity(PodcastOwnerSelected.class, i).setup().get();
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println(texts(owner.getWindow().getDecorView()));
	}

	@Test
	public void page() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PodcastLinkSelected.class).putExtra("name", "Folk on the Porch").putExtra("link", "http://podcasts.example/feed/7.xml");
		PodcastLinkSelected page = Robolectric.buildActivity(PodcastLinkSelected.class, i).setup().get();
		RadioTest.await(() -> page.firstList.getAdapter() != null);
		System.out.println("page " + texts(page.firstList) + " sub " + page.subscribeButton.getText() + " opt " + page.optionsButton.getVisibility());
		page.subscribeButton.performClick();
		System.out.println(dump("SELECT * FROM SUBPODCAST") + " opt " + page.optionsButton.getVisibility());
		page.optionsButton.performClick();
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.valu)).setText("3");
		((android.widget.CheckBox) d.findViewById(R.id.checkauto)).setChecked(true);
		press(R.id.buttonview1);
		System.out.println(dump("SELECT * FROM PODCASTSUBSETTINGS"));
		page.subscribeButton.performClick();
		press(R.id.buttonview1);
		System.out.println(dump("SELECT * FROM SUBPODCAST") + toast() + page.subscribeButton.getText());
	}

	@Test
	public void play() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PodcastLinkSelected.class).putExtra("name", "Folk on the Porch").putExtra("link", "http://podcasts.example/feed/7.xml");
		PodcastLinkSelected page = Robolectric.buildActivity(PodcastLinkSelected.class, i).setup().get();
		RadioTest.await(() -> page.firstList.getAdapter() != null);
		texts(page.firstList);
		page.firstList.getChildAt(2).performClick();
		Intent play = shadowOf(page).getNextStartedActivity();
		System.out.println(play + " " + play.getExtras() + " src " + PlaybackService.getSourceType() + " " + service.isPlaying() + " " + service.podcastUrl);
		org.robolectric.android.controller.ActivityController<PodcastActivity> c = Robolectric.buildActivity(PodcastActivity.class, play).setup();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
		PodcastActivity player = c.get();
		System.out.println(texts(player.getWindow().getDecorView()) + " " + toast() + " " + player.isFinishing());
		c.pause();
		shadowOf(Looper.getMainLooper()).idle();
		c.stop().destroy();
		System.out.println(dump("SELECT * FROM HISTPODCAST"));
		page.firstList.getChildAt(1).performClick();
		Intent video = shadowOf(page).getNextStartedActivity();
		System.out.println(video + " " + video.getExtras());
		VideoPodcastPlayer vp = Robolectric.buildActivity(VideoPodcastPlayer.class, video).setup().get();
		System.out.println(shadowOf(vp.videoView).getVideoURIString() + " " + shadowOf(vp.videoView).getCurrentVideoState() + texts(vp.getWindow().getDecorView()));
		texts(page.firstList);
		page.firstList.getChildAt(2).performLongClick();
		press(R.id.buttonview1);
		Intent downloads = shadowOf(page).getNextStartedActivity();
		System.out.println(downloads);
		MyDownloadsXtra x = Robolectric.buildActivity(MyDownloadsXtra.class, downloads).setup().get();
		System.out.println(texts(x.listView));
		android.app.DownloadManager dm = (android.app.DownloadManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.DOWNLOAD_SERVICE);
		org.robolectric.shadows.ShadowDownloadManager sdm = shadowOf(dm);
		System.out.println(sdm.getRequestCount() + " " + shadowOf(sdm.getRequest(1)).getUri() + " " + shadowOf(sdm.getRequest(1)).getDestination());
	}

	@Test
	public void service() throws Exception {
		MusicInfoUtils.saveSubPodcast(RuntimeEnvironment.getApplication(), "Synth Talk", "Marlow Keys", "http://podcasts.example/feed/6.xml", "http://img.example/podcast/6/600x600-75.jpg");
		android.content.ContentValues v = new android.content.ContentValues();
		v.put("NAME", "Synth+Talk"); v.put("LINK", "http://podcasts.example/feed/6.xml"); v.put("AUTO", true); v.put("KEEP", "1");
		Database.insert("PODCASTSUBSETTINGS", v);
		android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("PodcastNotify", true).commit();
		android.content.Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		System.out.println("started " + started);
		org.robolectric.android.controller.ServiceController<PodcastService> sc = Robolectric.buildService(PodcastService.class).create();
		RadioTest.await(() -> shadowOf(sc.get()).isStoppedBySelf());
		android.app.NotificationManager nm = (android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		for (android.app.Notification n : shadowOf(nm).getAllNotifications()) System.out.println("notif " + n.extras);
		android.app.DownloadManager dm = (android.app.DownloadManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.DOWNLOAD_SERVICE);
		System.out.println(shadowOf(dm).getRequestCount() + dump("SELECT EP_TITLE FROM PODCASTEP"));
	}
}
