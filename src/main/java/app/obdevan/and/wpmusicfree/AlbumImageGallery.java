/*
 * Lets the user choose an image for one album from a single-column grid of large tiles. onCreate
 * reads the album and artist extras, sets up the grid and headers, and starts three lookup tasks
 * in parallel. showNoImagesIfDone closes the screen with a notice only after all three loadFlags
 * entries are true and no adapter has been stored in worker. The playback service is bound on
 * resume and unbound on pause, and the image cache is emptied on pause. onDestroy cancels the
 * tasks, shuts down the loader and clears the adapter.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

public class AlbumImageGallery extends MediaActivity {
    GridView grid;
    ImageLoader imageLoader;
    LruCache<String, Bitmap> stateHolder;
    ProgL progressBar;
    String albumName, artistName;
    int imageSize;
    AlbumImageAdapter worker;
    private AlbumImageTask firstTask;
    private AlbumGracenoteTask secondTask;
    private AlbumArtFetchTask thirdTask;
    private TextView smallHeader, largeHeader;
    private int textColor = ThemeColors.accentColor;
    /**
     * One completion flag per lookup task; showNoImagesIfDone needs all three to be true before it
     * decides.
     */
    final boolean[] loadFlags = new boolean[3];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.artistgallerybase);
        Bundle extras = getIntent().getExtras();
        // Converts 243 dp to pixels, so at density 2.0 a tile is 486 px and the vertical spacing
        // is 486 / 24 = 20 px.
        imageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 243,
                this.getResources().getDisplayMetrics());
        // The "album" extra must be present, because albumName is lowercased into the header
        // below.
        albumName = extras.getString("album");
        artistName = extras.getString("artist");
        super.initTopBar();
        grid = (GridView) findViewById(R.id.ListView01);

        progressBar = (ProgL) findViewById(R.id.loadingbar1);
        progressBar.setTint(ThemeColors.accentColor);
        imageLoader = new ImageLoader(this, this.getApplicationContext());
        grid.setVerticalSpacing(imageSize / 24);
        grid.setNumColumns(1);
        grid.setHorizontalSpacing(0);
        grid.setFadingEdgeLength(0);
        grid.setGravity(Gravity.CENTER);
        grid.setSelector(R.drawable.nothumb);
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            grid.setOverScrollMode(View.OVER_SCROLL_NEVER);
            grid.setFriction(0.0025f);
        }
        grid.setOnItemClickListener(new AlbumImageClickListener(this));
        smallHeader = (TextView) this.findViewById(R.id.TextView_small_header);
        smallHeader.setTypeface(FontManager.boldTypeface);
        smallHeader
                .setText(getString(R.string.change_alb_image).toUpperCase());
        largeHeader = (TextView) this.findViewById(R.id.TextView_large_header);
        largeHeader.setTypeface(FontManager.regularTypeface);
        largeHeader.setText(albumName.toLowerCase());
        super.initControlsAndAds();

        firstTask = new AlbumImageTask(this, (byte) 0);
        secondTask = new AlbumGracenoteTask(this);
        thirdTask = new AlbumArtFetchTask(this, (byte) 0);

        // On API 11 and later, the thread-pool executor lets the three tasks run at the same time
        // instead of one after another on the default serial executor.
        if (android.os.Build.VERSION.SDK_INT >= 11) {        	
            firstTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            firstTask.execute();
        }
        if (android.os.Build.VERSION.SDK_INT >= 11) {        	
            secondTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            secondTask.execute();
        }
        if (android.os.Build.VERSION.SDK_INT >= 11) {        	
            thirdTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            thirdTask.execute();
        }
    }

    // Closes the gallery with a notice once the lookups are done and no image adapter was set.
    final void showNoImagesIfDone() {
        if (loadFlags[0] && loadFlags[1] && loadFlags[2]) {
            // Any lookup that produced an adapter keeps the screen open, even when the other
            // lookups found nothing.
            if (worker == null) {
                WPToast.makeText(
                        getApplicationContext(),
                        R.string.no_album_images_found, Toast.LENGTH_SHORT)
                        .show();
                finish();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        Intent i = new Intent(this, PlaybackService.class);
        // A new connection is made on every resume, because onPause unbinds the previous one.
        this.playbackConnection = new AlbumGalleryServiceConnection(this);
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
        // An unbind of a connection that was never bound throws, and that exception is discarded.
        this.unbindService(this.playbackConnection);
        } catch (Exception e) {
            
        }
        if (this.imageLoader != null) {
            // The loader's bitmap cache is emptied whenever the screen leaves the foreground.
            imageLoader.gallery.stateHolder.evictAll();
        }

    }

    @Override
    public void onDestroy() {
        // cancel(true) interrupts a running task, and a cancelled AsyncTask does not run
        // onPostExecute. Each field is then nulled so no reference outlives the activity.
        if (firstTask != null) {
            firstTask.cancel(true);
        }
        firstTask = null;
        if (secondTask != null) {
            secondTask.cancel(true);
        }
        secondTask = null;
        if (thirdTask != null) {
            thirdTask.cancel(true);
        }
        thirdTask = null;
        if (this.imageLoader != null) {
            imageLoader.shutdown();
        }
        imageLoader = null;
        // The adapter is detached and cleared before the view tree is recycled.
        grid.setAdapter(null);
        if (worker != null) {
            worker.clear();
            worker = null;
        }
        MusicInfoUtils.recycleView(findViewById(android.R.id.content));
        super.onDestroy();
    }

}
