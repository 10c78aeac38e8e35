/*
 * Lists the tracks and members of one group, chosen by the groupid extra and titled by the group
 * extra, on a two-page pivot. Each list has its own adapter, scroll listener and load task, and
 * onCreate starts both tasks at offset 0. The offset, page index, count, more-available and
 * loading fields for each list are package-private, and each helper is built with this activity.
 * onResume starts and binds the playback service and onPause unbinds it.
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

public class SCGroupSelected extends MediaActivity{
	
	int groupId;
	private ListView tracksList, groupsList;
	ProgL loadingBar;
	private TextView header;
	private WPPivotControl pivot;
	GroupTracksAdapter tracksAdapter;
	int trackPage = 0;
	private final  int pageSize = 30;
	int groupPageSize = 10;
	SoundCloudConfig paging = new SoundCloudConfig();
	GroupMembersAdapter groupsAdapter;
	ImageLoader2 imageLoader;
	boolean loadingTracks = false, loadingGroups = false;
	int trackOffset = 0;
	int trackPageIndex = 1;
	int trackCount = 0;
	boolean hasMoreTracks = true;
	
	int groupOffset = 0;
	int groupPageIndex = 1;
	int groupCount = 0;
	boolean hasMoreGroups = true;
	private int textColor = ThemeColors.accentColor;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scloud_base_pivot);
		// The intent must carry extras; a missing groupid reads as 0.
		groupId = getIntent().getExtras().getInt("groupid");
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
		// The group string must be present, since it is upper-cased without a null check.
		header.setText(this.getIntent().getExtras().getString("group").toUpperCase());
		pivot = (WPPivotControl) findViewById(R.id.mPivot);
		pivot.setHeader(0, R.string.tracks).setHeader(1, R.string.members);
		super.initControlsAndAds();

		imageLoader = new ImageLoader2(getApplicationContext());

		tracksAdapter = new GroupTracksAdapter(this);
		tracksList.setAdapter(tracksAdapter);
		tracksList.setDividerHeight(0);
		tracksList.setSelector(R.drawable.nothumb);
		tracksList.setOnScrollListener(new GroupTracksScrollListener(this));
		
		// The first tracks page is requested with trackOffset, which is 0 at this point.
		new GroupTracksTask(this).execute(this.trackOffset);
		
		groupsAdapter = new GroupMembersAdapter(this);
		groupsList.setAdapter(groupsAdapter);
		groupsList.setSelector(R.drawable.nothumb);
		groupsList.setDividerHeight(0);
		groupsList.setOnScrollListener(new GroupMembersScrollListener(this));
		
		// The members load starts right after the tracks load, from groupOffset, also 0 here.
		new GroupMembersTask(this).execute(this.groupOffset);
	}

	@Override
	public void onResume() {
		super.onResume();

		Intent i = new Intent(this, PlaybackService.class);
		playbackConnection = new GroupServiceConnection(this);
		// startService keeps the service alive past unbinding; bindService with no flags attaches
		// to that running instance.
		startService(i);
		bindService(i, playbackConnection, 0);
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
			// Unbind failures, such as the connection not being bound, are ignored.
			unbindService(playbackConnection);
		}catch(Exception ex){}
		
		}
	@Override
	public void onDestroy() {
		if(imageLoader != null){
			imageLoader.destroy();
		}
		
		// Adapters are detached and dropped before the content view is passed to recycleView.
		tracksList.setAdapter(null);
		groupsList.setAdapter(null);
		tracksAdapter = null;
		groupsAdapter = null;
		MusicInfoUtils.recycleView(this.findViewById(android.R.id.content));
		super.onDestroy();

	}
}
