/*
 * A search screen whose layout, pivot, search box, button, result list and header are wired up in
 * onCreate, with input handed to picker listener classes and row taps to MetroAreaClickListener.
 * The same onCreate starts a LocationBitmapTask at once, which fills coordinates with the device's
 * last known "lat,lng". getStaticMapUrl combines a centre string with mapSize to build a square
 * map request. Each onResume starts and binds PlaybackService and applies the fullscreen
 * preference; onPause unbinds it and frees loader memory; onDestroy detaches the list adapter and
 * releases the loader.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

import org.jsoup.select.Elements;

/**
 * Fields are package-private so the listener and task classes, which take this activity in their
 * constructors, can read and write them.
 */
public class SKMetroAreaPicker extends MediaActivity {

	WPPivotControl pivot;
	ListView resultList;
	AutoCompleteTextView searchBox;
	Button searchButton;

	View contentView;
	LinearLayout loadingBar;
	ProgL progressLayout;

	MetroAreaAdapter metroArea;

	SongkickClient mapLoader = new SongkickClient();
	String areaName;
	// "lat,lng" of the last known location, set by LocationBitmapTask.
	String coordinates;
	int selectedIndex = 0;
	String query;

	private ColorPlaceholderLoader loadingDialog;

	/**
	 * Side length in pixels used for both map dimensions, so the map is square.
	 */
	int mapSize;

	Elements results = null;
	private TextView.OnEditorActionListener editorActionListener;
	private LocationBitmapTask geocodeTask;
	private TextView header;

	/**
	 * Remembers the accent colour last applied, so onResume can tell when the theme colour has
	 * changed since.
	 */
	private int textColor = ThemeColors.accentColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.podcastsearch_pivot);

	    findViewById(R.id.settingsbutton).setVisibility(View.GONE);
	    contentView = findViewById(android.R.id.content);
		pivot = (WPPivotControl) findViewById(R.id.mPivot);
		pivot
		.setHeader(0, "")
		.setHeader(1, "");
		pivot.currentList();
		pivot.lock();

		progressLayout = (ProgL) findViewById(R.id.frameLayout1);
		progressLayout.setTint(ThemeColors.accentColor);

		super.initTopBar();

		// Set up the search box and button
		searchBox = (AutoCompleteTextView) findViewById(R.id.search);
		searchBox.setTypeface(FontManager.regularTypeface);
		searchBox.setHint(R.string.search_for_a_city);
		searchBox.setBackgroundColor(Color.parseColor("#aaffffff"));
		searchButton = (Button) findViewById(R.id.searchbut);
		searchButton.setTypeface(FontManager.regularTypeface);
		searchButton.setBackgroundColor(Color.parseColor("#aaffffff"));
		searchButton.setTextColor(ThemeColors.darkBackground);
		searchButton.setOnTouchListener(new PickerTouchListener(this));
		searchButton.setOnClickListener(new PickerSearchClickListener(this));

		// Half the screen height, e.g. a 1920 px tall display gives 960, and so a "960x960" map
		// request.
		mapSize = getResources().getDisplayMetrics().heightPixels / 2;

		loadingDialog = new ColorPlaceholderLoader(this, true);

		loadingBar = (LinearLayout) findViewById(R.id.loadingbar);
		((TextView) findViewById(R.id.loadtext)).setTypeface(FontManager.regularTypeface);
		resultList = ((ListView) findViewById(R.id.lay0));
		resultList.setDividerHeight(0);
		resultList.setFadingEdgeLength(0);
		resultList.setSelector(R.drawable.nothumb);

		// Mode 2 is View.OVER_SCROLL_NEVER; a friction of 0.0025 is well below the platform
		// default, so flings carry much further before stopping.
		if (android.os.Build.VERSION.SDK_INT >= 14) {
			resultList.setOverScrollMode(2);
			resultList.setFriction(0.0025f);
		}

		header = (TextView) findViewById(R.id.TextView_small_header);
		header.setTypeface(FontManager.boldTypeface);
		header.setText(getString(R.string.metro_area_search).toUpperCase());

		// The loading bar stays hidden until something shows it again.
		loadingBar.setVisibility(View.GONE);

		editorActionListener = new PickerEditorActionListener(this);
		searchBox.setOnEditorActionListener(editorActionListener);

		resultList.setOnItemClickListener(new MetroAreaClickListener(this));

		super.initControlsAndAds();

		// From API 11, execute() runs AsyncTasks one at a time on a single thread, so the thread
		// pool keeps this lookup from queuing behind other tasks.
		geocodeTask = new LocationBitmapTask(this);
	    if (android.os.Build.VERSION.SDK_INT >= 11) {
	    	geocodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	    }
	    else {
	    	geocodeTask.execute();
	    }
	}

	// Builds the URL of a square static map centred on the given place
	static String getStaticMapUrl(SKMetroAreaPicker picker, String center) {
		// For center "51.5,-0.12" and mapSize 960 this yields
		// center=51.5,-0.12&zoom=9&size=960x960 with scale=2, which asks for a double-density
		// image.
		return "http://maps.googleapis.com/maps/api/staticmap?center=" + center + "&zoom=9&size=" + picker.mapSize + "x" + picker.mapSize
				+ "&maptype=roadmap&sensor=false&visual_refresh=true&scale=2";
	}

	@Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent() calls see the newest one rather than the
        // one that first created the activity.
        setIntent(intent);
    }

	@Override
	public void onResume()
	{
		super.onResume();

		// The service is started before binding because bindService with flags 0 does not create
		// it; starting it also keeps it alive after onPause unbinds.
		Intent intent = new Intent(getApplicationContext(), PlaybackService.class);
		playbackConnection = new PickerServiceConnection(this);

		startService(intent);
		bindService(intent, playbackConnection, 0);

		// Fullscreen is the default when the preference has never been set.
		if (prefs.getBoolean("fullscreen_check", true)) {
			findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		else {
			findViewById(R.id.LinearLayout02).setVisibility(View.GONE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// Apply in case of color change
		if (textColor != ThemeColors.accentColor) {
			textColor = ThemeColors.accentColor;
			volumeText.setTextColor(textColor);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Null once onDestroy has run.
		if (loadingDialog != null) {
			loadingDialog.clearMemory();
		}
		// unbindService throws if the connection is not bound, e.g. when binding failed; that
		// error is ignored.
		try {
			unbindService(playbackConnection);
		}
		catch (Exception e) {}
	}

	@Override
	public void onDestroy()
	{
		// The adapter is detached before the content views are recycled below.
		if (resultList != null)
			resultList.setAdapter(null);

		if (loadingDialog != null) {
			loadingDialog.destroy();
			loadingDialog = null;
		}

		MusicInfoUtils.recycleView(contentView);

		super.onDestroy();
	}
}
