/*
 * Lists concerts for one artist, whose id and name arrive as the "artistid" and "artistname"
 * intent extras. onCreate builds two pivot lists and starts two background tasks. fetchConcerts
 * asks the Songkick client for the artist's events and keeps only those whose type is Concert.
 * Tapping a row reads the id, title and coordinates from eventsAdapter, which must be set by then,
 * and opens EventSelected. The service is bound on resume and unbound on pause, and onDestroy
 * cancels the tasks and releases the image loader.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

import java.io.IOException;

import org.jsoup.select.Elements;

public class EventArtistSelected extends MediaActivity implements AdapterView.OnItemClickListener {

	ListView listView;
	private ListView listView2;
	private ArtistBackgroundTask eventsTask;
	private ArtistEventsLoadTask eventsLoadTask;
	private EventLoader listLoader;
	private WPPivotControl pivotControl;
	private TextView headerView;
	ArtistEventsAdapter eventsAdapter;
	private int imageWidth;
	String artistId; 
	private String artistName;
	View contentView;
	ProgL loadingBar;
	private final String displayNameKey="displayName";
	private final String venueKey="venue";
	private final String startKey="start";
	private final String locationKey="location";
	private final String cityKey="city";
	private final String dateKey="date";
	private final String idKey = "id";
	private final String latKey="lat";
	private final String lngKey="lng";
	SongkickClient apiClient= new SongkickClient();
	private int textColor =ThemeColors.accentColor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.merge_dual_pivot);
		super.initTopBar();
		// Both extras must be present: a missing bundle or artistname makes onCreate throw, since
		// the name is upper-cased below.
		Bundle extras = getIntent().getExtras();
		artistId = extras.getString("artistid");
		artistName = extras.getString("artistname");
		// 90dp converted to pixels; this is the image width given to EventLoader.
		imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
		contentView = findViewById(android.R.id.content);
		loadingBar = (ProgL)findViewById(R.id.loadingbar);
		loadingBar.setTint(ThemeColors.accentColor);
		loadingBar.show();
		listLoader = new EventLoader(this, imageWidth);
		
		listView = (ListView) findViewById(R.id.lay1);
		listView.setFadingEdgeLength(0);
		listView.setSelector(R.drawable.nothumb);
		listView.setDividerHeight(0);
		
		listView2 = (ListView) findViewById(R.id.lay2);
		listView2.setFadingEdgeLength(0);
		listView2.setSelector(R.drawable.nothumb);
		listView2.setDividerHeight(0);
	// Guards API levels that lack setOverScrollMode or setFriction; the lower friction lets a
	// fling travel farther in both lists.
	if (Build.VERSION.SDK_INT >= 14) {
	    listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	    listView.setFriction(0.0025f);
		listView2.setOverScrollMode(View.OVER_SCROLL_NEVER);
	    listView2.setFriction(0.0025f);
	}
		headerView = (TextView) findViewById(R.id.TextView_small_header);
		headerView.setTypeface(FontManager.boldTypeface);
		headerView.setText((getString(R.string.concerts_featuring).toUpperCase()+" "+artistName.toUpperCase()));
		pivotControl = (WPPivotControl) findViewById(R.id.mPivot);
		pivotControl.setHeader(0, R.string.events).setHeader(1, "");
		pivotControl.currentList();
		super.initControlsAndAds();

		// Both tasks are kept in fields, so they are cancelled in onDestroy.
		eventsTask = new ArtistBackgroundTask(this, (byte) 0);
		eventsTask.execute();
		eventsLoadTask = new ArtistEventsLoadTask(this, (byte) 0);
		eventsLoadTask.execute();
	}

	static Elements fetchConcerts(EventArtistSelected selected) throws IOException {
		// The jsoup selector matches elements named event whose type attribute equals Concert and
		// drops other event types; network or parse failures surface as IOException.
		return SongkickClient.fetchArtistEvents(selected.artistId).select("event[type=Concert]");
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(getApplicationContext(), EventSelected.class);
		// These three keys match the extras EventSelected reads in its onCreate.
		intent.putExtra("eventid", eventsAdapter.getEventId(position));
		intent.putExtra("eventtitle", eventsAdapter.getEventTitle(position));
		intent.putExtra("eventlatlng", eventsAdapter.getLatLng(position));
		startActivity(intent);
	}
	
	 static String formatEventTitle(Elements ele){
    	StringBuilder builder= new StringBuilder();
    	// Elements.attr returns the attribute of the first element that has it, or an empty string
    	// if none does.
    	builder.append(ele.attr("displayName"));
    	try {
    		// Looks for location elements under the parents of the matched elements; a city of
    		// London makes the title "name, London". If no location matches, the city is empty and
    		// the title ends in ", ". Any exception leaves the name alone.
    		String city = ele.parents().select("location").attr("city");
    		builder.append(", "+city);
		} catch (Exception e) {
		}
    	return builder.toString();
        }
	
	@Override
	public void onResume() {
		super.onResume();
		Intent sIntent = new Intent(EventArtistSelected.this, PlaybackService.class);
		playbackConnection = new ArtistServiceConnection3(EventArtistSelected.this);
		startService(sIntent);
		bindService(sIntent, playbackConnection, 0);
		// Fullscreen defaults to true; each branch sets one flag and clears its opposite, so the
		// window can switch either way.
		if(prefs.getBoolean("fullscreen_check", true)) {
			
			findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			
		}else {
			
			findViewById(R.id.LinearLayout02).setVisibility(View.GONE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
		}
		
		// Recolours the volume text once if the accent changed since it was last applied.
		if(textColor != ThemeColors.accentColor) {
			textColor =ThemeColors.accentColor;
			volumeText.setTextColor(textColor);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Frees cached images while paused. unbindService throws when nothing is bound, and that
		// exception is ignored.
		listLoader.clearMemory();
		try {
			unbindService(playbackConnection);
		} catch (Exception e) {

		}
	}

	@Override
	public void onDestroy() {
		// cancel(true) also interrupts a task that is already running.
		if(eventsTask !=null) eventsTask.cancel(true);
		if(eventsLoadTask !=null) eventsLoadTask.cancel(true);
		listView.setAdapter(null);
		listLoader.destroy();
		MusicInfoUtils.recycleView(contentView);
		super.onDestroy();
	}


}
