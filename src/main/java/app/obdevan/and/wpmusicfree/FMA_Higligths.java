/*
 * Builds a three-page pivot screen under the upper-cased free_music_archive header: a featured
 * grid, an artist grid and a genre list. The featured grid is loaded by a single FeaturedLoadTask
 * and has no scroll listener. Artists page through PrimaryPageLoadTask with ScrollPagingListener,
 * and genres page through SecondaryPageLoadTask with SecondScrollPagingListener; all of these
 * helpers are handed this activity and its package-private flags and counters. BackgroundImageTask
 * also starts in onCreate. Pausing unbinds playback and stops image work in the two grid adapters,
 * and destroying releases all three adapters.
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
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

public class FMA_Higligths extends MediaActivity {

	private GridView curatorGrid;
	private GridView artistGrid;
	private ListView genreList;
	FeaturedTileAdapter curatorAdapter;
	SimilarArtistsAdapter2 artistAdapter;
	GenreListAdapter genreAdapter;
	private WPPivotControl pivot;
	FrameLayout loadingBar;
	private final String featuredUrl = "http://files.example/zplayer/fmafeatured.xml";
	final private int pageSize = 30;
	final FreeMusicArchiveApi urlBuilder = new FreeMusicArchiveApi();
	/**
	 * One loaded flag per pivot page (featured, artists, genres).
	 */
	boolean featuredLoaded = false;
	boolean artistsLoaded = false;
	boolean genresLoaded = false;
	private final int preloadCount = 5;
	int curatorPage = 1;
	int artistPage = 1;
	int artistOffset = 0;
	boolean curatorsHasMore = true;
	int genrePage = 1;
	int genreStartPage = 1;
	int genreOffset = 0;
	boolean genresHasMore = true;
	private int themeColor = ThemeColors.accentColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freemusic_panorama);
		TextView header = (TextView) findViewById(R.id.TextView_small_header);
		header.setText(getString(R.string.free_music_archive).toUpperCase());
		header.setTypeface(FontManager.boldTypeface);
		super.initTopBar();
		curatorGrid = (GridView) findViewById(R.id.ListView_curators);
		// Fading edges are turned off on all three lists. From API 14 they also lose overscroll
		// and get the same lower fling friction.
		curatorGrid.setFadingEdgeLength(0);
		artistGrid = (GridView) findViewById(R.id.ListView_artists);
		artistGrid.setFadingEdgeLength(0);
		genreList = (ListView) findViewById(R.id.ListView_genres);
		genreList.setFadingEdgeLength(0);
		if (Build.VERSION.SDK_INT >= 14) {
			curatorGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
			artistGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
			genreList.setOverScrollMode(View.OVER_SCROLL_NEVER);
			artistGrid.setFriction(0.0025f);
			curatorGrid.setFriction(0.0025f);
			genreList.setFriction(0.0025f);

		}
		pivot = (WPPivotControl) findViewById(R.id.horizontal_mainpanel);
		// The header order (featured, artists, genres) matches the order of the three lists set up
		// below.
		pivot.setHeader(0, getString(R.string.featured))
				.setHeader(1, getString(R.string.artists))
				.setHeader(2, getString(R.string.genres));
		new BackgroundImageTask(this).execute();
		loadingBar = (FrameLayout) findViewById(R.id.loadingbar);
		loadingBar.addView(new ProgL(getApplicationContext()));
		super.initControlsAndAds();
		curatorAdapter = new FeaturedTileAdapter(this, curatorGrid);
		curatorGrid.setAdapter(curatorAdapter);
		curatorGrid.setSelector(R.drawable.nothumb);
		curatorGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		curatorGrid.setGravity(Gravity.CENTER);
		curatorGrid.setVerticalSpacing(4);
		// Featured tiles use 8 px of horizontal spacing, against 4 px in the artist grid. Only the
		// featured grid stretches its column width.
		curatorGrid.setHorizontalSpacing(8);
		curatorGrid.setNumColumns(2);
		new FeaturedLoadTask(this).execute();
		artistAdapter = new SimilarArtistsAdapter2(this, artistGrid);
		artistGrid.setAdapter(artistAdapter);
		artistGrid.setSelector(R.drawable.nothumb);
		artistGrid.setGravity(Gravity.CENTER);
		artistGrid.setVerticalSpacing(4);
		artistGrid.setHorizontalSpacing(4);
		artistGrid.setNumColumns(2);
		artistGrid.setOnScrollListener(new ScrollPagingListener(this));
		// The artist and genre lists each request their first page here, starting from artistPage
		// and genreStartPage, both of which are 1.
		new PrimaryPageLoadTask(this).execute(artistPage);
		genreAdapter = new GenreListAdapter(this, genreList);
		genreList.setAdapter(genreAdapter);
		// The genre list is a plain ListView without dividers, unlike the two grids.
		genreList.setDividerHeight(0);
		genreList.setSelector(R.drawable.nothumb);
		genreList.setOnScrollListener(new SecondScrollPagingListener(this));
		new SecondaryPageLoadTask(this).execute(genreStartPage);
	}

	@Override
	public void onResume() {
		super.onResume();
		Intent playbackIntent = new Intent(this, PlaybackService.class);
		playbackConnection = new PlayerServiceConnection2(this);
		this.startService(playbackIntent);
		this.bindService(playbackIntent, playbackConnection, 0);
		// LinearLayout02 is made visible in both branches; only the window flags follow the
		// fullscreen preference.
		if (prefs.getBoolean("fullscreen_check", true)) {
			findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);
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
		// unbindService throws if this connection is not bound, and that exception is ignored.
		try {
			this.unbindService(playbackConnection);
		} catch (Exception e) {
		}
		// On pause, image work stops in the artist and featured grid adapters; the genre adapter
		// is left as it is.
		if (artistAdapter != null)
			artistAdapter.stopImageLoading();
		if (curatorAdapter != null)
			curatorAdapter.pauseImages();
		hideStatusTimer.cancel();

	}

	@Override
	public void onDestroy() {
		// Each adapter is released behind a null check before curatorGrid and artistGrid drop
		// their adapters.
		if (curatorAdapter != null)
			curatorAdapter.reset();
		if (artistAdapter != null)
			artistAdapter.clear();
		if (genreAdapter != null)
			genreAdapter.clear();
		curatorGrid.setAdapter(null);
		artistGrid.setAdapter(null);
		curatorAdapter = null;
		MusicInfoUtils.recycleView(findViewById(R.id.ghjt));
		super.onDestroy();
	}

}
