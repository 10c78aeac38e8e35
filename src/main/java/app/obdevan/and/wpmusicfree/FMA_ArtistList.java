/*
 * Shows artists in a two-column grid that fills page by page. ArtistsPageTask loads page 1 at
 * startup, and ArtistsScrollListener, given this activity, drives later loads into
 * SimilarArtistsAdapter2. Resume binds PlaybackService and applies the fullscreen preference and
 * the accent colour. Pause unbinds and stops image loading, and destroy clears the adapter and
 * recycles the views.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.GridView;

public class FMA_ArtistList extends MediaActivity {
	ProgL loadingBar;
	SimilarArtistsAdapter2 artistAdapter;
	private int themeColor = ThemeColors.accentColor;
	private final int pageSize = 30;
	final FreeMusicArchiveApi listState = new FreeMusicArchiveApi();
	private final int prefetchThreshold = 5;
	int page = 1;
	int nextPage = 1;
	int offset = 0;
	boolean hasMore = true;
	private GridView gridView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.artistgallerybase);
		super.initTopBar();
		gridView = (GridView) findViewById(R.id.ListView01);

		if(Build.VERSION.SDK_INT >= 14) {
			gridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
			gridView.setFriction(0.0025f);
		}
		loadingBar = (ProgL) findViewById(R.id.loadingbar1);
		super.initControlsAndAds();

		artistAdapter = new SimilarArtistsAdapter2(this, gridView);
		gridView.setAdapter(artistAdapter);
		gridView.setSelector(R.drawable.nothumb);
		// Columns stretch to share the width; the spacing values are in pixels.
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setGravity(Gravity.CENTER);
		gridView.setVerticalSpacing(4);
		gridView.setHorizontalSpacing(4);
		gridView.setNumColumns(2);
		gridView.setOnScrollListener(new ArtistsScrollListener(this));

		// The first load uses page, which starts at 1.
		new ArtistsPageTask(this).execute(page);
	}

	@Override
	public void onResume() {
		super.onResume();

		Intent playbackIntent = new Intent(this, PlaybackService.class);
		playbackConnection = new PlayerServiceConnection2(this);
		// The service is started before the bind because the bind uses flags 0 and would not
		// create it.
		startService(playbackIntent);
		bindService(playbackIntent, playbackConnection, 0);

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
			unbindService(playbackConnection);
		} catch (Exception e) {
		}

		if (artistAdapter != null) {
			artistAdapter.stopImageLoading();
		}
		// hideStatusTimer is cancelled on each pause along with the adapter release.
		hideStatusTimer.cancel();
	}

	@Override
	public void onDestroy() {
		if (artistAdapter != null)
			artistAdapter.clear();
		gridView.setAdapter(null);
		artistAdapter = null;
		MusicInfoUtils.recycleView(findViewById(R.id.ghjt));
		super.onDestroy();
	}
}
