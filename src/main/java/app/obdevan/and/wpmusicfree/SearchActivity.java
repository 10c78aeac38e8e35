/*
 * Searches the device's music library and plays tracks from it. onCreate runs one MediaStore query
 * for all music tracks sorted by title and keeps the cursor open until onDestroy. A tap plays the
 * row's track through the bound playback service; a long press stores the row in longClickPosition
 * and opens a six-item menu handled by SongMenuClickListener. The playback service is started and
 * bound in onResume and unbound in onPause, so playbackService is only usable while the activity
 * is resumed and the connection has been made.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.ThemedAlertBuilder;

public class SearchActivity extends MediaActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener  {

	InputMethodManager inputManager;
    /**
     * Starts empty rather than null.
     */
    String query = "";
	/**
	 * Starts true and is only cleared, through disableAutoScroll, by the scroll listener.
	 */
	boolean autoScroll = true;
	private final String highlightCloseTag = "</font>";
	private final String highlightColor = "#ffffff";
	/**
	 * Built in onCreate from highlightColor, giving "<font color='#ffffff'>", to pair with
	 * highlightCloseTag around matched text.
	 */
	String highlightOpenTag;
	/**
	 * Selection "is_music=1", which excludes entries such as ringtones and notifications that
	 * MediaStore does not mark as music.
	 */
	final String musicFilter = MediaStore.Audio.Media.IS_MUSIC + "=1";
	
	/**
	 * 50 dp converted to pixels, e.g. 100 px on a density 2.0 screen.
	 */
	int itemHeight;
	
	EditText searchBox;
	ListView listView;
	Cursor cursor;
	ViewArtLoader player;
	
	SearchResultAdapter2 adapter;
	private DialogInterface.OnClickListener clickListener;
	/**
	 * Row of the open long-press menu, held in a field because the menu's choice arrives later in
	 * a separate listener.
	 */
	int longClickPosition;

	private int textColor = ThemeColors.accentColor;

	static void disableAutoScroll(SearchActivity activity) {
		activity.autoScroll = false;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_pivot);
        
        findViewById(R.id.settingsbutton).setVisibility(View.GONE);
    	
    	TextView textView = (TextView) findViewById(R.id.TextView_small_header);
    	textView.setTypeface(FontManager.boldTypeface);
    	textView.setText(getString(R.string.search_preview_tracks).toUpperCase());
    	
    	inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        
        // Get the list view
        listView = ((ListView) findViewById(R.id.listview));
        listView.setDividerHeight(0);
        listView.setSelector(R.drawable.nothumb);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        
        // setFriction exists only from API 11, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
        	listView.setOverScrollMode(2);
        	listView.setFriction(0.0025f);
        }
        
        listView.setOnScrollListener(new SearchScrollListener(this));
        
        super.initTopBar();

        highlightOpenTag = "<font color='" + highlightColor + "'>";
        // applyDimension returns a float, so the pixel height is truncated.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        
        player = new ViewArtLoader(this, false);
        player.dither = false;
        
        searchBox = (EditText) findViewById(R.id.EditText_search);
        searchBox.setTypeface(FontManager.regularTypeface);
        searchBox.setHint(R.string.search_by_artist_or_trackname);
        searchBox.setOnEditorActionListener(new SearchEditorActionListener3(this));
        searchBox.addTextChangedListener(new SearchTextWatcher2(this));
        
        // Column order matters elsewhere: 0 is title (long-press menu title), 1 artist, 2 album
        // id, 3 the track _id (used for playback).
        cursor = getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
				new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,  
					MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media._ID}, musicFilter, 
					null, MediaStore.Audio.Media.TITLE);
		
		super.initControlsAndAds();
		
		adapter = new SearchResultAdapter2(this, (byte) 0);
		// The adapter is set after the cursor query so it has results to show.
		listView.setAdapter(adapter);
		
		clickListener = new SongMenuClickListener(this);
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
    }
	
	@Override
	public void onResume() {
		super.onResume();
		
		Intent intent = new Intent(getApplicationContext(), PlaybackService.class);
		playbackConnection = new SearchServiceConnection2(this);

		startService(intent);
		bindService(intent, playbackConnection, 0);
		
		if (prefs.getBoolean("fullscreen_check", true)) {
			findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
		else {
			findViewById(R.id.LinearLayout02).setVisibility(View.GONE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		// Apply in case of color change
		if (textColor != ThemeColors.accentColor) {
			textColor = ThemeColors.accentColor;
			volumeText.setTextColor(textColor);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Frees the art loader's memory each time the activity leaves the foreground.
		player.clearMemory();
		try {
			unbindService(playbackConnection);
		}
		catch (Exception e) {}
	}
	
	@Override
	public void onDestroy() {
		// Adapter is detached before the cursor is closed and views are recycled, so the list does
		// not read from a closed cursor.
		listView.setAdapter(null);
		if (player != null)
			player.destroy();
		if (cursor != null)
			cursor.close();
		
		MusicInfoUtils.recycleView(findViewById(android.R.id.content));
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// moveToPosition returns false for a position outside the cursor, in which case the tap is
		// ignored.
		if (cursor != null && cursor.moveToPosition(position)) {
			try {
				if (searchBox != null)
					inputManager.hideSoftInputFromWindow(searchBox.getApplicationWindowToken(),0);
				
				// Plays a one-track list starting at its first entry, then sends a volume-down key
				// press through the tapped view; any exception is swallowed, so the tap then does
				// nothing.
				PlaylistHelper.playTracks(playbackService, new long[]{cursor.getInt(3)}, 0);
				(new BaseInputConnection(v, true)).sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
			} catch (Exception e) {}
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
		if (searchBox != null)
			inputManager.hideSoftInputFromWindow(searchBox.getApplicationWindowToken(),0);
		
		this.longClickPosition = position;
				
		ThemedAlertBuilder builder;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
	    	builder = new ThemedAlertBuilder(this);
	    else
	    	builder = new ThemedAlertBuilder(this, (byte) 0);
        
        // The menu keeps no title if the row cannot be reached.
        if (cursor.moveToPosition(this.longClickPosition)) {
	        
	        builder.setTitle(cursor.getString(0));
        }
	        
	    // setItems passes the chosen index, 0 to 5 in this order, to clickListener, so reordering
	    // these entries changes which action each index triggers.
	    builder.setItems(new String[]{
	    	getString(R.string.play_next), 
	    	getString(R.string.add_to_now_playing),
	    	getString(R.string.web_search),
	    	getString(R.string.set_as_ringtone),
	    	getString(R.string.add_to_playlist_),
	    	getString(R.string.info)}, clickListener);
		    	
		builder.show();
		// Returning true consumes the long press, so onItemClick is not also called for it.
		return true;
	}

	// Returns the id of the playlist with the given name, or -1 if there is none
	static int getPlaylistId(String name, Context context) {
		Cursor playlistCursor = context.getContentResolver().query(
				MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				new String[] { "_id" }, "name=?", new String[] { name }, "name");
		int playlistId = -1;
		if (playlistCursor != null) {
			// On an empty result moveToFirst fails and isAfterLast is true, so the id stays -1.
			playlistCursor.moveToFirst();
			if (!playlistCursor.isAfterLast()) {
				playlistId = playlistCursor.getInt(0);
			}
			playlistCursor.close();
		}
		return playlistId;
	}
}
