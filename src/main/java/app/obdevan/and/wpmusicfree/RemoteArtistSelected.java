/*
 * Shows an artist named by the "artist" intent extra across three pivot pages: albums, top tracks
 * and biography. onCreate starts background loaders for albums, tracks and the artist image, plus
 * the biography when the "otherdata_check" preference is on; each receives this activity and fills
 * its lists and flags. onResume binds PlaybackService through ArtistServiceConnection, and onPause
 * unbinds it when a service reference is held.
 */
package app.obdevan.and.wpmusicfree;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

public class RemoteArtistSelected extends MediaActivity{

	///////////////////////// UI resources
	ListView albumsList;
	ListView tracksList;
	ListView bioList;
	View rootView;
	private TextView headerView;
	ProgL loadingBar;
	ArtistBiographyAdapter artistInfo;
	String artistName = "";
	Boolean loaded = false, tracksLoaded = false, albumsLoaded = false;
	String statusText = "";
	Boolean bioLoaded = true;
	ImageLoader2 contextHelper;
	int thumbSize;
	private WPPivotControl pivot;
	
	
	private final String nameKey ="name", artistKey = "artist", linkKey = "link";
	String fieldValues[] = new String[3];
	/**
	 * Built in the constructor; one instance of each is shared by every album or track row.
	 */
	final View.OnClickListener albumClickListener;
	final View.OnClickListener trackClickListener;
	private int themeColor;
	
	// constructor
	public RemoteArtistSelected()
	{
		albumClickListener = new ArtistAlbumClickListener(this);
		trackClickListener = new TopTrackClickListener(this);	
		themeColor = ThemeColors.accentColor;
	}
	
	/**
	 * getApplicationInfo throws NameNotFoundException for an absent package, leaving flag false.
	 */
	final boolean isAmazonInstalled()
	{
		boolean flag = false;
		try
		{
		 PackageManager info= getPackageManager();
		 info.getApplicationInfo("com.amazon.mp3", 0);
		 flag = true;
        }
	    catch (PackageManager.NameNotFoundException e2) {
	    }
		return flag;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.merge_tri_pivot);
		
		
		pivot = (WPPivotControl) findViewById(R.id.mPivot);
		
		// setHeader returns the control, so the three page titles are set in one chain.
		pivot.setHeader(0, getString(R.string.top_albums)).setHeader(1, getString(R.string.top_tracks)).setHeader(2, getString(R.string.bio));
		rootView = findViewById(android.R.id.content);
		
		// Collect ui resources
		artistName = getIntent().getExtras().getString("artist");
		// The intent must carry an "artist" extra, because toUpperCase below dereferences it.
		loadingBar = (ProgL) findViewById(R.id.loadingbar);
		loadingBar.setTint(ThemeColors.accentColor);
		loadingBar.show();
		
		super.initTopBar();
		
		// Get ui controls		
		headerView = (TextView) findViewById(R.id.TextView_small_header);
		headerView.setTypeface(FontManager.boldTypeface);
		headerView.setText(artistName.toUpperCase());
		
		albumsList = (ListView) findViewById(R.id.lay0);
		albumsList.setDividerHeight(0);
		albumsList.setSelector(R.drawable.nothumb);
		
		tracksList = (ListView) findViewById(R.id.lay1);
		tracksList.setDividerHeight(0);
		tracksList.setSelector(R.drawable.nothumb);
		
		bioList = (ListView) findViewById(R.id.lay2);
		bioList.setSelector(R.drawable.nothumb);
		bioList.setDividerHeight(0);
		// Over-scroll mode and friction both exist on ICS and later, so older devices keep default
		// scrolling on all three lists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			bioList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			bioList.setFriction(0.0025f);
			albumsList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			albumsList.setFriction(0.0025f);
			tracksList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			tracksList.setFriction(0.0025f);
		}
		(new TopAlbumsLoader(this)).execute();
		
		
		contextHelper = new ImageLoader2(getApplicationContext());
		(new TopAlbumsLoader(this)).execute();
		(new TopTracksLoader(this)).execute();
		(new ArtistImageTask(this)).execute();
		// The biography task runs only while "otherdata_check" is on; it defaults to true.
		if (prefs.getBoolean("otherdata_check", true))
			(new ArtistBiographyTask(this)).execute();
			
		// 120 dp in pixels for the current density, for example 240 px at density 2.0.
		thumbSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
	}
	
	// Shows the service's current track in the top bar once the service is bound.
	final void loadArtist()
	{
		// The static isPrepared check keeps the top bar from reading titles before the service has
		// loaded a track.
		if (PlaybackService.isPrepared())
		{
			trackProgress.setText(playbackService.getCurrentTitle());
			trackTitleText.setText(playbackService.getCurrentArtist());
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		// Bind to media service
		Intent backgroundService = new Intent(getApplicationContext(), PlaybackService.class);
		// A new connection is made on each resume; flag 0 does not create the service, so
		// startService runs first.
		playbackConnection = new ArtistServiceConnection(this);
		startService(backgroundService);
		bindService(backgroundService, playbackConnection, 0);
		
				
		// Update fullscreen layout
		if (prefs.getBoolean("fullscreen_check", true))
		{
			findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		else			
		{
			findViewById(R.id.LinearLayout02).setVisibility(View.GONE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		// Update theme color
		if (themeColor != ThemeColors.accentColor)
		{
			themeColor = ThemeColors.accentColor;
			volumeText.setTextColor(themeColor);
			
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		if (contextHelper != null)
			contextHelper.clearMemory();		
	

		// Unbinds only once the connection has supplied a service; a failing unbind is ignored.
		if (playbackService != null)
			try{
				unbindService(playbackConnection);
			}catch(Exception ex){}
	}
	
	@SuppressLint("NewApi") @Override
	public void onDestroy()
	{
		
		rootView.removeCallbacks(null);
		rootView.setBackgroundResource(0);
		// Adapters are detached before recycleView walks the view tree.
		albumsList.setAdapter(null);
		tracksList.setAdapter(null);
		bioList.setAdapter(null);
		if (contextHelper != null)
			contextHelper.destroy();
		// References are dropped so the finished activity no longer holds the loader, the
		// biography adapter or the connection.
		contextHelper = null;
		artistInfo = null;
		playbackConnection = null;
		
		MusicInfoUtils.recycleView(rootView);
		super.onDestroy();
	}	
}
