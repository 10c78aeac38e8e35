/*
 * Full-screen player activity for one online video whose id comes in the launching intent's "id"
 * extra. onCreate sets the layout, registers a media-eject receiver for file URIs and starts
 * player initialisation; a missing extra throws and closes the activity. When initialisation
 * succeeds, the player gets the state listener, the video is cued unless the player was restored,
 * and playback starts. onStart restores the bar integration, and onDestroy unregisters the eject
 * receiver before the view tree is recycled.
 */
package app.obdevan.and.wpmusicfree;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class YTVideoPlayer extends YouTubeFailureRecoveryActivity{
	YouTubePlayer youTubePlayer;
	private YouTubePlayerView playerView;
	private YouTubePlayerStateListener playerListener;
	private WP7BarIntegrator connection;
	private String videoId;
	
	@Override
	protected void onStart() {
		super.onStart();
// Created lazily, so repeated onStart calls reuse one integrator.
if(connection==null)
	connection=new WP7BarIntegrator(this.getApplicationContext());
		connection.restore();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yt_videolandscape);
		playerView = (YouTubePlayerView)findViewById(R.id.youtube_view);
		IntentFilter filter=new IntentFilter(Intent.ACTION_MEDIA_EJECT);
		filter.addDataScheme("file");
		// The wildcard authority with the file scheme lets the filter match eject broadcasts for
		// any mounted path.
		filter.addDataAuthority("*", null);
		this.registerReceiver(this.ejectReceiver, filter);
		playerListener = new YouTubePlayerStateListener(this);
		// Hardware volume keys adjust music volume while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);  
		String idString;
		try
		{
			idString=this.getIntent().getExtras().getString("id");
			videoId=idString;	
			playerView.initialize("YOUR_YOUTUBE_API_KEY", this);
		}catch(Exception error)
		{
			this.finish();
		}
	}


	@Override
	protected final YouTubePlayer.Provider getPlayer() 
	{
		return playerView;
	}

	@Override
	public final void onInitializationSuccess(YouTubePlayer player, boolean wasRestored) 
	{
		youTubePlayer = player;
		youTubePlayer.setPlayerStateChangeListener(playerListener);
		youTubePlayer.pause();
		// A restored player keeps its own video, so cueing is only needed on a fresh start.
		if (!wasRestored) {
			youTubePlayer.cueVideo(videoId);
		}
		youTubePlayer.play();
	}
	/**
	 * Sets the player up again, after the player service went away; the video is loaded and
	 * played once setup succeeds.
	 */
	final void playVideo() {
		playerView.initialize("YOUR_YOUTUBE_API_KEY", this);
	}

	/**
	 * Logs that the player reported a new state; the listener keeps the state text.
	 */
	static void info() {
		Log.d("YTVideoPlayer", "player state changed");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void onDestroy()
	{
		this.unregisterReceiver(this.ejectReceiver);
		MusicInfoUtils.recycleView(findViewById(R.id.RelativeLayout01));
		super.onDestroy();
	}
	
	/**
	 * A field initialiser runs before onCreate, so the receiver already exists when onCreate
	 * registers it.
	 */
	final private BroadcastReceiver ejectReceiver = new MediaEjectReceiver2(this);

	
}
