/*
 * Shows one remote album and lets the user stream short samples of its tracks. The album title,
 * URL and artist come from the launching intent and fill a two-page pivot holding a song list and
 * a second list. A background task started once through startLoading fetches the album, and
 * showTrackList turns its result into rows whose shared listeners read the track index from each
 * view's tag. playSample builds a private MediaPlayer whose prepared, completion, error and
 * buffering callbacks here drive playButton and progressTimer. onResume binds PlaybackService;
 * onPause unbinds it and releases any sample player.
 */
package app.obdevan.and.wpmusicfree;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.obdevan.customview.PlayProgressButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.taltelio.android.wp7ui.widget.WPPivotControl;
import com.taltelio.android.wp7ui.widget.WPToast;

import java.text.SimpleDateFormat;

public class RemoteAlbumSelected extends MediaActivity 
				implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, 
				MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener{

	///////////////////////// GUI resources
	// Main view root
	View rootView; 
	// Other resources
	ImageLoader2 contextHelper;
	
	// GUI elements
	WPPivotControl pivot;
	private TextView headerView;
	private ListView songList;
	private ListView albumList;
	ProgL loadingBar;
	TextView extraText;
	String defaultText = "";
	PlayProgressButton playButton;
	LinearLayout songContainer;
	
	
	/////////////////////////// Player resources and variables
	MediaPlayer mediaPlayer;
	/**
	 * Both timers receive this activity; progressTimer starts in onPrepared and is cancelled in
	 * onCompletion and onPause.
	 */
	final StateHolder state              = new StateHolder();
	final ProgressTimer progressTimer    = new ProgressTimer(this);
	final PlaybackStatusTimer fallbackTimer    = new PlaybackStatusTimer(this);

	/**
	 * Read by buildDetailsText, so it must be set before that method is called with a non-null
	 * track.
	 */
	AlbumDetails albumDetails;

	/**
	 * Guards startLoading so the album task is created and executed at most once per activity
	 * instance.
	 */
	private boolean loadStarted = false;
	boolean touchActive;
    int smallSize, largeSize;
    
	//////////////////////////  Event handler dispatchers
	final View.OnClickListener rowClickListener;
	final View.OnLongClickListener rowLongClickListener;
	
	/////////////////////////  Intent resources
	String albumUrl,artistName,albumTitle;

	//////////////////////////// Async task loaders
	private AlbumReviewTask trackLoadTask;
	private AlbumArtTask otherDataTask;	
	
	
	View.OnClickListener headerClickListener;
	private int themeColor;
	// Constructor
	public RemoteAlbumSelected()
	{
		// Created here so the final fields exist before any row is built; one instance of each
		// serves every track row.
		rowClickListener = new RowClickListener(this);
		rowLongClickListener = new RowLongClickListener(this);
		themeColor = ThemeColors.accentColor;
	}
	
	////////////////////////// Helper functions
	final boolean isAmazonInstalled()
	{
		boolean flag = false;
		try
		{
		 PackageManager info= getPackageManager();
		 // getApplicationInfo throws NameNotFoundException when the package is absent, which skips
		 // the assignment and leaves flag false.
		 info.getApplicationInfo("com.amazon.mp3", 0);
		 flag = true;
        }
	    catch (PackageManager.NameNotFoundException e2) {
	    }
		return flag;
	}
	
	@SuppressLint("NewApi") @Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.merge_dual_pivot);
		rootView = findViewById(android.R.id.content);
		
		loadingBar = (ProgL) findViewById(R.id.loadingbar);
		loadingBar.setTint(ThemeColors.accentColor);
		loadingBar.show();
		
		
		// Set up pivot
		pivot = (WPPivotControl) findViewById(R.id.mPivot);
		
		// The second page gets an empty header, so only the songs page shows a title.
		pivot.setHeader(0, getString(R.string.songs)).setHeader(1, "");
		
		pivot.currentList();
		
		super.initTopBar();
		
		// Wrapped so a missing ad view or a failing ad request only logs and does not abort
		// onCreate.
		try{
			AdView adView = (AdView) this.findViewById(R.id.adView);
			adView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
		}
		catch(Exception ex){ ex.printStackTrace(); }
		
		headerView = (TextView) findViewById(R.id.TextView_small_header);
		headerView.setTypeface(FontManager.boldTypeface);
		
		songList = (ListView) findViewById (R.id.lay1);
		songList.setSelector(R.drawable.nothumb);
		
		albumList = (ListView) findViewById(R.id.lay2);
		albumList.setSelector(R.drawable.nothumb);
		
		// Blank behavior
		findViewById(R.id.blank).setOnTouchListener(new BlankTouchListener(this));
		
		// Get intent extras
		Bundle albumData = getIntent().getExtras();
		// The intent must carry an "album" extra, because toUpperCase below dereferences it.
		albumTitle = albumData.getString("album");
		albumUrl = albumData.getString("url");
		artistName = albumData.getString("artist");
		headerView.setText(albumTitle.toUpperCase());
		
		////////////////////  Configure GUI view handlers, dispatchers and helpers
		// Header click dispatcher
		headerClickListener = new HeaderClickListener(this);
		
		// Context helper
		contextHelper = new ImageLoader2(getApplicationContext());
				
		playPauseButton.setOnClickListener(new AlbumPlayPauseClickListener(this));
		skipForwardButton.setOnClickListener(new AlbumStopClickListener(this));
		skipBackButton.setOnClickListener(new AlbumSkipClickListener(this));
					
		// The album-art task runs only while the "otherdata_check" preference is on; it defaults
		// to true when unset.
		if (prefs.getBoolean("otherdata_check", true))
		{
			otherDataTask = new AlbumArtTask(this);
			otherDataTask.execute();
		}
		
		// Converts dp to pixels for the current density; at density 2.0 this gives 360 px here and
		// 240 px for smallSize.
		largeSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, getResources().getDisplayMetrics());	
		smallSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());	
		
		songList.setAdapter(new AlbumSongsAdapter(this));
		albumList.setAdapter(new AlbumReviewAdapter(this));
		// Over-scroll mode and friction both exist on ICS and later, so older devices keep the
		// default scrolling.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			songList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			songList.setFriction(0.0025f);
			albumList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			albumList.setFriction(0.0025f);
		}
	}
	
	
	final void startLoading()
	{
		if (!loadStarted)
		{
			loadStarted = true;
			trackLoadTask = new AlbumReviewTask(this);
			// From API 11 plain execute() runs tasks one after another, so the thread pool lets
			// this task run alongside the album-art task instead of queuing behind it.
			if (Build.VERSION.SDK_INT >= 11)
				trackLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				trackLoadTask.execute();
		}
	}
	
	
	// Fills the song container with the album's tracks, or with a message when nothing was found
	void showTrackList(AlbumDetails details)
	{
		if (details != null)
		{
			// A null or empty track array falls through to the "no track list" message; a null
			// details object gets the "not found" message instead.
			if (details.tracks != null && details.tracks.length != 0)
			{
				// Clears earlier content so a repeated call replaces the rows rather than
				// appending a second copy.
				songContainer.removeAllViews();
				for (int i = 0; i < details.tracks.length; i++)
				{
					View row = getLayoutInflater().inflate(R.layout.row_songs_playstop, null);
					TextView titleView = (TextView) row.findViewById(R.id.row1);
					titleView.setText(details.tracks[i].trackName);
					titleView.setTypeface(FontManager.normalTypeface);
					TextView artistView = (TextView) row.findViewById(R.id.row2);
					artistView.setText(details.tracks[i].artistName);
					artistView.setTypeface(FontManager.normalTypeface);
					artistView.setTextColor(ThemeColors.subtleTextColor);
					PlayProgressButton button = (PlayProgressButton) row.findViewById(R.id.playprogbutt);
					// Button and row both carry the index into details.tracks, so the shared
					// listeners can find the track; the third row gets tag 2.
					button.setTag(Integer.valueOf(i));
					button.setOnClickListener(rowClickListener);
					row.setTag(Integer.valueOf(i));
					row.setOnClickListener(rowClickListener);
					row.setOnLongClickListener(rowLongClickListener);
					songContainer.addView(row);
				}
				
				// Album description below the tracks
				if (details.copyright != null)
				{
					// Reuses the search-row layout with its first line hidden and the second line
					// allowed to wrap for the longer text.
					View row = getLayoutInflater().inflate(R.layout.row_artists_search, null);
					((TextView) row.findViewById(R.id.row1)).setVisibility(View.GONE);
					TextView descriptionView = (TextView) row.findViewById(R.id.row2);
					descriptionView.setText(details.copyright);
					descriptionView.setSingleLine(false);
					descriptionView.setTypeface(FontManager.boldTypeface);
					descriptionView.setTextColor(ThemeColors.textColor);
					songContainer.addView(row);
				}
				return;
			}
			TextView message = new TextView(getApplicationContext());
			message.setText(R.string.no_track_list_found);
			message.setTypeface(FontManager.normalTypeface);
			message.setTextColor(ThemeColors.subtleTextColor);
			message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			songContainer.removeAllViews();
			songContainer.addView(message);
			message.removeCallbacks(null);
		}
		else
		{
			TextView message = new TextView(getApplicationContext());
			message.setText(R.string.album_details_not_found);
			message.setTypeface(FontManager.normalTypeface);
			message.setTextColor(ThemeColors.subtleTextColor);
			message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			songContainer.removeAllViews();
			songContainer.addView(message);
			message.removeCallbacks(null);
		}
	}
	
	
	// Streams a sample track through a private player
	void playSample(String url)
	{
		try
		{
			// Only URLs containing ".mp3" or ".m4a" are streamed; any other value, including null,
			// resets the button and shows a toast.
			if (url != null && (url.contains(".mp3") || url.contains(".m4a")))
			{
				// Releasing the previous player first keeps at most one sample playing.
				if (mediaPlayer != null)
					mediaPlayer.release();
				mediaPlayer = null;
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.setOnErrorListener(this);
				mediaPlayer.setOnCompletionListener(this);
				mediaPlayer.setOnBufferingUpdateListener(this);
				mediaPlayer.setDataSource(url);
				// prepareAsync returns at once; playback actually starts in onPrepared.
				mediaPlayer.prepareAsync();
			}
			else
			{
				playButton.reset();
				WPToast.makeText(this, R.string.sample_track_not_found, Toast.LENGTH_SHORT).show();
			}
		}
		catch(Exception ex)
		{
			// A failure in setDataSource or prepareAsync releases the partly built player and puts
			// the button back in its idle state.
			if (mediaPlayer != null)
				mediaPlayer.release();
			mediaPlayer = null;
			if (playButton != null)
				playButton.reset();
			WPToast.makeText(this, R.string.sample_track_not_found, Toast.LENGTH_SHORT).show();
		}
	}
			
	
	/**
	 * Builds an HTML fragment with one line per field, each preceded by a grey label.
	 */
	final String buildDetailsText(TrackInfo trackData)
	{
		String html;
		if (trackData != null)
		{
			SimpleDateFormat inputDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			SimpleDateFormat outputDate = new SimpleDateFormat("MMM d, yyyy");
			StringBuilder textBuilder = new StringBuilder();
			textBuilder.append("<br><font color=\"grey\">Track: </font>").append(trackData.trackNumber);
			textBuilder.append("<br><font color=\"grey\">Title: </font>").append(trackData.trackName);
			textBuilder.append("<br><font color=\"grey\">Duration: </font>").append(MusicInfoUtils.formatDuration(trackData.durationMillis));
			textBuilder.append("<br><font color=\"grey\">Artist: </font>").append(trackData.artistName);
			textBuilder.append("<br><font color=\"grey\">Album: </font>").append(albumDetails.censoredName);
			// The trailing "Z" is stripped because the input pattern has no zone field, so parse
			// would reject it; the output takes the "MMM d, yyyy" form.
			String date = albumDetails.releaseDate.replaceAll("Z$", "");
			try{
			date = outputDate.format(inputDate.parse(date));
			textBuilder.append("<br><font color=\"grey\">Released: </font>").append(date);
			}
			catch(Exception ex)
			{
				// If parsing fails, the release year is appended straight after the album name,
				// with no label and no line break.
				textBuilder.append(albumDetails.releaseYear);
			}
			html = textBuilder.toString();
		}
		else
			html = getString(R.string.error_reading_tags);
		return html;
	}
	
	
	///////////////////// Activity lifecycle events
	public void onResume(){
		super.onResume();
		// Bind to media service
		Intent backgroundService = new Intent(getApplicationContext(), PlaybackService.class);
		// A new connection is made on every resume and released in onPause; bindService with flag
		// 0 does not create the service, so startService runs first to make sure it exists.
		playbackConnection = new AlbumServiceConnection(this);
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
			
	
	public void onPause()
	{
		super.onPause();
		try
		{
			// unbindService throws IllegalArgumentException when nothing is bound, so failures are
			// ignored.
			unbindService(playbackConnection);
		}
		catch(Exception ex){ }
		
		if (contextHelper != null)
			contextHelper.clearMemory();		
	

		progressTimer.cancel();
		fallbackTimer.cancel();
		
		if (mediaPlayer != null)
		{
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Skipped when finishing, because the activity is being torn down anyway.
		if (!isFinishing() && playButton != null)
		{
			playButton.reset();
		}
	}
	
	
	@SuppressLint("NewApi") @Override
	public void onDestroy()
	{
		// cancel(true) also interrupts a task that is already running.
		if (otherDataTask != null)
		{
			otherDataTask.cancel(true);
		}
		
		if (trackLoadTask != null)
		{
			trackLoadTask.cancel(true);
		}
		
		if (mediaPlayer != null)
		{
			mediaPlayer.release();
			mediaPlayer = null;
		}
		
		// Adapters are detached before recycleView walks the view tree.
		songList.setAdapter(null);
		albumList.setAdapter(null);
		
		if (contextHelper != null)
		{
			contextHelper.destroy();
			contextHelper = null;
		}
		
		MusicInfoUtils.recycleView(rootView);
		super.onDestroy();
	
	}
	
	/////////////////////// Media playback events
	@Override
    public void onCompletion(MediaPlayer mp) {
		try{
			// Nothing is playing, so ticking stops before the player is released.
			progressTimer.cancel(); // No need to keep ticking
			if (mediaPlayer != null)
				mediaPlayer.release();
			mediaPlayer = null;
			
			// Reset button
	        if (playButton != null)
	        	playButton.reset();
		}
		catch(Exception ex)
		{
		}
    }
	
	
	@Override
	public boolean onError(MediaPlayer mp, int arg1, int arg2) {
		// The player is released and the button dimmed and reset, so the user can tap it to try
		// again.
		try {
			// Release player
			if (mediaPlayer != null)
				mediaPlayer.release();
			mediaPlayer = null;
			
			// Reset playback
			playButton.dim();
			playButton.reset();    	
		}
		catch(Exception ex)
		{
		}
		// Returning true marks the error as handled, which stops MediaPlayer from also calling
		// onCompletion.
		return true;
	}


	@Override
	public void onPrepared(MediaPlayer mp) {
		// Pause the main playback while the sample plays
		if (PlaybackService.isPrepared() && playbackService.isPlaying())
			playbackService.pausePlayback();
        progressTimer.start();
        mediaPlayer.start();
    	
        // Clears the button's loading state once audio has begun.
        playButton.reset();	
	}


	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	    // MediaPlayer reports 0 to 100; 45 becomes 0.45 for the button's progress fraction.
	    float loaded = percent / 100f;
	   
	    try{
		   	playButton.setBufferProgress(loaded);
	    }
		catch(Exception ex){}
	}
}
