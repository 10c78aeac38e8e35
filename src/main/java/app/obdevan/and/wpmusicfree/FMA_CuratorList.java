/*
 * Shows curators in a two-column grid that is filled page by page. onCreate gives the grid a
 * CuratorGridAdapter and a CuratorListScrollListener, then starts a CuratorListPageTask for page
 * 1; each of these is handed this activity, so its package-private fields (loading, pageNumber,
 * gridAdapter, loadingBar) are reachable from them. onResume starts and binds the playback service
 * and reapplies the fullscreen preference and the accent colour. onPause unbinds and releases the
 * adapter, and onDestroy clears and detaches the adapter before recycling the root view.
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

public class FMA_CuratorList extends MediaActivity {

	private GridView curatorGrid;
	final private int pageSize = 30;
	final FreeMusicArchiveApi urlBuilder = new FreeMusicArchiveApi();
	CuratorGridAdapter gridAdapter;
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
	 * Holds the accent colour last applied to the volume text. onResume compares it with
	 * ThemeColors.accentColor and repaints only when the theme has changed since then.
	 */
	private int themeColor = ThemeColors.accentColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.artistgallerybase);
		super.initTopBar();
		curatorGrid = (GridView) findViewById(R.id.ListView01);
		// setOverScrollMode needs API 9 and setFriction needs API 11, so a guard at 14 covers both
		// calls; older devices keep the default scroll behaviour.
		if (Build.VERSION.SDK_INT >= 14) {
			curatorGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
			curatorGrid.setFriction(0.0025f);
		}
		loadingBar = (FrameLayout) findViewById(R.id.loadingbar);
		loadingBar.addView(new ProgL(getApplicationContext()));
		super.initControlsAndAds();
		gridAdapter = new CuratorGridAdapter(this, curatorGrid);
		curatorGrid.setAdapter(gridAdapter);
		curatorGrid.setSelector(R.drawable.nothumb);
		curatorGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		curatorGrid.setGravity(Gravity.CENTER);
		curatorGrid.setVerticalSpacing(4);
		curatorGrid.setHorizontalSpacing(4);
		curatorGrid.setNumColumns(2);
		curatorGrid
				.setOnScrollListener(new CuratorListScrollListener(this));
		// The first page is requested only after the adapter and scroll listener are attached.
		new CuratorListPageTask(this).execute(Integer.valueOf(pageNumber));
	}

	@Override
	public void onResume() {
		super.onResume();
		Intent playbackIntent = new Intent(this, PlaybackService.class);
		playbackConnection = new CuratorListServiceConnection(this);
		// The bind below passes flags 0, which does not create the service, so startService must
		// run first for the connection to attach.
		this.startService(playbackIntent);
		this.bindService(playbackIntent, playbackConnection, 0);
		if (prefs.getBoolean("fullscreen_check", true)) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Each branch also clears the opposite flag, so after the preference flips only one of
			// the two window flags stays set.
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
		// unbindService throws when this connection is not bound, for example after a failed bind,
		// so that error is ignored.
		try {
			this.unbindService(playbackConnection);
		} catch (Exception e) {
		}
		if (gridAdapter != null)
			gridAdapter.release();
		hideStatusTimer.cancel();

	}

	@Override
	public void onDestroy() {
		// The adapter is cleared before the grid drops it; the null check skips clear if the field
		// was never set.
		if (gridAdapter != null)
			gridAdapter.clear();
		curatorGrid.setAdapter(null);
		gridAdapter = null;
		MusicInfoUtils.recycleView(findViewById(R.id.ghjt));
		super.onDestroy();
	}

}
