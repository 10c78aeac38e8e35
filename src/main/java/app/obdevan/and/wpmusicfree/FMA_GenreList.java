/*
 * Shows genres in a two-column grid that is filled page by page. onCreate attaches a
 * GenreListAdapter and a GenreListScrollListener, then starts a GenreListLoader for page 1; each
 * is handed this activity, so its package-private paging fields and loadingBar are reachable from
 * them. onResume starts and binds the playback service through a PlayerServiceConnection2 and
 * reapplies the fullscreen and accent-colour settings. onPause unbinds and cancels
 * hideStatusTimer, and onDestroy clears and detaches the adapter, then recycles the root view.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;

public class FMA_GenreList extends MediaActivity {

	private GridView genreGrid;
	final private int pageSize = 30;
	final FreeMusicArchiveApi urlBuilder = new FreeMusicArchiveApi();
	GenreListAdapter gridAdapter;
	boolean loading = false;
	private final boolean hasMore = false;
	private final boolean loadFailed = false;
	private final int preloadCount = 5;
	int pageNumber = 1;
	int startPage = 1;
	int offset = 0;
	boolean showThumbnails = true;
	FrameLayout loadingBar;
	/**
	 * Holds the accent colour last applied to the volume text, so onResume repaints it only after
	 * ThemeColors.accentColor has changed.
	 */
	private int themeColor = ThemeColors.accentColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.artistgallerybase);
		super.initTopBar();
		genreGrid = (GridView) findViewById(R.id.ListView01);
		// API 14 covers both setOverScrollMode (API 9) and setFriction (API 11). Older devices
		// keep the default scrolling.
		if (Build.VERSION.SDK_INT >= 14) {
			genreGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
			genreGrid.setFriction(0.0025f);
		}
		loadingBar = (FrameLayout) findViewById(R.id.loadingbar);
		loadingBar.addView(new ProgL(getApplicationContext()));
		super.initControlsAndAds();
		gridAdapter = new GenreListAdapter(this, genreGrid);
		genreGrid.setAdapter(gridAdapter);
		genreGrid.setSelector(R.drawable.nothumb);
		genreGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		genreGrid.setGravity(Gravity.CENTER);
		genreGrid.setVerticalSpacing(4);
		genreGrid.setHorizontalSpacing(4);
		genreGrid.setNumColumns(2);
		genreGrid.setOnScrollListener(new GenreListScrollListener(this));
		// The first page loads only after the adapter, layout settings and scroll listener are in
		// place.
		new GenreListLoader(this).execute(Integer.valueOf(pageNumber));
	}

	@Override
	public void onResume() {
		super.onResume();
		Intent playbackIntent = new Intent(this, PlaybackService.class);
		playbackConnection = new PlayerServiceConnection2(this);
		// bindService is called with flags 0 and does not create the service, which is why
		// startService comes first.
		this.startService(playbackIntent);
		this.bindService(playbackIntent, playbackConnection, 0);
		if (prefs.getBoolean("fullscreen_check", true)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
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
			// unbindService throws if this connection is not bound; the exception is ignored so
			// pausing continues.
			this.unbindService(playbackConnection);
		} catch (Exception e) {
		}
		hideStatusTimer.cancel();

	}

	@Override
	public void onDestroy() {
		// The adapter is cleared before it is detached from the grid. The null check skips clear
		// if the field was never set.
		if (gridAdapter != null)
			gridAdapter.clear();
		genreGrid.setAdapter(null);
		gridAdapter = null;
		MusicInfoUtils.recycleView(findViewById(R.id.ghjt));
		super.onDestroy();
	}

}
