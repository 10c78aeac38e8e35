/*
 * Shows one curator's albums and tracks on two pivot pages, and each list pages on its own. Tracks
 * load through CuratorTracksLoader and CuratorSelectedScrollListener, while albums load through
 * CuratorSelectedPageTask and CuratorSelectedPagingScrollListener. Every one of these helpers is
 * handed this activity, and the fields below keep separate loading flags, page counters and
 * has-more flags for the two lists. The starting intent supplies curator_handle and curator_title.
 * Track clicks go to CuratorSelectedItemClickListener, and startDownload queues a single track
 * file with the system DownloadManager.
 */
package app.obdevan.and.wpmusicfree;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

public class FMA_CuratorSelected extends MediaActivity {

	/**
	 * Set from the curator_handle extra in onCreate; it stays empty until then.
	 */
	String curatorHandle = "";
	private ListView albumList;
	private ListView trackList;
	private TextView headerText;
	TrackAdapter2 trackAdapter;
	AlbumListAdapter2 albumAdapter;
	final private int pageSize = 30;
	final FreeMusicArchiveApi urlBuilder = new FreeMusicArchiveApi();
	private RelativeLayout rootLayout;
	FrameLayout loadingBar;
	private WPPivotControl pivot;
	boolean loadingAlbums = false;
	boolean loadingTracks = false;
	int albumPage = 1;
	int trackPage = 1;
	int albumOffset = 0;
	boolean albumsHasMore = true;
	private final int preloadCount = 5;
	int trackPageNumber = 1;
	int trackStartPage = 1;
	int trackOffset = 0;
	boolean tracksHasMore = true;
	int scrollPosition = 0;
	private int themeColor = ThemeColors.accentColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scrollpane_curator_selected);
		pivot = (WPPivotControl) findViewById(R.id.mPivot);
		loadingBar = (FrameLayout) findViewById(R.id.loadingbar);
		// The loader is tinted with the accent colour current at creation. onResume retints only
		// the volume text, not this loader.
		loadingBar.addView(new ProgL(getApplicationContext())
				.setTint(ThemeColors.accentColor));
		pivot.setHeader(0, getString(R.string.albums))
				.setHeader(1, getString(R.string.tracks));
		rootLayout = (RelativeLayout) findViewById(R.id.background);
		super.initTopBar();

		// hook up the widget declared in XML
		headerText = (TextView) findViewById(R.id.TextView_small_header);
		headerText.setTypeface(FontManager.boldTypeface);
		// getExtras returns null when the intent carries no extras, and a missing curator_title
		// makes the toUpperCase call throw. Callers must therefore supply both extras.
		Bundle data = getIntent().getExtras();
		curatorHandle = data.getString("curator_handle");
		headerText.setText(data.getString("curator_title").toUpperCase());
		albumList = (ListView) findViewById(R.id.ListView_listviewalbums);
		albumList.setSelector(R.drawable.nothumb);
		albumList.setDividerHeight(0);
		trackList = (ListView) findViewById(R.id.ListView_listviewtracks);
		trackList.setSelector(R.drawable.nothumb);
		trackList.setDividerHeight(0);
		if (Build.VERSION.SDK_INT >= 14) {
			albumList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			albumList.setFriction(0.0025f);
			trackList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			trackList.setFriction(0.0025f);
		}
		trackAdapter = new TrackAdapter2(this);
		trackList.setAdapter(trackAdapter);
		// The first track page is requested with trackPageNumber, which starts at 1.
		new CuratorTracksLoader(this).execute(trackPageNumber);
		trackList.setOnScrollListener(new CuratorSelectedScrollListener(this));
		trackList
				.setOnItemClickListener(new CuratorSelectedItemClickListener(
						this));
		albumAdapter = new AlbumListAdapter2(this, albumList);
		albumList.setAdapter(albumAdapter);

		// The first album page is requested with albumPage, which also starts at 1. Its scroll
		// listener is attached only afterwards.
		new CuratorSelectedPageTask(this).execute(albumPage);
		albumList
				.setOnScrollListener(new CuratorSelectedPagingScrollListener(
						this));
	}

	/**
	 * Queues one track with the system DownloadManager. trackName must be a TextView whose tag is
	 * the String passed to getTrackDownloadUrl, and albumName must be a TextView. Any exception is
	 * caught, so a failure queues nothing and shows a short message.
	 */
	protected final void startDownload(View trackName, View albumName) {
		// DownloadManager exists only from API 9. On older devices this method returns without
		// queuing anything and without showing a message.
		if (Build.VERSION.SDK_INT >= 9) {
			DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
			try {
				final String DOWNLOAD_URL = urlBuilder
						.getTrackDownloadUrl((String) trackName.getTag());
				Uri downloadUri = Uri.parse(DOWNLOAD_URL);
				DownloadManager.Request req = new DownloadManager.Request(
						downloadUri);
				req.setTitle(((TextView) trackName).getText());
				req.setMimeType("audio/mpeg");
				req.setDescription(((TextView) albumName).getText());
				req.setAllowedOverRoaming(false);
				// allowScanningByMediaScanner exists only from API 11. Older devices still
				// download the file, but this request does not ask for a media scan.
				if (Build.VERSION.SDK_INT >= 11) {
					req.allowScanningByMediaScanner();
				}
				// The file is named after the displayed track title plus .mp3 and is placed in the
				// public Downloads directory.
				req.setDestinationInExternalPublicDir(
						Environment.DIRECTORY_DOWNLOADS, ((TextView) trackName)
								.getText() + ".mp3");
				// The download_wifi preference defaults to true, so the download is limited to
				// Wi-Fi unless the user turned that off. Roaming is refused in both cases.
				if (prefs.getBoolean("download_wifi", true))
					req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
				// The id returned by enqueue is passed to MusicInfoUtils.addDownloadedId only
				// after the request was accepted.
				long enqueueId = dm.enqueue(req);
				MusicInfoUtils.addDownloadedId(getApplicationContext(),
						enqueueId);
			} catch (Exception e2) {
				// This runs on CuratorSelectedDownloadTask's worker thread, so the toast is posted
				// to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), R.string.download_failed,
								Toast.LENGTH_SHORT).show();
					}
				});
			}

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		Intent playbackIntent = new Intent(getApplicationContext(),
				PlaybackService.class);
		playbackConnection = new CuratorSelectedServiceConnection(this);
		this.startService(playbackIntent);
		this.bindService(playbackIntent, playbackConnection, 0);
		// With fullscreen on (the default) the LinearLayout02 bar is shown; with fullscreen off it
		// is hidden. Each branch also clears the opposite window flag.
		if (prefs.getBoolean("fullscreen_check", true)) {
			findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			findViewById(R.id.LinearLayout02).setVisibility(View.GONE);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if (themeColor != ThemeColors.accentColor) {
			themeColor = ThemeColors.accentColor;
			volumeText.setTextColor(themeColor);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Unbinding happens only while playbackService is set. An exception from an unbound
		// connection is still swallowed.
		if (playbackService != null) {
			try {
				this.unbindService(playbackConnection);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onDestroy() {
		// The lists drop their adapters before the adapters are reset and cleared. There are no
		// null checks, so this relies on onCreate having created both adapters.
		albumList.setAdapter(null);
		trackList.setAdapter(null);
		trackAdapter.reset();
		trackAdapter = null;
		albumAdapter.clear();
		albumAdapter = null;
		// The connection is nulled after onPause has had its chance to unbind it.
		playbackConnection = null;
		MusicInfoUtils.recycleView(rootLayout);
		super.onDestroy();
	}

}
