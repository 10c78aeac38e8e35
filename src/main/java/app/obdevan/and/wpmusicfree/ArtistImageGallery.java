/*
 * Shows a three-column grid of artist images so the user can choose a background image. onCreate
 * reads the "artist" extra, sets up the grid with a fade-in layout animation, and starts
 * ArtistCorrectionTask. showImages replaces the grid adapter with one built from the given image
 * array, releasing the old adapter's URLs first. The playback service is bound on resume and
 * unbound on pause. The AsyncImageLoader cache is cleared on pause and the loader released on
 * destroy.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.widget.GridView;
import android.widget.TextView;

public class ArtistImageGallery extends MediaActivity {
    private GridView grid;
    AsyncImageLoader backgroundAdapter;
    ProgL progressBar;
    String artistName;
    ArtistImage[] images;
    private ArtistImageAdapter galleryAdapter;
    LastFmImageFetcher imageList = new LastFmImageFetcher();
    private int textColor = ThemeColors.accentColor;
    private TextView smallHeader, largeHeader;
    int imageSize;
    private ArtistCorrectionTask loadTask;
    final ImageShownListener imageShownListener = new ImageShownListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.artistgallerybase);
        // The settings button is hidden on this screen.
        this.findViewById(R.id.settingsbutton).setVisibility(View.GONE);
        Bundle b = getIntent().getExtras();
        // The "artist" extra must be present, because artistName is lowercased into the header
        // below.
        artistName = b.getString("artist");
        super.initTopBar();
        grid = (GridView) findViewById(R.id.ListView01);
        grid.setNumColumns(3);
        // Tiles are 100 dp, so at density 1.5 a tile is 150 px; the 2 dp gap below becomes 3 px.
        imageSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 100, this.getResources()
                        .getDisplayMetrics());

        backgroundAdapter = new AsyncImageLoader(this);
        Animation panelA = AnimationUtils.loadAnimation(this,
                android.R.anim.fade_in);
        panelA.setDuration(200);
        progressBar = (ProgL) findViewById(R.id.loadingbar1);
        progressBar.setTint(ThemeColors.accentColor);
        // Each row and each column starts 30% of the 200 ms fade later, that is 60 ms.
        GridLayoutAnimationController panelC = new GridLayoutAnimationController(
                panelA,
                0.3f,
                0.3f);
        grid.setLayoutAnimation(panelC);
        int gap = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, this.getResources()
                        .getDisplayMetrics());
        grid.setVerticalSpacing(gap);
        grid.setHorizontalSpacing(gap);
        grid.setFadingEdgeLength(0);
        grid.setSelector(R.drawable.nothumb);
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            grid.setOverScrollMode(View.OVER_SCROLL_NEVER);
            grid.setFriction(0.0025f);
        }
        grid.setOnItemClickListener(new ArtistGalleryItemClickListener(this));
        smallHeader = (TextView) this.findViewById(R.id.TextView_small_header);
        smallHeader.setTypeface(FontManager.boldTypeface);
        smallHeader
                .setText(getString(R.string.change_bck_image).toUpperCase());
        largeHeader = (TextView) this.findViewById(R.id.TextView_large_header);
        largeHeader.setTypeface(FontManager.regularTypeface);
        largeHeader.setText(artistName.toLowerCase());
        super.initControlsAndAds();

        loadTask = new ArtistCorrectionTask(this);
        if (android.os.Build.VERSION.SDK_INT >= 11) {        	
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            loadTask.execute();
        }

    }




    /**
     * Must run on the UI thread because it changes the GridView's adapter. Each call discards the
     * previous adapter after releasing its URLs.
     */
    public final void showImages(ArtistImage[] images) {
        if(galleryAdapter!=null){
            galleryAdapter.releaseUrls();
            galleryAdapter = null;
        }
        galleryAdapter = new ArtistImageAdapter(this, images);
        grid.setAdapter(galleryAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent i = new Intent(this, PlaybackService.class);
        // A new connection is made on each resume, because onPause unbinds the previous one.
        this.playbackConnection = new ArtistServiceConnection2(this);
        startService(i);
        bindService(i, playbackConnection, 0);
        // The fullscreen preference defaults to true, and each branch clears the window flag
        // opposite to the one it sets.
        if (prefs.getBoolean("fullscreen_check", true)) {
            this.findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            this.findViewById(R.id.LinearLayout02).setVisibility(View.GONE);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (textColor != ThemeColors.accentColor) {
            textColor = ThemeColors.accentColor;
            this.volumeText.setTextColor(textColor);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        try {
        // Unbinding a connection that is not bound throws, and that exception is discarded.
        this.unbindService(this.playbackConnection);
        } catch (Exception e) {}
        if (this.backgroundAdapter != null) {
            // Only the cache is cleared here; the loader itself is released in onDestroy.
            this.backgroundAdapter.clearCache();
        }
    }

    @Override
    public void onDestroy() {
        // The task is cancelled first, because a cancelled AsyncTask does not run onPostExecute.
        // The image loader is then released and the adapter's URLs freed before the views are
        // recycled.
        if(this.loadTask!=null){
            loadTask.cancel(true);
        }
        loadTask = null;
        if(this.backgroundAdapter!=null){
        this.backgroundAdapter.release();
        }
        grid.setAdapter(null);
        if (this.galleryAdapter != null) {
            this.galleryAdapter.releaseUrls();
            this.galleryAdapter = null;
        }
        MusicInfoUtils.recycleView(this
                .findViewById(android.R.id.content));
        super.onDestroy();
    }

}
