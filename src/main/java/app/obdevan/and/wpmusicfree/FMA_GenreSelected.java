/*
 * Shows one genre's albums and tracks on two pivot pages, reusing the curator screen's layout but
 * keyed by the genre_handle and genre_title extras. Tracks load through GenreTracksLoader and
 * GenreSelectedTrackScrollListener, and albums load through GenreAlbumsLoader and
 * GenreSelectedAlbumScrollListener. Each of these helpers is handed this activity, whose
 * package-private fields hold the loading flags, page counters and has-more flags for the two
 * lists. A PlainImageLoader built with a 90 dp size is cleared on every pause and destroyed with
 * the activity. startDownload queues a single track with DownloadManager, and track clicks go to
 * GenreSelectedItemClickListener.
 */
package app.obdevan.and.wpmusicfree;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

public class FMA_GenreSelected extends MediaActivity {

	/**
	 * Set from the genre_handle extra in onCreate; it stays empty before then.
	 */
	String genreHandle = "";
	private String genreTitle = "";
	private ListView albumList;
	private ListView trackList;
	private TextView headerText;
	PlainImageLoader thumbnailLoader;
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
	int albumStartPage = 1;
	int trackStartPage = 1;
	int trackOffset = 0;
	boolean tracksHasMore = true;
	private int thumbnailSize = 0;
	private int themeColor = ThemeColors.accentColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scrollpane_curator_selected);
		Bundle data = getIntent().getExtras();
		genreHandle = data.getString("genre_handle");
		// Both extras are required. getExtras is null when the intent has no extras, and a null
		// genre_title makes the toUpperCase call below throw.
		genreTitle = data.getString("genre_title");
		loadingBar = (FrameLayout) findViewById(R.id.loadingbar);
		loadingBar.addView(new ProgL(getApplicationContext())
				.setTint(ThemeColors.accentColor));
		// Converts 90 dp to pixels for this screen, and the cast truncates the result. For
		// example, a density of 2.625 gives 90 × 2.625 = 236.25, which becomes 236.
		thumbnailSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 90, getResources()
						.getDisplayMetrics());
		thumbnailLoader = new PlainImageLoader(this, thumbnailSize);
		pivot = (WPPivotControl) findViewById(R.id.mPivot);
		pivot.setHeader(0, getString(R.string.albums)).setHeader(1,
				getString(R.string.tracks));
		rootLayout = (RelativeLayout) findViewById(R.id.background);
		super.initTopBar();

		// hook up the widget declared in XML
		headerText = (TextView) findViewById(R.id.TextView_small_header);
		headerText.setTypeface(FontManager.boldTypeface);
		headerText.setText(genreTitle.toUpperCase());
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
		// The first track page is requested with albumStartPage, which holds 1 at this point.
		new GenreTracksLoader(this).execute(albumStartPage);
		trackList.setOnScrollListener(new GenreSelectedTrackScrollListener(this));
		trackList
				.setOnItemClickListener(new GenreSelectedItemClickListener(
						this));
		albumAdapter = new AlbumListAdapter2(this, albumList);
		albumList.setAdapter(albumAdapter);
		// The first album page is requested with albumPage, also 1. Its scroll listener is
		// attached afterwards.
		new GenreAlbumsLoader(this).execute(albumPage);
		albumList
				.setOnScrollListener(new GenreSelectedAlbumScrollListener(this));
	}

	/**
	 * Queues one track with the system DownloadManager. trackName must be a TextView tagged with
	 * the String passed to getTrackDownloadUrl, and albumName a TextView. Any exception is
	 * caught, so a failed request queues nothing and shows a short message.
	 */
	protected final void startDownload(View trackName, View albumName) {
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
			// allowScanningByMediaScanner exists only from API 11. Older devices still download,
			// but the request does not ask for a media scan.
			if (Build.VERSION.SDK_INT >= 11) {
				req.allowScanningByMediaScanner();
			}
			// The download is saved in the public Downloads directory, named after the displayed
			// track title with .mp3 appended.
			req.setDestinationInExternalPublicDir(
					Environment.DIRECTORY_DOWNLOADS, ((TextView) trackName)
							.getText() + ".mp3");
			// The download_wifi preference defaults to true, so the download waits for Wi-Fi
			// unless the user disabled it. Roaming is refused either way.
			if (prefs.getBoolean("download_wifi", true))
				req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
			// The enqueue id is recorded through MusicInfoUtils only after DownloadManager
			// accepted the request.
			long enqueueId = dm.enqueue(req);
			MusicInfoUtils.addDownloadedId(getApplicationContext(), enqueueId);
		} catch (Exception e2) {
			// This runs on GenreSelectedDownloadTask's worker thread, so the toast is posted to
			// the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), R.string.download_failed,
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Intent playbackIntent = new Intent(getApplicationContext(),
				PlaybackService.class);
		playbackConnection = new PlayerServiceConnection2(this);
		this.startService(playbackIntent);
		this.bindService(playbackIntent, playbackConnection, 0);
		// With fullscreen on (the default) the LinearLayout02 bar is shown, and otherwise it is
		// hidden. Each branch clears the window flag that the other branch sets.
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
		// unbindService throws when this connection is not bound, and that exception is ignored.
		try {
			this.unbindService(playbackConnection);
		} catch (Exception e) {
		}
		// clearMemory runs on every pause; the loader itself stays alive until onDestroy.
		if (thumbnailLoader != null)
			thumbnailLoader.clearMemory();
	}

	@Override
	public void onDestroy() {
		// The lists drop their adapters before reset, clear and destroy run. The null checks skip
		// any helper that was never created.
		albumList.setAdapter(null);
		trackList.setAdapter(null);
		if (trackAdapter != null) {
			trackAdapter.reset();
		}
		if (albumAdapter != null) {
			albumAdapter.clear();
		}
		if (thumbnailLoader != null) {
			thumbnailLoader.destroy();
		}
		trackAdapter = null;
		albumAdapter = null;
		// The connection is nulled after onPause has already tried to unbind it.
		playbackConnection = null;
		MusicInfoUtils.recycleView(rootLayout);
		super.onDestroy();
	}

}
