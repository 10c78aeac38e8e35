/*
 * Lists the songs of one playlist. onCreate reads the playlist name and id from the launching
 * intent's extras and styles the headers and the list. onResume starts and binds the playback
 * service through a PlaylistServiceConnection. attachAdapter builds the song adapter from the
 * stored playlistId and the activity's playbackService, and onDestroy detaches and releases that
 * adapter.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Shows the songs of the playlist that the user selected.
 */


public class PlaylistSelected extends MediaActivity {
	ListView songList;
    int playlistId;
    PlaylistMembersAdapter adapter;
    Boolean loaded = false;
    private int textColor;
    private TextView smallHeader;
    private TextView largeHeader;

    /**
     * Captures the accent color at creation so that onResume can tell whether the theme changed
     * while the screen was away.
     */
    public PlaylistSelected(){
        textColor = ThemeColors.accentColor;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baseview);

		// The extras are expected to hold "playlist" for the large header and "id" for the
		// playlist; getInt returns 0 when "id" is absent.
		Bundle extras = getIntent().getExtras();

        super.initTopBar();
        smallHeader = (TextView)findViewById(R.id.TextView_small_header);
        smallHeader.setTypeface(FontManager.boldTypeface);
        smallHeader.setText(getString(R.string.playlist).toUpperCase());
        largeHeader = (TextView)findViewById(R.id.TextView_large_header);
        largeHeader.setTypeface(FontManager.regularTypeface);
        largeHeader.setText(extras.getString("playlist").toLowerCase());
        playlistId = extras.getInt("id");
        super.initControlsAndAds();

		songList = (ListView)findViewById(R.id.ListView01);
		songList.setSelector(R.drawable.nothumb);
		songList.setFadingEdgeLength(0);
        songList.setDividerHeight(0);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            songList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            songList.setFriction(0.0025F);
        }
	}

    // Builds the playlist adapter and attaches it to the song list
    static void attachAdapter(PlaylistSelected selected){
        // playbackService is read at call time, so the adapter only gets a live service if the
        // connection has already supplied one.
        selected.adapter = new PlaylistMembersAdapter(selected, selected.playlistId, selected.playbackService);
        selected.songList.setAdapter(selected.adapter);
    }

    @Override
    public void onResume(){
        super.onResume();

        // startService comes before bindService because binding with flags 0 (no BIND_AUTO_CREATE)
        // does not create the service. Starting it is what brings it up and keeps it running after
        // unbind.
        Intent serviceIntent = new Intent(this, PlaybackService.class);
		playbackConnection = new PlaylistServiceConnection(this);
        startService(serviceIntent);
		bindService(serviceIntent, playbackConnection, 0);

        // fullscreen_check defaults to true. Each branch adds one window flag and clears the
        // opposing one, so a change to the setting takes effect on the next resume.
        if(prefs.getBoolean("fullscreen_check", true)){
            findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        else{
            findViewById(R.id.LinearLayout02).setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Re-applies the accent color only when it differs from the one captured earlier.
        if(textColor != ThemeColors.accentColor){
            textColor = ThemeColors.accentColor;
            volumeText.setTextColor(textColor);
        }
    }

    @Override
    public void onPause(){
        super.onPause();

        // unbindService throws when the connection is not bound, for example if binding in
        // onResume failed, and that error is swallowed here.
        try{
            unbindService(playbackConnection);
        }catch(Exception e){}
    }

    @Override
    public void onDestroy(){
        // Detaching the adapter first stops the list from drawing from the adapter that is
        // released next.
        songList.setAdapter(null);
        if(adapter != null)
            adapter.release();
        adapter = null;
        MusicInfoUtils.recycleView(findViewById(android.R.id.content));
        super.onDestroy();
    }
}
