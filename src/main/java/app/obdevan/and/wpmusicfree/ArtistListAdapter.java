package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AlbumColumns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Adapter for the artist list.
 */
public final class ArtistListAdapter extends BaseAdapter implements
		View.OnClickListener, View.OnTouchListener {

	/** The inflater. */
	private LayoutInflater inflater = null;

	/** for posting runnable. */
	private Handler handler = new Handler();

	/** The dialog to display. */
	Dialog dialog;

	/** The flag for empty cursor view. */
	Boolean hasRows = false;

	/** The activity. */
	Activity activity;

	/** The cursor. */
	Cursor cursor;

	/** The content resolver. */
	ContentResolver resolver;

	/** The playback click listener. */
	private View.OnClickListener playClickListener;

	/** The letter header click listener. */
	private View.OnClickListener artistClickListener;

	/** The long click listener. */
	private final View.OnLongClickListener longClickListener;

	
	/** The dialog click listener. */
	final DialogInterface.OnClickListener dialogListener;

	
	/** The selected row index. */
	int index;

	/** The media store observer. */
	private ContentObserver observer;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	/**
	 * Gets the item.
	 * 
	 * @param position
	 *            the position
	 * @return the item
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(final int position) {
		// Returns the shared cursor moved to position; callers must read it before anything moves
		// it again.
		cursor.moveToPosition(position);

		return cursor;
	}

	/**
	 * Instantiates a new artist list adapter.
	 * 
	 * @param activity
	 *            the activity
	 * @param service
	 *            the service
	 * @param lv
	 *            the lv
	 * @param settings
	 *            the settings
	 */
	public ArtistListAdapter(Activity activity, PlaybackService service,
			ListView lv, final SharedPreferences settings) {
		this.activity = activity;
	
		resolver = activity.getContentResolver();
		inflater = activity.getLayoutInflater();

		// distinct artists from the albums table
		cursor = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[] { "DISTINCT " + AlbumColumns.ARTIST }, null, null,
				"artist_key");

		// A null cursor gives 0 rows; an empty one leaves hasRows false and yields one placeholder
		// row.
		if (cursor != null) {
			hasRows = cursor.getCount() > 0;
		}
		
		playClickListener = new PlayButtonListener(this, service);

		this.dialogListener = new ArtistMenuClickListener(this, service,
				activity);

		longClickListener = new ArtistLongClickListener(this, activity);

		artistClickListener = new JumpViewShowListener(this, settings, activity, lv);

		observer = new MediaStoreObserver(this, handler);
		// Watches all audio media including descendant URIs; release must unregister it.
		if (observer != null)
			resolver.registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true,
					observer);
	}

	/**
	 * Undoes the constructor: unregisters the observer and closes the cursor; the adapter is
	 * unusable afterwards.
	 */
	final void release() {
		if (observer != null) {
			resolver.unregisterContentObserver(observer);
		}
		observer = null;
		handler.removeCallbacksAndMessages(null);
		handler = null;
		handler = null;
		if (cursor != null) {
			cursor.close();
		}
	
	
		playClickListener = null;
		artistClickListener = null;

		activity = null;
		inflater = null;

		resolver = null;
		cursor = null;
	}

	
	/**
	 * Dismiss dialog.
	 */
	public final void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		// No cursor gives 0 rows, an empty cursor 1 row for the no-media message, otherwise one
		// row per artist.
		return cursor != null ? (hasRows ? cursor.getCount() : 1) : 0;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(final int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		View view = convertView;

		final ArtistViewHolder2 temp;

		if (view == null) {

			// inflate the layout, init the the holder and cache required fields
			view = inflater.inflate(R.layout.row_artists, null);
			temp = new ArtistViewHolder2(this);
			temp.subtitle = (TextView) view
					.findViewById(R.id.TextView_firstbar);
			temp.subtitle.setTypeface(FontManager.regularTypeface);

			temp.title = (TextView) view.findViewById(R.id.TextView_rowartists);
			temp.artwork = (ImageView) view.findViewById(R.id.ImageView_rowplay);
			temp.title.setTypeface(FontManager.regularTypeface);

			// set up the listeners and store the view holder as the tag
			temp.artwork.setOnClickListener(playClickListener);

			temp.title.setOnClickListener(this);
			temp.title.setOnTouchListener(this);
			temp.title.setOnLongClickListener(longClickListener);
			temp.subtitle.setOnClickListener(this.artistClickListener);
		
			view.setTag(temp);
		} else {
			temp = (ArtistViewHolder2) view.getTag();
		}

		if (hasRows) {

			cursor.moveToPosition(position);

			// column 0 is the artist
			temp.artwork.setTag(cursor.getString(0));

			// Row position is stored as view and title id for listeners that read it back.
			view.setId(position);
			temp.title.setText(cursor.getString(0));
			// The title tag holds the artist name that onClick passes on as the "artist" extra.
			temp.title.setTag(cursor.getString(0));
			temp.title.setId(position);

			String currentletter = MusicInfoUtils.getFirstLetter(cursor
					.getString(0));

			temp.subtitle.setText(currentletter);

			// The letter header shows only when the letter differs from the previous row's; for
			// row 0 moveToPosition(-1) fails, so the first row always gets one. This leaves the
			// cursor on the previous row.
			if (MusicInfoUtils.sectionHeadersEnabled) {
				if (cursor.moveToPosition(position - 1)) {
					if (MusicInfoUtils.getFirstLetter(
							cursor.getString(0))
							.startsWith(currentletter)) {

						temp.subtitle.setVisibility(View.GONE);
					} else {

						temp.subtitle.setVisibility(View.VISIBLE);
						temp.subtitle.setBackgroundColor(ThemeColors.accentColor);
						temp.subtitle.setTextColor(ThemeColors.whiteColor);
					}
				} else {

					temp.subtitle.setVisibility(View.VISIBLE);
					temp.subtitle.setBackgroundColor(ThemeColors.accentColor);
					temp.subtitle.setTextColor(ThemeColors.whiteColor);
				}
			}
		} else { // this will show if the cursor is empty

			// Placeholder shown when the library has no artists; its click listener is removed.
			temp.artwork.setVisibility(View.GONE);
			temp.subtitle.setVisibility(View.GONE);

			temp.title.setTypeface(FontManager.regularTypeface);
			temp.title.setSingleLine(false);
			temp.title.setMinLines(6);
			temp.title.setText(R.string.no_media_found_in_library);
			temp.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
			temp.title.setPadding(0, 20, 0, 0);
			temp.title.setTextColor(ThemeColors.mutedTextColor);
			view.findViewById(R.id.LinearLayout03).setPadding(0, 0, 0, 0);
			temp.title.setOnClickListener(null);
		}
		return view;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(final View v) {
		// Opens ArtistSelected for the tapped artist; a view without a tag opens nothing.
		try {
			final Intent intent = new Intent(activity, ArtistSelected.class);

			final Bundle bundle = new Bundle();

			bundle.putString("artist", v.getTag().toString());

			intent.putExtras(bundle);

			activity.startActivity(intent);
		} catch (final Exception e) {

		}

	}

	/**
	 * Looks up the id of the playlist with the given name.
	 * 
	 * @param name
	 *            the playlist name
	 * @param context
	 *            the context
	 * @return the playlist id, or -1 if none matches
	 */
	static int getPlaylistId(final String name, final Context context) {
		// Returns the id of the first playlist with that name in name order, or -1 when none
		// matches.
		final Cursor c = context.getContentResolver().query(
				MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				new String[] { "_id" }, "name=?", new String[] { name },
				"name");
		int id = -1;
		if (c != null) {
			c.moveToFirst();
			if (!c.isAfterLast()) {
				id = c.getInt(0);
			}
		}
		c.close();
		return id;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View,
	 * android.view.MotionEvent)
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the click and long-click listeners still receive the touch.
		return false;
	}

}
