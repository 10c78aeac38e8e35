/*
 * Lists MediaStore genres that have a non-empty name and at least one mapped track, sorted by
 * name, and attaches listeners to every row's title and play icon. A title tap opens
 * GenresSelected with the genre id and name, a long press goes to GenreLongClickListener, and an
 * icon tap goes to PlayGenreClickListener. The adapter is also shared state for its menu
 * listeners. selectedId and selectedGenre are set on long press and read by GenreMenuListener, and
 * RenameGenreListener replaces cursor and calls notifyDataSetChanged.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Audio.Genres;
import android.provider.MediaStore.Audio.Playlists;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * This is an Adapter for querying the MediaStore for genres and
 * binding them to a list view.
 */

public final class GenresAdapter extends BaseAdapter implements
android.view.View.OnClickListener,
android.view.View.OnTouchListener {

	private LayoutInflater inflater = null;
	private View.OnClickListener playClickListener = null;
	Context context = null;
	Cursor cursor = null;
	/**
	 * Genre id of the last long-pressed row, written before the genre menu opens.
	 */
	int selectedId;
	String selectedGenre = null;
	/**
	 * One instance serves every row, so it relies on selectedId and selectedGenre to know which
	 * genre was pressed.
	 */
	final DialogInterface.OnClickListener menuListener;
	private final View.OnLongClickListener longClickListener;

	/**
	 * Returns the shared cursor moved to row i, so later moves by getView change what the caller
	 * sees.
	 */
	@Override
	public final Object getItem(final int i) {
		cursor.moveToPosition(i);
		return cursor;
	}

	public GenresAdapter(final Activity activity, final PlaybackService service) {
		// The application context is kept rather than the activity, which is why onClick and
		// PlayGenreClickListener add FLAG_ACTIVITY_NEW_TASK when starting activities.
		context = activity.getApplicationContext();
		inflater = activity.getLayoutInflater();

		final Uri content = Genres.getContentUri("external");
		// Column 0 is the name and column 1 the id; getView reads them by these positions.
		final String[] columns = new String[] {
				Genres.NAME,
				Genres._ID };
		final ContentResolver resolver = context.getContentResolver();
		// Only genres that have at least one member and a non-empty name
		String selection = " audio_genres.name IN (SELECT audio_genres.name FROM audio_genres JOIN audio_genres_map ON audio_genres_map.genre_id=audio_genres._id AND NULLIF( audio_genres.name, '') IS NOT NULL)";
		// The IN subquery keeps one result row per genre even when many tracks map to it; a genre
		// with no map rows, or with an empty name, is left out.
		cursor = resolver.query(content, columns, selection, null, Genres.NAME);
		
		playClickListener = new PlayGenreClickListener(this, service);
		menuListener = new GenreMenuListener(this, service, activity);
		
		longClickListener = new GenreLongClickListener(this, activity);
	}

	final void release()
	{	
		if (cursor != null)
		{
			cursor.close();
		}
		context = null;
		playClickListener = null;
		cursor = null;
		inflater = null;
	}
	
	@Override
	public final int getCount() {
		// A null cursor gives 0 rows, so the list is empty after release.
		return cursor != null ? cursor.getCount() : 0;
	}

	@Override
	public final long getItemId(final int i) {
		return i;
	}

	@Override
	public final View getView(final int i, final View convertView,
			final ViewGroup viewgroup) {

		final View view;
		GenreRowHolder rowHolder;

		// Listeners are attached only on first inflation; recycled rows just get new text and
		// tags.
		if (convertView == null) {
			view = inflater.inflate(R.layout.row_genres, null);
			rowHolder = new GenreRowHolder(this, (byte) 0);

			rowHolder.titleView = (TextView) view.findViewById(R.id.row1);
			rowHolder.iconView = (ImageView) view
					.findViewById(R.id.ImageView_rowplay);
			rowHolder.titleView.setTypeface(FontManager.regularTypeface);

			rowHolder.titleView.setOnClickListener(this);
			rowHolder.titleView.setOnTouchListener(this);

			rowHolder.iconView.setOnClickListener(playClickListener);

			rowHolder.titleView.setOnLongClickListener(longClickListener);

			view.setTag(rowHolder);
		} else {
			view = convertView;
			rowHolder = (GenreRowHolder) view.getTag();
		}
		cursor.moveToPosition(i);
		// The icon and the title both carry the id string as their tag, which onClick,
		// PlayGenreClickListener and GenreLongClickListener parse back with Integer.valueOf.
		rowHolder.iconView.setTag(cursor.getString(1));
		rowHolder.titleView.setText(cursor.getString(0));
		rowHolder.titleView.setTag(cursor.getString(1));

		return view;
	}

	// Open GenresSelected activity
	@Override
	public final void onClick(final View paramView) {
		final Intent localIntent = new Intent(context, GenresSelected.class);
		// NEW_TASK is required because the start comes from the application context, not an
		// activity.
		localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		final Bundle localBundle = new Bundle();
		// The name is found by searching the tapped view's subtree for a view with the same tag;
		// findViewWithTag checks the view itself first, so the tapped title matches.
		localBundle.putInt("id",
				Integer.valueOf(paramView.getTag().toString()));
		localBundle.putString("genre",
				((TextView) paramView.findViewWithTag(paramView.getTag())).getText()
				.toString());
		localIntent.putExtras(localBundle);
		context.startActivity(localIntent);
	}

	// Returns the id of the playlist with the given name, or -1 if there is none
	static int getPlaylistIdFromName(final String name, final Context context) {
		final Cursor c = context.getContentResolver().query(
				Playlists.EXTERNAL_CONTENT_URI, new String[] { Playlists._ID },
				Playlists.NAME + "=?", new String[] { name }, Playlists.NAME);
		// Stays -1 when the cursor is null or no playlist has the name.
		int id = -1;
		if (c != null) {
			c.moveToFirst();
			// moveToFirst on an empty cursor leaves it past the end, so isAfterLast detects no
			// match; with duplicate names, the first returned row's id is used.
			if (!c.isAfterLast()) {
				id = c.getInt(0);
			}
			c.close();
		}
		return id;
	}

	@Override
	public final boolean onTouch(final View paramView, final MotionEvent paramMotionEvent) {
		// Returning false does not consume the touch, so click and long-click handling still run.
		return false;
	}
}
