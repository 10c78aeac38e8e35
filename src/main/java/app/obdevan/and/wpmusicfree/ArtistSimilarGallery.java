/*
 * Shows artists similar to the "artist" intent extra in a two-column grid that fades its cells in
 * one after another. onCreate sets up the grid, headers and a PlainImageLoader sized to one cell,
 * then starts SimilarArtistsTask2 with this activity on the thread pool. Resume and pause bind and
 * unbind PlaybackService as the other screens do, and onDestroy cancels the task, destroys the
 * loader and detaches the grid adapter.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Collection;

public class ArtistSimilarGallery extends MediaActivity {
	GridView galleryGrid;

	 String artistName;
	
	PlainImageLoader plainLoader;

	ProgL loadingBar;
	 SimilarGalleryAdapter galleryAdapter;
	private int itemWidth;



	private Collection<?> pendingItems;
	private SimilarArtistsTask2 similarTask;
	private TextView largeHeader;
	private TextView smallHeader;
	/**
	 * Eleven slots, the same size as the artist screen's similar-artists array.
	 */
	String[] cache = new String[11];
	boolean firstLoad = true;
	private int textColor= ThemeColors.accentColor;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.artistssimilarbase );
		artistName = getIntent().getExtras().getString("artist");

		super.initTopBar();
		galleryGrid = (GridView) findViewById(R.id.ListView01);
		// Two columns, stretched below to share the grid's width equally.
		galleryGrid.setNumColumns(2);

		loadingBar = (ProgL)findViewById(R.id.loadingbar1);
		loadingBar.setTint(ThemeColors.accentColor);
		
		// 150 dp in pixels, e.g. 300 px at density 2.0, passed to the image loader as its target
		// size.
		itemWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
		plainLoader = new PlainImageLoader(this, itemWidth );
		
		Animation animation = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in);
		animation.setDuration(200);
		// Each cell's fade starts 0.3 of the 200 ms duration after its neighbour in the previous
		// column and again per row, so the cell at column 1, row 1 starts 120 ms in.
		GridLayoutAnimationController controller = new GridLayoutAnimationController(
				animation, 0.3f, 0.3f);
		int spacing = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		galleryGrid.setLayoutAnimation(controller);
		galleryGrid.setVerticalSpacing(spacing);
		galleryGrid.setHorizontalSpacing(spacing);
		galleryGrid.	setFadingEdgeLength(0);
		galleryGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		galleryGrid.setGravity(Gravity.CENTER);
		galleryGrid.setSelector(R.drawable.nothumb);
		if (Build.VERSION.SDK_INT >= 14) {
			galleryGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
			galleryGrid.setFriction(0.0025f);
		}
            // Item taps on the grid go to SimilarGalleryItemClickListener.
            galleryGrid.setOnItemClickListener(new SimilarGalleryItemClickListener(this));

		smallHeader= (TextView)findViewById( R.id.TextView_small_header );
		smallHeader.setTypeface(FontManager.boldTypeface);
		smallHeader.setText(artistName.toUpperCase(  ));
		largeHeader = (TextView)findViewById( R.id.TextView_large_header );
		largeHeader.setTypeface(FontManager.regularTypeface);
		largeHeader.setText(getString(R.string.similar_artists).toLowerCase(  ));

		super.initControlsAndAds();
        similarTask = new SimilarArtistsTask2(this);
        // On API 11 and up this uses the thread pool so the task does not queue behind other tasks
        // started with execute().
        if(Build.VERSION.SDK_INT>=11)
            similarTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            similarTask.execute();

	}

	@Override
	public void onResume() {
		super.onResume();
		Intent serviceIntent = new Intent(this, PlaybackService.class);
		// A new connection is made on each resume, so the one unbound in onPause is always the
		// most recent.
		playbackConnection = new GalleryServiceConnection(this);
		startService(serviceIntent);
		bindService(serviceIntent, playbackConnection, 0);

		if (prefs.getBoolean("fullscreen_check", true)) {
			findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			findViewById(R.id.LinearLayout02).setVisibility(View.GONE);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(
					(WindowManager.LayoutParams.FLAG_FULLSCREEN));
		}
		if(textColor!= ThemeColors.accentColor){
			textColor= ThemeColors.accentColor;
			volumeText.setTextColor(textColor);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		try {
			// Throws if the connection was never bound; that case is ignored.
			unbindService(playbackConnection);
		} catch (Exception e) {
			// service connection was not started
		}

		if (plainLoader != null)
			plainLoader.clearMemory();
	}

	@Override
	public void onDestroy() {
		if (similarTask != null)
			similarTask.cancel(true);
		// Fields are nulled after cleanup so later calls see null instead of a cancelled task or
		// destroyed loader.
		similarTask = null;

		if(plainLoader!=null)
			plainLoader.destroy();
		plainLoader = null;

		galleryGrid.setAdapter(null);

		// pendingItems may still be null here, hence the check before clearing.
		if (pendingItems != null)
			pendingItems.clear();
		pendingItems = null;



		MusicInfoUtils.recycleView(findViewById(android.R.id.content));
		super.onDestroy();
	}

}
