/*
 * Shows the user's favourite songs as one list screen, with taps sent to playback and long presses
 * opening a per-song menu. onCreate opens the Database, styles the headers and the list, then
 * calls setupList to attach a new LovedSongsAdapter. onResume starts and binds PlaybackService
 * through a new LovedSongsConnection each time, and onPause unbinds it. Both click handlers read
 * the row at the tapped position from the shared cursor field, and listenersDisabled decides
 * whether they are wired at all. getPlaylistId is a static helper that looks up a MediaStore
 * playlist id by its name.
 */
package app.obdevan.and.wpmusicfree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.ThemedAlertBuilder;

public class LovedSongs extends MediaActivity implements OnItemClickListener,
		OnItemLongClickListener {
	private LovedSongsAdapter adapter;
	private TextView smallHeader, largeHeader;
	ListView listView;
	Cursor cursor;
	/**
	 * When true, setupList detaches both item listeners and onItemClick ignores taps.
	 */
	Boolean listenersDisabled = false;
	/**
	 * The order fixes the column indexes: 0 is the id, 1 the title, 2 the artist and 3 the album.
	 */
	final String[] projection = { BaseColumns._ID, MediaStore.Audio.Media.TITLE,
			MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, };
	/**
	 * Holds the accent colour last applied, so onResume recolours volumeText only after the theme
	 * has changed.
	 */
	private int textColor = ThemeColors.accentColor;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baseview);
		// Opened before setupList builds the adapter.
		Database.open(getApplicationContext());
		super.initTopBar();

		smallHeader = (TextView) findViewById(R.id.TextView_small_header);
		smallHeader.setTypeface(FontManager.boldTypeface);
		smallHeader.setText(getString(R.string.playlist).toUpperCase());

		largeHeader = (TextView) findViewById(R.id.TextView_large_header);
		largeHeader.setTypeface(FontManager.regularTypeface);
		largeHeader.setText(getString(R.string.favorite_songs).toLowerCase());

		super.initControlsAndAds();

		listView = (ListView) findViewById(R.id.ListView01);
		listView.setSelector(R.drawable.nothumb);
		listView.setFadingEdgeLength(0);
		listView.setDividerHeight(0);
		// The guard keeps these calls off older platform versions. The low friction makes flings
		// glide farther than the default.
		if (Build.VERSION.SDK_INT >= 14) {
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			listView.setFriction(0.0025f);
		}
		setupList();
	}

	/**
	 * Can be called again to rebuild the list. The old adapter's cursor is closed first, and the
	 * listeners are reset to match the current listenersDisabled value.
	 */
	final void setupList() {
		if (adapter != null)
			adapter.closeCursor();
		adapter = new LovedSongsAdapter(this);
		listView.setAdapter(adapter);
		if (!listenersDisabled) {
			listView.setOnItemClickListener(this);
			listView.setOnItemLongClickListener(this);
		} else {
			listView.setOnItemClickListener(null);
			listView.setOnItemLongClickListener(null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The service is started before binding with flags 0, so the bind does not create it and
		// it keeps running after unbind.
		Intent service = new Intent(this, PlaybackService.class);
		this.playbackConnection = new LovedSongsConnection(this);
		startService(service);
		bindService(service, this.playbackConnection, 0);
		// Fullscreen is on by default. Each branch adds one flag and clears the opposite flag, so
		// the two never conflict, and LinearLayout02 is shown only in fullscreen.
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

	@Override
	public void onPause() {
		super.onPause();
		// unbindService throws when nothing is bound, for example after a failed bind, and that
		// exception is ignored here.
		try {
			unbindService(this.playbackConnection);
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		// The adapter is detached before its cursor is closed, so the list does not read a closed
		// cursor.
		listView.setAdapter(null);
		if (adapter != null) {
			adapter.closeCursor();
			adapter = null;
		}
		adapter = null;
		MusicInfoUtils.recycleView(findViewById(android.R.id.content));
		super.onDestroy();
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		if (!listenersDisabled) {
			try {
				// Plays the favourites from the tapped one, then opens the player. Any exception
				// leaves this screen as it is.
				PlaylistHelper.playFromCursor(playbackService, cursor, position);
				startActivity(new Intent(this, PlayerActivity.class));
			} catch (Exception ex) {
			}
		}
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("rawtypes")
	@Override
	public boolean onItemLongClick(final AdapterView parent, final View view,
			final int position, final long id) {
		// The listener gets the position, and the order of list sets each action's index: 0 play
		// next through 5 remove from favourites.
		final SongMenuListener listener = new SongMenuListener(this, position);
		ThemedAlertBuilder dialog;
		if (Build.VERSION.SDK_INT < 11)
			dialog = new ThemedAlertBuilder(this);
		else
			dialog = new ThemedAlertBuilder(this, (byte) 0);
		final String[] list = { getString(R.string.play_next),
				getString(R.string.add_to_now_playing),
				getString(R.string.web_search),
				getString(R.string.set_as_ringtone),
				getString(R.string.add_to_playlist),
				getString(R.string.remove_from_favorites), };
		// The title is the row's column 1 and is set only if the cursor can reach that position.
		// Otherwise the dialog has no title.
		if (cursor.moveToPosition(position))
			dialog.setTitle(cursor.getString(1));
		dialog.setItems(list, listener);
		dialog.show();
		return true;
	}

	// Returns the id of the playlist with the given name, or -1 if there is none.
	static int getPlaylistId(final String name, final Context context) {
		// Matches the exact name, sorted by name. If several playlists share the name, the first
		// row's id wins, and a null cursor gives -1.
		final Cursor playlists = context.getContentResolver().query(
				MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				new String[] { "_id" }, "name=?", new String[] { name },
				"name");
		int playlistId = -1;
		if (playlists != null) {
			// On an empty cursor isAfterLast is true, so playlistId stays -1.
			playlists.moveToFirst();
			if (!playlists.isAfterLast())
				playlistId = playlists.getInt(0);
			playlists.close();
		}
		return playlistId;
	}
}
