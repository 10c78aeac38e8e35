/*
 * Detail screen for one event, identified by the "eventid", "eventtitle" and "eventlatlng" extras.
 * onCreate builds a static map URL from the coordinates and sets up two image loaders and the
 * list. It then starts a map task and, when the "otherdata_check" preference is on, a second task
 * for extra data. The date formats parse ISO dates and times and format them for display.
 * buildZoomedMapUrl makes a larger square map from the same centre. onDestroy cancels both tasks
 * and destroys both loaders.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class EventSelected extends MediaActivity implements AdapterView.OnItemClickListener{

	private EventBackgroundTask otherDataTask;
	private EventLoadTask mapTask;
	ListView listView;
	private TextView headerView, largeHeaderView;
	EventLoader imageLoader;
	String eventId, eventLatLng;
	EventPerformancesAdapter detailsTask;	
	String mapUrl;
	private String eventTitle;
	View contentView;
	ProgL progressBar;
	final private String displayNameKey= "displayName";
	/**
	 * mapSize is half the screen height in pixels; mapWidth and mapHeight give the small map's
	 * size, 310dp by 150dp in pixels.
	 */
	int mapSize, mapZoomWidth=ThemeColors.whiteColor, mapZoomHeight=ThemeColors.accentColor, mapWidth, mapHeight;
	final SongkickClient apiClient = new SongkickClient();
	ColorPlaceholderLoader ldLoader;

	final View.OnClickListener showMapClickListener = new MapClickListener(this);
	final View.OnClickListener showDetailsClickListener = new ArtistClickListener(this);
	private int textColor =ThemeColors.accentColor;
	/**
	 * Z parses a numeric zone offset such as +0100; all these formats use the default locale.
	 */
	final DateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
	final DateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * EEEE and MMMM produce the full weekday and month names.
	 */
	final SimpleDateFormat displayDateFormat = new SimpleDateFormat("EEEE d MMMM, yyyy");
	/**
	 * h is the 1-12 hour, so half past noon shows as 12:30 PM.
	 */
	final SimpleDateFormat displayDateTimeFormat = new SimpleDateFormat("EEEE d MMMM, yyyy  h:mm a");
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_baseview);
		super.initTopBar();
		contentView = findViewById(android.R.id.content);
		int thumbWidth;
		// 150dp converted to pixels; this is the thumbnail width for imageLoader.
		thumbWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
		mapSize= getResources().getDisplayMetrics().heightPixels/2;
		mapWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 310, getResources().getDisplayMetrics());
		mapHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
		progressBar = (ProgL)findViewById(R.id.progressbar);
		progressBar.setTint(ThemeColors.accentColor);
		progressBar.show();
		// All three extras are needed: a missing bundle or title makes onCreate throw when the
		// title is upper-cased below.
		Bundle extras = getIntent().getExtras();
		eventId = extras.getString("eventid");
		eventTitle = extras.getString("eventtitle");
		eventLatLng = extras.getString("eventlatlng");
		ldLoader = new ColorPlaceholderLoader(this, false);
		imageLoader = new EventLoader(this, thumbWidth);
		imageLoader.showPlaceholder();
		headerView = (TextView) findViewById(R.id.TextView_small_header);
		headerView.setTypeface(FontManager.boldTypeface);
		headerView.setText(eventTitle.toUpperCase());
        // Wrap-content params with no margins replace the small header's own layout params.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
        params.setMargins(0, 0, 0, 0);  
        headerView.setLayoutParams(params);  
		largeHeaderView = (TextView) findViewById(R.id.TextView_large_header);
		largeHeaderView.setVisibility(View.GONE);
		super.initControlsAndAds();
		// size is half the map's pixel size and scale=2 doubles it back: at density 2.0, 310dp is
		// 620 px, so the URL asks for 310 wide and gets 620 px. %7C is an encoded "|", the
		// separator inside the markers parameter.
		mapUrl = "http://maps.googleapis.com/maps/api/staticmap?center="+eventLatLng+"&zoom=15&size="+mapWidth/2+"x"+mapHeight/2+"&maptype=roadmap"+"&markers=color:0xf80046%7Clabel:o%7C"+eventLatLng+"&sensor=false&visual_refresh=true&scale=2";
		listView = (ListView) findViewById(R.id.ListView01);
		listView.setFadingEdgeLength(0);
if (Build.VERSION.SDK_INT >= 14) {
    listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    listView.setFriction(0.0025f);
}
		listView.setSelector(R.drawable.nothumb);

		mapTask = new EventLoadTask(this, (byte) 0);
        // From Honeycomb on, execute() runs tasks one at a time, so the thread pool lets the map
        // task and the other task run together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
           mapTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
           mapTask.execute();
        }
		// Defaults to true; when it is false, otherDataTask stays null, and onDestroy checks for
		// that.
		if(prefs.getBoolean("otherdata_check", true)) {
		otherDataTask = new EventBackgroundTask(this, (byte) 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            otherDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
         } else {
            otherDataTask.execute();
         }
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		Intent sIntent = new Intent(EventSelected.this, PlaybackService.class);
		playbackConnection = new EventServiceConnection(EventSelected.this);
		startService(sIntent);
		bindService(sIntent, playbackConnection, 0);
		if(prefs.getBoolean("fullscreen_check", true)) {
			
			findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			
		}else {
			
			findViewById(R.id.LinearLayout02).setVisibility(View.GONE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
		}
		if(textColor != ThemeColors.accentColor) {
			textColor =ThemeColors.accentColor;
			volumeText.setTextColor(textColor);
		}
	}

	// Square, closer zoomed static map centred on the given location
	static String buildZoomedMapUrl(EventSelected selected, String center) {
		// On a 1280 px tall screen mapSize is 640, the request asks for 640x640, and scale=2
		// returns a 1280 px square.
		return "http://maps.googleapis.com/maps/api/staticmap?center=" + center + "&zoom=17&size=" + selected.mapSize + "x"
				+ selected.mapSize + "&maptype=roadmap&sensor=false&visual_refresh=true&scale=2";
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Both loaders drop cached images while paused. unbindService throws when nothing is
		// bound, and that exception is ignored.
		ldLoader.clearMemory();
		imageLoader.clearMemory();
		try {
			unbindService(playbackConnection);
		} catch (Exception e) {

		}
	}

	@Override
	public void onDestroy() {
		listView.setAdapter(null);
		// cancel(true) also interrupts a running task; otherDataTask is null when the preference
		// was off.
		if(otherDataTask !=null) 
			otherDataTask.cancel(true);
		if(detailsTask !=null) detailsTask.noOp();
		if(mapTask !=null) mapTask.cancel(true);
		if (imageLoader !=null) {
			imageLoader.destroy();
		}
		if (ldLoader !=null) {
			ldLoader.destroy();
		}
		detailsTask =null;
		MusicInfoUtils.recycleView(contentView);
		super.onDestroy();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	
}
