/*
 * Browser home screen with a tracks page and a groups page on a pivot. Each list gets its adapter,
 * scroll listener and click listeners in onCreate, and a load task for each starts from offset 0.
 * The package-private offset, index, count, more-available and loading fields sit beside those
 * helpers, each of which is built with this activity. buildTrackSummary turns one track's JSON
 * into plain multi-line text. Lifecycle methods bind the playback service on resume, unbind on
 * pause and release images and adapters on destroy.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

import org.json.JSONException;
import org.json.JSONObject;

public class SCloudHome extends MediaActivity{
	private ListView tracksList, groupsList;
	ProgL loadingBar;
	private TextView header;
	private WPPivotControl pivot;
	TracksAdapter tracksAdapter;
	int trackPage = 0;
	final  int pageSize = 30;
	SoundCloudConfig paging = new SoundCloudConfig();
	GroupsAdapter groupsAdapter;
	ImageLoader2 imageLoader;
	boolean loadingTracks = false, loadingGroups = false;
	int trackPageSize = 10;
	int trackOffset = 0;
	int trackPageIndex = 1;
	int groupOffset = 0;
	boolean hasMoreTracks = true;
	
	int groupPageOffset = 0;
	int groupPageIndex = 1;
	int groupCount = 0;
	boolean hasMoreGroups = true;
	private int textColor = ThemeColors.accentColor;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scloud_base_pivot);
		loadingBar = (ProgL)findViewById(R.id.loadingbar);
		loadingBar.setTint(ThemeColors.accentColor);
		super.initTopBar();
		
		tracksList = (ListView) findViewById(R.id.ListView_tracks);
		tracksList.setFadingEdgeLength(0);
		
		groupsList = (ListView) findViewById(R.id.ListView_groups);
		groupsList.setFadingEdgeLength(0);
		if (Build.VERSION.SDK_INT >= 14) {
			tracksList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			tracksList.setFriction(0.0025f);
			groupsList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			groupsList.setFriction(0.0025f);
		}
		header = (TextView) findViewById(R.id.TextView_small_header);
		header.setTypeface(FontManager.boldTypeface);
		header.setText(getString(R.string.sound_cloud_browser).toUpperCase());
		pivot = (WPPivotControl) findViewById(R.id.mPivot);
		pivot.setHeader(0, R.string.tracks).setHeader(1, R.string.groups);
		super.initControlsAndAds();

		imageLoader = new ImageLoader2(getApplicationContext());

		tracksAdapter = new TracksAdapter(this);
		tracksList.setAdapter(tracksAdapter);
		tracksList.setDividerHeight(0);
		tracksList.setSelector(R.drawable.nothumb);
		tracksList.setOnScrollListener(new HomeScrollListener(this));
		
		// The first tracks page is requested from trackOffset, 0 at this point.
		new TracksLoadTask(this).execute(this.trackOffset);
		
		// Item taps and long presses on tracks go to the two home listeners, which are built with
		// this activity.
		tracksList.setOnItemClickListener(new HomeItemClickListener(this));
		
		tracksList.setOnItemLongClickListener(new HomeItemLongClickListener(this));
		
		groupsAdapter = new GroupsAdapter(this);
		groupsList.setAdapter(groupsAdapter);
		groupsList.setSelector(R.drawable.nothumb);
		groupsList.setDividerHeight(0);
		groupsList.setOnScrollListener(new LoadMoreScrollListener(this));
		// Groups load from groupPageOffset, not groupOffset; both start at 0.
		new GroupsLoadTask(this).execute(this.groupPageOffset);
		groupsList.setOnItemClickListener(new GroupClickListener(this));
	}

	/**
	 * Reads title, description, created_at, duration, waveform_url, playback_count and
	 * favoritings_count from track, one line each; a missing key throws JSONException out to the
	 * caller.
	 */
	static String buildTrackSummary(JSONObject track) throws JSONException {
		StringBuilder builder = new StringBuilder();
		builder.append("Title: ").append(track.get("title"));
		// A description of exactly 50 characters is kept whole, while one of 51 loses its last
		// character.
		String description = track.getString("description");
		// long descriptions are cut to their first 50 characters
		builder.append("\nDescription: ").append(description.length() > 50 ? description.substring(0, 50) : description);
		builder.append("\nCreated: ").append(track.getString("created_at"));
		String duration = MusicInfoUtils.formatDuration(track.getInt("duration"));
		builder.append("\nDuration: ").append(duration);
		builder.append("\nwaveform url: ").append(track.getString("waveform_url"));
		builder.append("\nPlays: ").append(track.getString("playback_count"));
		builder.append("\nFavs: ").append(track.getString("favoritings_count"));
		return builder.toString();
	}

	@Override
	public void onResume() {
		super.onResume();

		Intent i = new Intent(this, PlaybackService.class);
		// A fresh connection each resume, released by unbindService in onPause.
		playbackConnection = new HomeServiceConnection(this);
		// Started first so the service outlives unbinding; bindService passes no flags and
		// attaches to the started instance.
		startService(i);
		bindService(i, playbackConnection, 0);
		// Fullscreen unless fullscreen_check is stored as false; LinearLayout02 shows only in
		// fullscreen.
		if(prefs.getBoolean("fullscreen_check", true)){
			findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		}else{
			findViewById(R.id.LinearLayout02).setVisibility(View.GONE);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		}
		// Repaints volumeText only when the accent colour differs from the one last applied.
		if(textColor != ThemeColors.accentColor){
			textColor = ThemeColors.accentColor;
			volumeText.setTextColor(textColor);
		}

	}

	@Override
	public void onPause() {

		super.onPause();
		if (imageLoader != null)
			imageLoader.clearMemory();

		try{
			// Unbind exceptions, for example when not bound, are ignored.
			unbindService(playbackConnection);
		}catch(Exception ex){}
		}
	@Override
	public void onDestroy() {
		if(imageLoader != null){
			imageLoader.destroy();
		}
		
		// Adapters are detached and dropped before the content view goes to recycleView.
		tracksList.setAdapter(null);
		groupsList.setAdapter(null);
		tracksAdapter = null;
		groupsAdapter = null;
		MusicInfoUtils.recycleView(this.findViewById(android.R.id.content));
		super.onDestroy();

	}
}
