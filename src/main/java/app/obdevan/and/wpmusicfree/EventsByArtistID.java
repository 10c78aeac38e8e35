/*
 * Lists events for one artist given by the "artistName" and "artistID" extras. It uses its own
 * adapter and a single load task. onCreate sets up two pivot lists, makes this activity the click
 * handler of the first list and starts EventsByArtistLoadTask. A tap opens EventSelected with the
 * row's id, title and location from eventsAdapter. The service is bound on resume and unbound on
 * pause, and onDestroy detaches the list and destroys the image loader.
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

import org.jsoup.select.Elements;

public class EventsByArtistID extends MediaActivity implements AdapterView.OnItemClickListener {

	ListView listView;
	private ListView listView2;
	private EventLoader listLoader;
	private WPPivotControl pivotControl;
	private TextView headerView;
	EventsByArtistAdapter eventsAdapter;
	private int imageWidth;
	String artistId; 
	private String artistName;
	private View contentView;
	ProgL loadingBar;
	private final String displayNameKey="displayName";
	private final String venueKey="venue";
	private final String locationKey="location";
	private final String cityKey="city";
	private final String idKey = "id";
	private final String latKey="lat";
	private final String lngKey="lng";
	private final String eventKey="event";
	SongkickClient apiClient= new SongkickClient();
	private int textColor =ThemeColors.accentColor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.merge_dual_pivot);
		// These keys are spelled "artistName" and "artistID", unlike the lower-case keys
		// EventArtistSelected reads; a missing name makes onCreate throw at toLowerCase below.
		Bundle extras = getIntent().getExtras();
		artistName = extras.getString("artistName");
		artistId = extras.getString("artistID");
		
		super.initTopBar();
		Database.open(getApplicationContext());
		// 90dp converted to pixels; this is the image width for EventLoader.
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
// API guard for setOverScrollMode and setFriction; the lower friction makes flings travel farther
// in both lists.
if (Build.VERSION.SDK_INT >= 14) {
	listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    listView.setFriction(0.0025f);
	listView2.setOverScrollMode(View.OVER_SCROLL_NEVER);
    listView2.setFriction(0.0025f);
}
		headerView = (TextView) findViewById(R.id.TextView_small_header);
		headerView.setTypeface(FontManager.boldTypeface);
		headerView.setText(getString(R.string.on_tour).toUpperCase());
		pivotControl = (WPPivotControl) findViewById(R.id.mPivot);
		// The pivot title is "+" followed by the lower-cased artist name.
		pivotControl.setHeader(0, ("+"+artistName.toLowerCase())).setHeader(1, "");
		pivotControl.currentList();
		super.initControlsAndAds();

		// Only the first list gets a click handler here; the second list gets none.
		listView.setOnItemClickListener(this);
		new EventsByArtistLoadTask(this).execute();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(getApplicationContext(), EventSelected.class);
		// eventsAdapter must be set by the time a row is tapped. The location value goes out under
		// the "eventlatlng" key that EventSelected reads.
		intent.putExtra("eventid", eventsAdapter.getEventId(position));
		intent.putExtra("eventtitle", eventsAdapter.getEventTitle(position));
		intent.putExtra("eventlatlng", eventsAdapter.getLocation(position));
		startActivity(intent);
		
	}
	
	 static String formatEventTitle(Elements ele){
    	StringBuilder builder= new StringBuilder();
    	// Takes displayName from the first element that has it, or an empty string when none does.
    	builder.append(ele.attr("displayName"));
    	try {
    		// Appends ", " and the city from any location element under the parents. No match
    		// leaves a trailing ", ", and an exception leaves only the name.
    		String city = ele.parents().select("location").attr("city");
    		builder.append(", "+city);
		} catch (Exception e) {
		}
    	return builder.toString();
        }
	
	@Override
	public void onResume() {
		super.onResume();
		Intent sIntent = new Intent(EventsByArtistID.this, PlaybackService.class);
		playbackConnection = new EventsServiceConnection(EventsByArtistID.this);
		startService(sIntent);
		bindService(sIntent, playbackConnection, 0);
		// Fullscreen defaults to true; each branch adds one flag and clears the opposite one.
		if(prefs.getBoolean("fullscreen_check", true)) {
			
			findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			
		}else {
			
			findViewById(R.id.LinearLayout02).setVisibility(View.GONE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
		}
		// Recolours the volume text if the accent changed while this activity was away.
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
		// The list is detached from its adapter before the loader is destroyed and the views are
		// recycled.
		listView.setAdapter(null);
		listLoader.destroy();
		MusicInfoUtils.recycleView(contentView);
		super.onDestroy();
	}

}
