/*
 * Shows one track from the album, artist, track, mbid, date and user strings in the launching
 * intent, on a two-page pivot whose lists receive adapters in onCreate. playSample plays a sample
 * URL through a MediaPlayer owned by this activity: the player is prepared asynchronously,
 * onPrepared pauses the playback service before starting it, and onCompletion or onError release
 * it. showTrackList rebuilds rowContainer with rows tagged by their index for the shared click
 * listeners. onResume starts and binds the playback service, onPause unbinds it and drops the
 * sample player, and onDestroy cancels both background tasks and releases adapters and images.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.obdevan.customview.PlayProgressButton;

import com.taltelio.android.wp7ui.widget.WPPivotControl;
import com.taltelio.android.wp7ui.widget.WPToast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class RemoteTrackSelected extends MediaActivity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
	private ListView tlist;
	private ListView artistReview;
	WPPivotControl pivot;
	TextView headerText;
	private TextView smallHeader;
	LinearLayout rowContainer;
	View rootView;
	PlayProgressButton playButton;
	ImageLoader2 imageLoader;
	ProgL loadingBar;
	String artist, album, trackTitle, musicBrainzId;
	String defaultText = "";
	String listenDate;
	String user;
	final StateHolder playbackQueue = new StateHolder();
	/**
	 * Set back to true each time the sample player completes or fails.
	 */
	boolean playbackIdle = true;
	boolean seeking;
	final ProgressTimer2 pendingTask = new ProgressTimer2(this);
	String hiUrl;
	/**
	 * Pixel sizes computed once in onCreate from 180 by 120 dp; at a density of 2.0 they become
	 * 360 and 240, with any fraction dropped by the int cast.
	 */
	int thumbWidth, thumbHeight;
	/**
	 * Read by buildTrackDetails for the album name and release date, so it must be set before that
	 * method is called with a non-null track.
	 */
	AlbumDetails trackInfo;
	/**
	 * Sample player; at most one exists at a time because playSample releases the previous one
	 * first, and the field is set to null after every release.
	 */
	MediaPlayer mediaPlayer;
	/**
	 * Started in onCreate only when the otherdata_check preference is on, and cancelled with
	 * interruption in onDestroy.
	 */
	private AlbumArtLoader otherDataTask;
	/**
	 * Set once by startSearch and never cleared in this class, so searchTask is launched at most
	 * once per activity instance.
	 */
	private boolean taskRunning = false;
	final View.OnClickListener rowClickListener = new TrackPlayClickListener(this);
	final View.OnLongClickListener rowLongClickListener = new TrackLongClickListener2(this);
	/**
	 * Accent colour in effect when the activity was built; onResume compares it with the current
	 * one and repaints volumeText only after the accent changed.
	 */
	private int textColor = ThemeColors.accentColor;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merge_dual_pivot);
		rootView = findViewById(android.R.id.content);
		loadingBar = (ProgL) findViewById(R.id.loadingbar);
		loadingBar.setTint(ThemeColors.accentColor);
		loadingBar.show();
		pivot = (WPPivotControl) findViewById(R.id.mPivot);
		pivot.setHeader(0, R.string.track).setHeader(1, "");
		pivot.currentList();
		super.initTopBar();

		smallHeader = (TextView) findViewById(R.id.TextView_small_header);
		smallHeader.setTypeface(FontManager.boldTypeface);
		tlist = (ListView) findViewById(R.id.lay1);
		tlist.setSelector(R.drawable.nothumb);
		artistReview = (ListView) findViewById(R.id.lay2);
		artistReview.setSelector(R.drawable.nothumb);
		findViewById(R.id.blank).setOnTouchListener(new ProgressTouchListener(this));
		// The intent must carry extras and a track string, since trackTitle is upper-cased below
		// without a null check.
		Bundle b = getIntent().getExtras();
		album = b.getString("album");
		hiUrl = b.getString("hiurl");

		artist = b.getString("artist");
		trackTitle = b.getString("track");

		musicBrainzId = b.getString("mbid");
		listenDate = b.getString("currentlistendate");
		user = b.getString("user");

		smallHeader.setText(trackTitle.toUpperCase());

		imageLoader = new ImageLoader2(getApplicationContext());
		playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
		skipForwardButton.setOnClickListener(new NextClickListener(this));
		skipBackButton.setOnClickListener(new StopClickListener(this));
		
		if (prefs.getBoolean("otherdata_check", true)) {
			otherDataTask = new AlbumArtLoader(this);
			otherDataTask.execute();
		}
		thumbWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 180,
				getResources().getDisplayMetrics());
		this.thumbHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 120,
				getResources().getDisplayMetrics());
		tlist.setAdapter(new RemoteTrackAdapter(this));
		artistReview.setAdapter(new AlbumReviewAdapter2(this));
		if (Build.VERSION.SDK_INT >= 14) {
			tlist.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			tlist.setFriction(0.0025f);
			artistReview.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			artistReview.setFriction(0.0025f);
		}
	}
	
	/**
	 * On API 11 and later plain execute would put the task on AsyncTask's shared serial executor
	 * behind other queued AsyncTasks, so it goes to the thread pool instead.
	 */
	final void startSearch () {
		if (!this.taskRunning){
			this.taskRunning = true;
			this.searchTask = new AlbumReviewLoader(this);
			if (Build.VERSION.SDK_INT >= 11)
				this.searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				searchTask.execute();
		}
	}
	private AlbumReviewLoader searchTask;

	/**
	 * Null tracks shows a details-not-found message, an empty array shows a no-track-list message,
	 * and otherwise each track becomes a row followed by an optional notes row. rowContainer must
	 * already refer to a layout when this runs.
	 */
	final void showTrackList(TrackInfo[] tracks, String notes) {
		if (tracks == null) {
			TextView message = new TextView(getApplicationContext());
			message.setText(R.string.album_details_not_found);
			message.setTypeface(FontManager.regularTypeface);
			message.setTextColor(ThemeColors.subtleTextColor);
			message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			rowContainer.removeAllViews();
			rowContainer.addView(message);
			message.removeCallbacks(null);
			return;
		}
		if (tracks.length == 0) {
			TextView message = new TextView(getApplicationContext());
			message.setText(R.string.no_track_list_found);
			message.setTypeface(FontManager.regularTypeface);
			message.setTextColor(ThemeColors.subtleTextColor);
			message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			rowContainer.removeAllViews();
			rowContainer.addView(message);
			message.removeCallbacks(null);
			return;
		}
		// Earlier rows are removed first, so a second call replaces the list instead of appending
		// to it.
		rowContainer.removeAllViews();
		for (int i = 0; i < tracks.length; i++) {
			View row = getLayoutInflater().inflate(R.layout.row_songs_playstop, null);
			TextView titleText = (TextView) row.findViewById(R.id.row1);
			titleText.setText(tracks[i].trackName);
			titleText.setTypeface(FontManager.regularTypeface);
			TextView artistText = (TextView) row.findViewById(R.id.row2);
			artistText.setText(tracks[i].artistName);
			artistText.setTypeface(FontManager.regularTypeface);
			artistText.setTextColor(ThemeColors.subtleTextColor);
			// the row index is the tag the click listeners read
			ImageButton playProgress = (ImageButton) row.findViewById(R.id.playprogbutt);
			// The button and the row carry the same index; for the third track in the array the
			// tag is 2.
			playProgress.setTag(Integer.valueOf(i));
			playProgress.setOnClickListener(rowClickListener);
			row.setTag(Integer.valueOf(i));
			row.setOnClickListener(rowClickListener);
			row.setOnLongClickListener(rowLongClickListener);
			rowContainer.addView(row);
		}
		// A null notes string adds no extra row; any other string, even an empty one, adds a row
		// after the tracks.
		if (notes != null) {
			View row = getLayoutInflater().inflate(R.layout.row_artists_search, null);
			((TextView) row.findViewById(R.id.row1)).setVisibility(View.GONE);
			TextView notesText = (TextView) row.findViewById(R.id.row2);
			notesText.setText(notes);
			notesText.setSingleLine(false);
			notesText.setTypeface(FontManager.boldTypeface);
			notesText.setTextColor(ThemeColors.textColor);
			rowContainer.addView(row);
		}
	}

	/**
	 * Only URLs containing .mp3 or .m4a anywhere are played, so one with a query string after the
	 * extension passes, while a null or .ogg URL, or any exception while setting up the player,
	 * resets the play button and shows the not-found toast.
	 */
	final void playSample(String url) {
		try {
			if (url != null && (url.contains(".mp3") || url.contains(".m4a"))) {
				if (mediaPlayer != null)
					mediaPlayer.release();
				mediaPlayer = null;
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.setOnErrorListener(this);
				mediaPlayer.setOnCompletionListener(this);
				mediaPlayer.setDataSource(url);
				// Returns at once; playback starts from onPrepared, or onError runs if preparation
				// fails.
				mediaPlayer.prepareAsync();
			} else {
				playButton.reset();
				WPToast.makeText(this, R.string.sample_track_not_found, Toast.LENGTH_SHORT).show();
			}
		} catch (Exception ex) {
			playButton.reset();
			WPToast.makeText(this, R.string.sample_track_not_found, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds an HTML-style string of grey labels and values from track plus the album name and
	 * release date in trackInfo; a null track yields the error_reading_tags text instead.
	 */
	final String buildTrackDetails(TrackInfo track) {
		String details;
		if (track != null) {
			DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			SimpleDateFormat outputFormat = new SimpleDateFormat("MMM d, yyyy");
			StringBuilder builder = new StringBuilder();
			builder.append("<br><font color=\"grey\">Track: </font>").append(track.trackNumber);
			builder.append("<br><font color=\"grey\">Title: </font>").append(track.trackName);
			builder.append("<br><font color=\"grey\">Duration: </font>").append(MusicInfoUtils.formatDuration(track.durationMillis));
			builder.append("<br><font color=\"grey\">Artist: </font>").append(track.artistName);
			builder.append("<br><font color=\"grey\">Album: </font>").append(trackInfo.censoredName);
			// Only one trailing Z is removed, so a value in the form yyyy-MM-ddTHH:mm:ssZ then
			// matches the input pattern and is printed as month abbreviation, day and year.
			String released = trackInfo.releaseDate.replaceAll("Z$", "");
			try {
				builder.append("<br><font color=\"grey\">Released: </font>").append(outputFormat.format(inputFormat.parse(released)));
			} catch (Exception ex) {
				// The Released label was appended before the parse argument was evaluated, so on a
				// parse failure the release year follows that label.
				builder.append(trackInfo.releaseYear);
			}
			details = builder.toString();
		} else {
			details = getString(R.string.error_reading_tags);
		}
		return details;
	}

	// Shows the service's current track in the top bar while no sample plays.
	static void updatePlaybackInfo(RemoteTrackSelected owner) {
		if (owner.playbackService != null && PlaybackService.isPrepared()) {
			owner.trackProgress.setText(owner.playbackService.getCurrentTitle());
			owner.trackTitleText.setText(owner.playbackService.getCurrentArtist());
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// startService keeps the service running after this activity unbinds, and the bind passes
		// no flags so it attaches to that started instance instead of creating one.
		Intent i = new Intent(getApplicationContext(), PlaybackService.class);
		playbackConnection = new PlaybackServiceConnection3(this);
		startService(i);
		bindService(i, playbackConnection, 0);
		// Fullscreen is on unless the fullscreen_check preference is stored as false; the
		// LinearLayout02 bar is shown only in fullscreen mode.
		if (prefs.getBoolean("fullscreen_check", true)) {
			findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		} else {
			findViewById(R.id.LinearLayout02).setVisibility(View.GONE);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		}
		if (textColor != ThemeColors.accentColor) {
			textColor = ThemeColors.accentColor;
			volumeText.setTextColor(textColor);
		}

	}

	// kill task on pause
	@Override
	public void onPause() {
		super.onPause();
		try {
			unbindService(playbackConnection);
		} catch (Exception ex) {
		}
		if (imageLoader != null)
			imageLoader.clearMemory();
		pendingTask.cancel();
		// Leaving the foreground stops and frees any sample, so it does not keep playing behind
		// other screens.
		if (mediaPlayer != null) {

			mediaPlayer.release();
			mediaPlayer = null;

		}
		if (!this.isFinishing()) {
			if (playButton != null)
				playButton.reset();
		}
	}

	@Override
	public void onDestroy() {
		if (otherDataTask != null)
			otherDataTask.cancel(true);
		if (searchTask != null)
			searchTask.cancel(true);
		if (mediaPlayer != null) {

			mediaPlayer.release();
			mediaPlayer = null;

		}
		tlist.setAdapter(null);
		artistReview.setAdapter(null);
		if (imageLoader != null) {
			imageLoader.destroy();
			imageLoader = null;
		}
		MusicInfoUtils.recycleView(rootView);
		super.onDestroy();

	}

	@Override
	public void onCompletion(MediaPlayer player) {
		// The player is released and the button reset, with any exception swallowed so this
		// callback does not throw.
		playbackIdle = true;
		try {
			if (mediaPlayer != null)
				mediaPlayer.release();
			mediaPlayer = null;
			if (playButton != null)
				playButton.reset();
		} catch (Exception ex) {

		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		playbackIdle = true;
		try {
			if (mediaPlayer != null)
				mediaPlayer.release();
			mediaPlayer = null;
			playButton.dim();
			playButton.reset();
		} catch (Exception ex) {

		}
		// Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// the sample replaces whatever the main player is playing
		if (playbackService.isPrepared() && playbackService.isPlaying())
			playbackService.pausePlayback();
		mediaPlayer.start();
		playButton.reset();
	}
}
