/*
 * Backs the playlist list: four fixed rows (create playlist, recently added, favorite songs, most
 * played), followed by one row per MediaStore playlist sorted by name. The playlist cursor is
 * queried once in the constructor, and a content observer on the playlists URI is registered at
 * the same time. release() must run to unregister the observer and close the cursor. Taps on a row
 * title are routed by onClick through the view's tag. Long presses on playlist rows go to
 * PlaylistLongClickListener, which writes selectedPosition and selectedName for menuListener.
 */
package app.obdevan.and.wpmusicfree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

@SuppressLint("NewApi")
public final class PlaylistsAdapter extends BaseAdapter implements
	View.OnClickListener, View.OnTouchListener {
    /**
     * Cursor position of the last long-pressed playlist, written by PlaylistLongClickListener.
     */
    int selectedPosition;
    private LayoutInflater inflater = null;
    String selectedName = "";
    /**
     * Given to the content observer; release() drops its pending messages.
     */
    private Handler handler = new Handler();

    Context context;
    ContentResolver resolver;
    private ContentObserver observer;
    /**
     * Columns are name, _id and date_modified, in that order; getView and
     * PlaylistLongClickListener read them by index.
     */
    Cursor cursor;
    private View.OnLongClickListener longClickListener;
    DialogInterface.OnClickListener menuListener;
    private View.OnClickListener playClickListener;
    private View.OnClickListener recentClickListener;
    private View.OnClickListener createPlaylistListener;
    private View.OnClickListener favClickListener;
    private View.OnClickListener mostPlayedClickListener;
    
	// Id of the playlist with the given name, or -1 if there is none.
	static int getPlaylistId(PlaylistsAdapter adapter, String name) {
		// With duplicate names, the first row in name order wins; a null cursor also gives -1.
		final Cursor c = adapter.resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				new String[] { "_id" }, "name=?", new String[] { name }, "name");
		int id = -1;
		if (c != null) {
			if (c.moveToFirst())
				id = c.getInt(0);
			c.close();
		}
		return id;
	}

	public PlaylistsAdapter(Activity activity, PlaybackService playbackService) {
		// The application context is used, so onClick must add FLAG_ACTIVITY_NEW_TASK when
		// starting activities from it.
		this.context = activity.getApplicationContext();
		this.resolver = this.context.getContentResolver();
		
        observer = new PlaylistChangeObserver(this, handler);
        if (this.observer != null) {
        	// Passing true also reports changes on URIs below the playlists URI.
        	this.resolver.registerContentObserver(
        			MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, true,
        			this.observer);
        }

		this.inflater = activity.getLayoutInflater();
		this.cursor = this.resolver.query(
				MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				new String[] { "name", "_id", "date_modified" }, null,
				null, "name");
        longClickListener = new PlaylistLongClickListener(this, activity);
		menuListener = new PlaylistMenuListener(this, playbackService, activity);
		playClickListener = new PlaylistPlayListener(this, playbackService);
		createPlaylistListener = new CreatePlaylistClickListener(this, activity);
		recentClickListener = new NowPlayingOpenListener(this, playbackService);
		favClickListener = new PlayAllListener(this, playbackService);
		mostPlayedClickListener = new PlayShuffleListener(this, playbackService);
	}
	
    /**
     * Unregisters the observer, drops handler messages and closes the cursor. getView reads the
     * nulled inflater and context, so the list must not be drawn after this runs.
     */
    final void release() {
        if (this.observer != null)
        	this.resolver.unregisterContentObserver(this.observer);
        this.observer = null;
        this.handler.removeCallbacksAndMessages(null);
        this.handler = null;
        if (this.cursor != null)
        	this.cursor.close();
        this.context = null;
        this.playClickListener = null;
        this.recentClickListener = null;
        this.mostPlayedClickListener = null;
        this.createPlaylistListener = null;
        this.menuListener = null;
        this.inflater = null;
        this.resolver = null;
        this.cursor = null;
        this.selectedName = null;
        this.longClickListener = null;
        this.favClickListener = null;
    }
	
	@Override
	public final int getCount() {
		// The four fixed rows come first. With three playlists this returns 7; with no cursor it
		// counts only the fixed rows.
		return (this.cursor != null ? this.cursor.getCount() + 4 : 4);
	}

	@Override
	public final Object getItem(int position) {
		// List positions are shifted by the four fixed rows, so position 5 is cursor row 1. The
		// shared cursor itself is returned, positioned on that row.
		this.cursor.moveToPosition(position - 4);
		return this.cursor;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		PlaylistRowHolder rowHolder;
		// Listeners are set in every branch below, not only here, because a recycled row may have
		// been a fixed row or a playlist row before.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.row_genres, null);
			rowHolder = new PlaylistRowHolder(this);
			rowHolder.titleView = ((TextView) convertView.findViewById(R.id.row1));
			rowHolder.iconView = ((ImageView) convertView.findViewById(R.id.ImageView_rowplay));
			rowHolder.titleView.setTypeface(FontManager.regularTypeface);
			rowHolder.titleView.setOnTouchListener(this);
			convertView.setTag(rowHolder);
		} else
			rowHolder = (PlaylistRowHolder) convertView.getTag();
		if (position == 0) {
			rowHolder.iconView.setOnClickListener(createPlaylistListener);
			rowHolder.titleView.setOnLongClickListener(null);
			rowHolder.iconView.setImageResource(R.drawable.new_add);
			rowHolder.titleView.setOnClickListener(this);
			rowHolder.iconView.setTag(">>createplaylist<<");
			final TextView dummyTitle = rowHolder.titleView;
			dummyTitle.setText(this.context.getString(R.string.create_playlist));
			dummyTitle.setTag(">>createplaylist<<");
		} else if (position == 1) {
			rowHolder.iconView.setOnClickListener(recentClickListener);
			rowHolder.titleView.setOnLongClickListener(null);
			rowHolder.iconView.setImageResource(R.drawable.play);
			rowHolder.titleView.setOnClickListener(this);
			rowHolder.iconView.setTag(">>recenttracks<<");
			final TextView dummyTitle = rowHolder.titleView;
			dummyTitle.setText(this.context.getString(R.string.recently_added));
			dummyTitle.setTag(">>recenttracks<<");
		} else if (position == 2) {
			rowHolder.iconView.setImageResource(R.drawable.play);
			rowHolder.titleView.setOnLongClickListener(null);
			rowHolder.titleView.setOnClickListener(this);
			rowHolder.iconView.setOnClickListener(favClickListener);
			rowHolder.iconView.setTag(">>favtracks<<");
			final TextView dummyTitle = rowHolder.titleView;
			dummyTitle.setText(this.context.getString(R.string.favorite_songs));
			dummyTitle.setTag(">>favtracks<<");
		} else if (position == 3) {
			rowHolder.iconView.setImageResource(R.drawable.play);
			rowHolder.titleView.setOnLongClickListener(null);
			rowHolder.titleView.setOnClickListener(this);
			rowHolder.iconView.setOnClickListener(mostPlayedClickListener);
			rowHolder.iconView.setTag(">>mostplayedtracks<<");
			final TextView dummyTitle = rowHolder.titleView;
			dummyTitle.setText(this.context.getString(R.string.most_played));
			dummyTitle.setTag(">>mostplayedtracks<<");
		} else {
			rowHolder.iconView.setImageResource(R.drawable.play);
			rowHolder.iconView.setOnClickListener(playClickListener);
			rowHolder.titleView.setOnLongClickListener(longClickListener);
			// The view id carries the cursor position, which PlaylistLongClickListener uses to
			// find the playlist; position 6 gives id 2.
			rowHolder.titleView.setId(position - 4);
			rowHolder.titleView.setOnClickListener(this);
			this.cursor.moveToPosition(position - 4);
			// Both tags hold the playlist _id as a string; onClick parses the title's tag back to
			// an int.
			rowHolder.iconView.setTag(cursor.getString(1));
			final TextView dummyTitle = rowHolder.titleView;
			dummyTitle.setText(this.cursor.getString(0));
			dummyTitle.setTag(this.cursor.getString(1));
		}
		return convertView;
	}

	// returns the id of the playlist with the given name, or -1
	final int findPlaylistId(String name) {
		// Same lookup as getPlaylistId: moveToFirst followed by isAfterLast catches an empty
		// result.
		Cursor idCursor = this.resolver.query(
				MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				new String[] { "_id" }, "name=?", new String[] { name }, "name");
		int playlistId = -1;
		if (idCursor != null) {
			idCursor.moveToFirst();
			if (!idCursor.isAfterLast())
				playlistId = idCursor.getInt(0);
			idCursor.close();
		}
		return playlistId;
	}
		
	@Override
	public final void onClick(View clickedView) {
		// Tags are compared by reference. This matches because getView sets them from the same
		// string literals, which Java interns, so any other tag falls through to the playlist
		// branch.
		if (clickedView.getTag() == ">>createplaylist<<") {
			createPlaylistListener.onClick(clickedView);
		} else if (clickedView.getTag() == ">>recenttracks<<") {
			Intent intent = new Intent(context,
					RecentlyAddedSongs.class);
			// Required because context is the application context, not an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if (clickedView.getTag() == ">>favtracks<<") {
			Intent intent = new Intent(context,
					LovedSongs.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if (clickedView.getTag() == ">>mostplayedtracks<<") {
			Intent intent = new Intent(context,
					MostPlayedSongs.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context,
					PlaylistSelected.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle bundle = new Bundle();
			bundle.putInt("id",
						Integer.valueOf(clickedView.getTag().toString()));
			bundle.putString("playlist", 
					((TextView) clickedView.findViewWithTag(clickedView.getTag()))
							.getText().toString());
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Returning false leaves the event unconsumed, so the click and long-click listeners set
		// in getView still run.
		return false;
	}
	
}
