/*
 * Shows an album's tracks and cover, using the album id, title, artist and image taken from the
 * launching intent's extras. onCreate sets up both lists and starts AlbumCoverTask when other data
 * is allowed. It then attaches AlbumTracksAdapter and loads page 1 with AlbumPageLoader, while
 * AlbumScrollListener receives this activity. Each resume binds PlaybackService and reapplies the
 * fullscreen and accent settings. Pause and destroy release the image loader, the adapter and the
 * binding.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

public class FMA_AlbumSelected extends MediaActivity {
	private ListView trackList;
	String albumId;
	private TextView smallHeader;
	String albumTitle;
	AlbumTracksAdapter albumAdapter;
	private WPPivotControl pivot;
	String artistName;
	RelativeLayout background;
	FrameLayout loadingBarContainer;
	String albumImg;
	PlainImageLoader imageLoader;
	private ListView albumList;
	private final int pageSize = 30;
	final FreeMusicArchiveApi listState = new FreeMusicArchiveApi();
	boolean isLoading = false;
	private final int prefetchThreshold = 5;
	int page = 1;
	int unusedPage = 1;
	int selectedIndex = 0;
	boolean hasMore = true;
	private int themeColor = ThemeColors.accentColor;

	View.OnClickListener clickListener = new AlbumDownloadClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.scrollpane_curator_selected);

		// The intent must carry extras that include album_title; a missing bundle or title fails
		// in the lines below.
		Bundle b = getIntent().getExtras();

		albumId = b.getString("album_id");
		albumTitle = b.getString("album_title");
		artistName = b.getString("artist_name");
		albumImg = b.getString("albumimg");

		background = (RelativeLayout) findViewById(R.id.background);
		super.initTopBar();

		albumList = (ListView)findViewById(R.id.ListView_listviewalbums);
		albumList.setFadingEdgeLength(0);
		albumList.setDividerHeight(0);
		albumList.setSelector(R.drawable.nothumb);

		trackList = (ListView)findViewById(R.id.ListView_listviewtracks);
		trackList.setSelector(R.drawable.nothumb);
		
		if(Build.VERSION.SDK_INT >= 14) {
			albumList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			albumList.setFriction(0.0025f);
			
			trackList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			trackList.setFriction(0.0025f);
		}

		// Cover size is 120dp in pixels, for example 240 at a density of 2.0.
		int dim = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,
				getResources().getDisplayMetrics());
		imageLoader = new PlainImageLoader(this, dim);

		// otherdata_check defaults to true; when it is off, no cover is fetched.
		if (prefs.getBoolean("otherdata_check", true)) {
			new AlbumCoverTask(this).execute();
		}

		smallHeader = (TextView)findViewById(R.id.TextView_small_header);
		smallHeader.setTypeface(FontManager.boldTypeface);
		smallHeader.setText(albumTitle.toUpperCase());

		loadingBarContainer = (FrameLayout)findViewById(R.id.loadingbar);
		loadingBarContainer.addView(new ProgL(this
				.getApplicationContext()).setTint(ThemeColors.accentColor));

		pivot = (WPPivotControl)findViewById(R.id.mPivot);
		pivot.setHeader(0, getString(R.string.tracks))
				.setHeader(1, "");
		pivot.currentList();
		
		albumAdapter = new AlbumTracksAdapter(this);
		albumList.setAdapter(albumAdapter);
		// The first load uses page, which starts at 1.
		new AlbumPageLoader(this).execute(page);
		
		albumList.setOnScrollListener(new AlbumScrollListener (this));

		super.initControlsAndAds();
		
	}

	@Override
	public void onResume() {
		super.onResume();

		Intent playbackIntent = new Intent(this, PlaybackService.class);
		playbackConnection = new AlbumServiceConnection2(this);
		// The service is started first so that the bind, which uses flags 0, has a running service
		// to attach to.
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
		if (imageLoader != null)
			imageLoader.clearMemory();
		try {
			unbindService(playbackConnection);
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		albumList.setAdapter(null);
		if (albumAdapter != null) {
			albumAdapter.release();
		}
		albumAdapter = null;
		if (imageLoader != null) {
			imageLoader.destroy();
			imageLoader = null;
		}
		MusicInfoUtils.recycleView(background);
		super.onDestroy();
	}
}
