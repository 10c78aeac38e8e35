/*
 * Shows a song list under a "recently added" header, backed by a MediaCursorAdapter. Tapping a row
 * passes the adapter's cursor and position, along with the bound playbackService, to
 * PlaylistHelper.playFromCursor and then opens PlayerActivity. A long press stores the pressed
 * view's id and opens a themed dialog of eight actions, which a RecentlyAddedMenuListener handles.
 * getPlaylistId looks up a playlist id by name in MediaStore.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.ThemedAlertBuilder;

public class RecentlyAddedSongs extends MediaActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

	private TextView largeHeader, smallHeader;
	private ListView list;
	private MediaCursorAdapter adapter;
	/**
	 * Holds the accent colour last applied to volumeText; onResume compares it with the current
	 * accent.
	 */
	private int textColor = ThemeColors.accentColor;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baseview);
		super.initTopBar();
		smallHeader = (TextView) findViewById(R.id.TextView_small_header);
		smallHeader.setTypeface(FontManager.boldTypeface);
		smallHeader.setText(getString(R.string.playlist).toUpperCase());
		largeHeader = (TextView) findViewById(R.id.TextView_large_header);
		largeHeader.setTypeface(FontManager.regularTypeface);
		largeHeader.setText(getString(R.string.recently_added).toLowerCase());
		super.initControlsAndAds();
		list = (ListView) findViewById(R.id.ListView01);
		list.setSelector(R.drawable.nothumb);
		list.setFadingEdgeLength(0);
		list.setDividerHeight(0);
		if (Build.VERSION.SDK_INT >= 14) {
			list.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			list.setFriction(0.0025f);
		}
		adapter = new MediaCursorAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		list.setOnItemLongClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Intent serv = new Intent(getApplicationContext(), PlaybackService.class);
		// Starts the service, then binds with flags 0, which alone would not create it; the
		// started service outlives the unbind in onPause.
		playbackConnection = new PlaybackServiceConnection2(this);
		startService(serv);
		bindService(serv, playbackConnection, 0);
		if (prefs.getBoolean("fullscreen_check", true)) {
			this.findViewById(R.id.LinearLayout02).setVisibility(View.VISIBLE);
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			this.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {
			this.findViewById(R.id.LinearLayout02).setVisibility(View.GONE);
			this.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		if (textColor != ThemeColors.accentColor) {
			textColor = ThemeColors.accentColor;
			volumeText.setTextColor(textColor);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			unbindService(playbackConnection);
		} catch (Exception e) {

		}
	}
	@Override
	public void onDestroy() {
		// The list is detached before the adapter is released, so the list stops reading from it.
		list.setAdapter(null);
		if (adapter != null)
			adapter.release();
		adapter = null;
		MusicInfoUtils.recycleView(findViewById(android.R.id.content));
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {
		// Any exception from either step is swallowed; if playFromCursor throws, PlayerActivity is
		// not started.
		try {
			PlaylistHelper.playFromCursor(playbackService, adapter.getCursor(), position);

			Intent intent = new Intent(this, PlayerActivity.class);
			startActivity(intent);
		} catch (Exception e) {

		}
	}

	int selectedId;
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View view, int arg2,
			long arg3) {
		// selectedId holds the row view's id, not the list position.
		selectedId = view.getId();
		ThemedAlertBuilder builder;
		// Below Honeycomb (API 11) the one-argument constructor is used; newer versions pass byte
		// 0 to select the other constructor.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			builder = new ThemedAlertBuilder(this);
		else
			builder = new ThemedAlertBuilder(this, (byte) 0);
		builder.setTitle(((TextView) view.findViewById(R.id.row1)).getText());
		// The listener receives the chosen index, so this order is the contract: 0 is play next
		// and 7 is info.
		String[] options = new String[] { getString(R.string.play_next),
				getString(R.string.add_to_now_playing),
				getString(R.string.web_search),
				getString(R.string.set_as_ringtone),
				getString(R.string.add_to_playlist_),
				getString(R.string.delete_), getString(R.string.edit),
				getString(R.string.info) };
		builder.setItems(options, menuClickListener);
		builder.show();
		// Returning true consumes the long press.
		return true;
	}
	private final DialogInterface.OnClickListener menuClickListener = new RecentlyAddedMenuListener(this);

	// Returns the id of the playlist with the given name, or -1 if none exists
	static int getPlaylistId(String name, Context context) {
		// Matches the name exactly in the external playlists table; if several playlists share the
		// name, the first row returned supplies the id.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				new String[] { "_id" }, "name=?", new String[] { name },
				"name");
		int id = -1;
		if (cursor != null) {
			// On an empty cursor, isAfterLast is true after moveToFirst, so id stays -1; the
			// cursor is closed either way.
			cursor.moveToFirst();
			if (!cursor.isAfterLast())
				id = cursor.getInt(0);
			cursor.close();
		}
		return id;
	}
}
