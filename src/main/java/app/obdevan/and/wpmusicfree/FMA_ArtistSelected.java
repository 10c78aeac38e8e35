/*
 * Shows an artist's albums and tracks on two pivot pages. Each page is loaded from page 1 and
 * extended by its own scroll listener, and ArtistProfileTask runs when otherdata_check is on.
 * Track taps go to ArtistTrackClickListener, and downloadTrack turns a track row's two text views
 * into a DownloadManager request saved to the public Downloads folder. Albums and tracks keep
 * separate page, offset, more-pages and loading fields. Each resume binds PlaybackService and
 * reapplies the fullscreen and accent settings, and destroy detaches and releases both adapters.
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

public class FMA_ArtistSelected extends MediaActivity {

	AlbumListAdapter2 albumsAdapter;
	String artistId;
	String artistName;
	private ListView albumList;
	ArtistAdapter tracksAdapter;
	private ListView trackList;
	private TextView smallHeader;
	private WPPivotControl pivot;
	RelativeLayout background;
	FrameLayout loadingBarContainer;
	private final int pageSize = 30;
	final FreeMusicArchiveApi listState = new FreeMusicArchiveApi();
	boolean isLoadingAlbums = false, isLoadingTracks = false;
	int albumsPage = 1;
	int unusedPage = 1;
	int albumOffset = 0;
	boolean albumsHasMore = true;
	private final int prefetchThreshold = 5;
	int tracksPage = 1;
	int nextTracksPage = 1;
	int tracksOffset = 0;
	boolean tracksHasMore = true;
	int selectedIndex = 0;
	private int themeColor = ThemeColors.accentColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scrollpane_curator_selected);

		// The extras must include artist_name; a null name fails at toUpperCase below.
		Bundle b = getIntent().getExtras();
		artistId = b.getString("artist_id");
		artistName = b.getString("artist_name");

		// The progress bar is built on the application context and added inside the loadingbar
		// container.
		loadingBarContainer = (FrameLayout) findViewById(R.id.loadingbar);
		loadingBarContainer.addView (new ProgL (this
				.getApplicationContext()).setTint(ThemeColors.accentColor));

		pivot = (WPPivotControl) findViewById ( R.id.mPivot );
		pivot.setHeader ( 0 , getString(R.string.albums) )
				.setHeader( 1 , getString(R.string.tracks) );

		background = (RelativeLayout) findViewById(R.id.background);
		super.initTopBar();

		smallHeader = (TextView) findViewById(R.id.TextView_small_header);
		smallHeader.setTypeface(FontManager.boldTypeface);
		smallHeader.setText(artistName.toUpperCase());

		albumList = (ListView) findViewById(R.id.ListView_listviewalbums);
		albumList.setSelector(R.drawable.nothumb);
		albumList.setDividerHeight(0);

		trackList = (ListView) findViewById(R.id.ListView_listviewtracks);
		trackList.setSelector(R.drawable.nothumb);
		trackList.setDividerHeight(0);
		
		if(Build.VERSION.SDK_INT >= 14) {
			albumList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			albumList.setFriction(0.0025f);
			
			trackList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			trackList.setFriction(0.0025f);
		}

		if (prefs.getBoolean("otherdata_check", true)) {
			new ArtistProfileTask(this).execute();
		}

		tracksAdapter = new ArtistAdapter(this);
		trackList.setAdapter(tracksAdapter);
		// Tracks start loading before albums; both start from page 1.
		new ArtistTracksPageTask(this).execute(tracksPage);

		trackList.setOnScrollListener(new ArtistTracksScrollListener (this));

		trackList.setOnItemClickListener(new ArtistTrackClickListener (this));
		albumsAdapter = new AlbumListAdapter2(this, albumList);
		albumList.setAdapter(albumsAdapter);
		new ArtistAlbumsPageTask(this).execute(albumsPage);

		albumList.setOnScrollListener(new ArtistAlbumsScrollListener (this));
	}

	// Queues the track shown in titleView as an mp3 download; descriptionView supplies the description.
	static void downloadTrack(FMA_ArtistSelected activity, View titleView, View descriptionView) {
		// DownloadManager exists only from API 9, so on older devices this method does nothing.
		if (Build.VERSION.SDK_INT >= 9) {
			// "download" is the value of Context.DOWNLOAD_SERVICE.
			DownloadManager downloadManager = (DownloadManager) activity.getSystemService("download");
			// Any failure, such as a non-String tag, a bad URL or a rejected enqueue, queues no
			// download and shows a short message.
			try {
				// The title view's tag must hold the key passed to getTrackDownloadUrl.
				Uri uri = Uri.parse(activity.listState.getTrackDownloadUrl((String) titleView.getTag()));
				DownloadManager.Request request = new DownloadManager.Request(uri);
				// The request's title and description are the texts the two views show at the
				// moment.
				request.setTitle(((TextView) titleView).getText());
				request.setMimeType("audio/mpeg");
				request.setDescription(((TextView) descriptionView).getText());
				// Roaming is refused for every download.
				request.setAllowedOverRoaming(false);
				if (Build.VERSION.SDK_INT >= 11) {
					request.allowScanningByMediaScanner();
				}
				// The file is named after the title text, so a track titled Intro is saved as
				// Intro.mp3 in the public Downloads folder.
				request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
						((TextView) titleView).getText() + ".mp3");
				// download_wifi defaults to true and limits the download to Wi-Fi; when it is off,
				// no network type is set.
				if (activity.prefs.getBoolean("download_wifi", true)) {
					request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
				}
				long downloadId = downloadManager.enqueue(request);
				MusicInfoUtils.registerDownload(activity.getApplicationContext(), downloadId);
			} catch (Exception e) {
				// This runs on ArtistTrackDownloadTask's worker thread, so the toast is posted to
				// the UI thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity.getApplicationContext(), R.string.download_failed,
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The intent is built on the application context, and the service is started before the
		// bind because flags 0 do not create it.
		Intent playbackIntent = new Intent(this.getApplicationContext(),
				PlaybackService.class);
		playbackConnection = new PlayerServiceConnection2(this);
		startService(playbackIntent);
		bindService(playbackIntent, playbackConnection, 0);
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
		try {
			unbindService(playbackConnection);
		} catch (Exception e) {
		}
		
	}

	@Override
	public void onDestroy() {
		albumList.setAdapter(null);
		trackList.setAdapter(null);
		if (tracksAdapter != null) {
			tracksAdapter.clear();
		}

		if (albumsAdapter != null) {
			albumsAdapter.release();
		}

		tracksAdapter = null;
		albumsAdapter = null;
		// The reference is cleared here; onPause has already unbound this connection.
		playbackConnection = null;

		MusicInfoUtils.recycleView(background);
		super.onDestroy();
	}

}
