/*
 * Shows a themed list of the most played songs, backed by a SongAdapter and a Cursor, and binds to
 * PlaybackService while the screen is visible. Rows map to cursor rows through
 * adapter.getSourcePosition, so every cursor read in the click handlers goes through that mapping.
 * A tap turns the whole list into a playback queue in the order the adapter displays it.
 * Fullscreen mode and the accent color are applied again on each resume, because the preference or
 * theme may have changed in the meantime. Static helpers copy cursor rows into songIds and
 * songTitles, and look up a MediaStore playlist id by name.
 */
package app.obdevan.and.wpmusicfree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.ThemedAlertBuilder;

/**
 * A controller for a view displaying the most played songs.
 */
public class MostPlayedSongs extends MediaActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

	ListView listView;

	SongAdapter adapter;

	private TextView smallHeader, largeHeader;

	Cursor cursor;

	/**
	 * Filled by loadSongArrays with one entry per cursor row; index i of both arrays describes the
	 * same song.
	 */
	long[] songIds;
	String[] songTitles;

	/*
	 * If you want clicks disabled currently a check is done.
	 */
	Boolean clicksDisabled = true;

	/**
	 * Set to false when activity is paused.
	 */
	Boolean active = true;

	/**
	 * Song columns: id, title, artist and album.
	 */
	final String[] projection = {Media._ID, Media.TITLE, Media.ARTIST,
			Media.ALBUM};

    /**
     * The accent color last applied to volumeText; onResume compares it with
     * ThemeColors.accentColor and re-tints only when the theme has changed.
     */
    private int highlightColor = ThemeColors.accentColor;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
        setContentView(R.layout.activity_baseview);
        Database.open(getApplicationContext());
        super.initTopBar();

        smallHeader = (TextView) findViewById(R.id.TextView_small_header);
        smallHeader.setTypeface(FontManager.boldTypeface);
        smallHeader.setText(getString(R.string.playlist).toUpperCase());

        largeHeader = (TextView) findViewById(R.id.TextView_large_header);
        largeHeader.setTypeface(FontManager.regularTypeface);
        largeHeader.setText(getString(R.string.most_played).toLowerCase());

        super.initControlsAndAds();
		listView = (ListView) findViewById(R.id.ListView01);

		listView.setSelector(R.drawable.nothumb);
		listView.setFadingEdgeLength(0);
		listView.setDividerHeight(0);
        if(Build.VERSION.SDK_INT >= 14) {
            listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
            listView.setFriction(0.0025F);
        }

		adapter = new SongAdapter(this);
		listView.setAdapter(adapter);

		/*
		 * Respect if clicks are disabled.
		 */
		if (!clicksDisabled) {
			// Taps and long presses reach this activity only when clicksDisabled is false at this
			// point; the field is initialised to true, so the else branch runs unless the flag is
			// changed before now.
			listView.setOnItemClickListener(this);
			listView.setOnItemLongClickListener(this);
		} else {
			listView.setOnItemClickListener(null);
			listView.setOnItemLongClickListener(null);
		}

		active = true;
	}

	/**
	 * Copies the id and title of every song in the cursor into the arrays.
	 */
	static void loadSongArrays(MostPlayedSongs songs) {
		// Reads column 0 as the id and column 1 as the title, matching the order of projection; an
		// empty cursor yields two zero-length arrays.
		int count = songs.cursor.getCount();
		songs.songIds = new long[count];
		songs.songTitles = new String[count];
		for (int i = 0; i < count; i++) {
			songs.cursor.moveToPosition(i);
			songs.songIds[i] = songs.cursor.getLong(0);
			songs.songTitles[i] = songs.cursor.getString(1);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		Intent intent = new Intent(this, PlaybackService.class);

		// With flags 0, bindService does not create the service itself, so startService is called
		// first to make sure the service exists for the binding.
		playbackConnection = new LovedSongsConnection(this);
		startService(intent);
		bindService(intent, playbackConnection, 0);

        // Fullscreen is the default when the preference was never set, and LinearLayout02 is shown
        // only in fullscreen.
        if(prefs.getBoolean("fullscreen_check", true)) {
            findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            findViewById(R.id.LinearLayout02).setVisibility(View.GONE);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if(highlightColor != ThemeColors.accentColor) {
            highlightColor = ThemeColors.accentColor;
            volumeText.setTextColor(highlightColor);
        }

	}

	@Override
	public void onPause() {
		super.onPause();
		active = false;
		try {
			// unbindService throws if the connection is not bound; the exception is swallowed so
			// the pause goes on regardless.
			unbindService(playbackConnection);
		} catch (Exception ex) {
		}
	}

	@Override
	public void onDestroy() {

		// The adapter is detached before it is released, so the list stops calling into it; then
		// the content views go to MusicInfoUtils.recycleView before the superclass teardown.
		listView.setAdapter(null);
		if(adapter != null) {
			adapter.release();
			adapter = null;
		}
		adapter = null;
		MusicInfoUtils.recycleView(findViewById(android.R.id.content));
		super.onDestroy();

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Any exception, such as a null cursor or service, is swallowed, and the tap then does
		// nothing.
		try {
			if (!clicksDisabled) {
				int cursorCount = cursor.getCount();
				long[] songIds = new long[cursorCount];

				/*
				 * Build an array of the songIds in order, using the position
				 * from the SongAdapter
				 */
				for (int i = 0; i < cursorCount; i++) {
					// Example: if the adapter shows cursor rows in the order 2, 0, 1, songIds
					// holds the ids of rows 2, 0, 1, so position picks the same song the user
					// tapped.
					cursor.moveToPosition(adapter.getSourcePosition(i));
					songIds[i] = cursor.getInt(0);
				}

				/*
				 * Pass array to Playlist Helper and start playing at
				 * specific position.
				 */
				PlaylistHelper.playSongs(playbackService, songIds, position);

				/* Start PlayerActivity */
				startActivity(new Intent(this, PlayerActivity.class));
			}
		} catch (Exception ex) {
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
	 long id) {

		// The listener receives the list position, not the cursor row.
		MostPlayedMenuListener listener = new MostPlayedMenuListener(this, position);

        ThemedAlertBuilder builder;
        // Before Honeycomb the one-argument ThemedAlertBuilder constructor is used; later versions
        // use the one that takes a byte.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            builder = new ThemedAlertBuilder(this);
        } else {
             builder = new ThemedAlertBuilder(this, (byte) 0);
        }


		String[] options = { getString(R.string.play_next),
				getString(R.string.add_to_now_playing),
				getString(R.string.web_search),
				getString(R.string.set_as_ringtone),
				getString(R.string.add_to_playlist) };

		// The title is set only when the mapped cursor row exists; otherwise the dialog shows the
		// options without a title.
		if(cursor.moveToPosition(adapter.getSourcePosition(position)))
			builder.setTitle(cursor.getString(1));

		builder.setItems(options, listener);
		builder.show();


		// Returning true consumes the long press, so no item click follows it.
		return true;

	}

	/**
	 * Looks up the id of the playlist with the given name, or -1 if none.
	 */
	static int getPlaylistId(String name, Context context) {
		// Matches the exact name and sorts by name; when there are duplicates, the id from the
		// first row is returned.
		Cursor playlistCursor = context.getContentResolver().query(
				MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				new String[]{"_id"}, "name=?", new String[]{name}, "name");
		int playlistId = -1;
		if (playlistCursor != null) {
			// On an empty result moveToFirst leaves the cursor after the last row, so playlistId
			// stays -1; a null cursor also gives -1.
			playlistCursor.moveToFirst();
			if (!playlistCursor.isAfterLast()) {
				playlistId = playlistCursor.getInt(0);
			}
			playlistCursor.close();
		}
		return playlistId;
	}
}
