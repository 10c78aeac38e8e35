/*
 * Lists every album in the device library from a MediaStore cursor sorted by album key, which
 * stays open for the adapter's whole life and backs each row. getView fills reused rows from that
 * cursor and stores the row position or album id in view tags for the shared click listeners. The
 * cursor's position is shared state: getItem, getView and onClick each move it, so a caller of
 * getItem must read the row before any other call. An observer is registered on the albums URI
 * with this adapter's handler, and release must be called to unregister it and close the cursor.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * All albums of the library for the music pivot. Columns by index: 0 album, 1 artist, 2 _id,
 * 3 album_key (the same projection AlbumChangeObserver re-queries). Tapping the cover queues the
 * album, tapping the text opens AlbumSelected, a long press opens the album menu and the letter
 * header opens the jump view.
 */
public final class AlbumAdapter extends BaseAdapter implements View.OnClickListener {

	private LayoutInflater inflater;
	/**
	 * Created on the thread that builds the adapter; the observer is given it, and release clears
	 * anything still queued on it.
	 */
	private Handler handler = new Handler();
	/**
	 * Not assigned in this class; dismissDialog does nothing while it is null.
	 */
	Dialog dialog;
	Activity activity;
	ContentResolver resolver;
	/**
	 * Null if the query returned null or after release, in which case getCount reports 0 rows.
	 */
	Cursor cursor;
	private ContentObserver observer;
	private ViewArtLoader albumArtLoader;
	/**
	 * applyDimension multiplies by the screen density, so a density of 1.5 gives 180 px and 2.0
	 * gives 240 px.
	 */
	private final int columnWidth;
	private View.OnClickListener playClickListener;
	private View.OnLongClickListener longClickListener;
	private View.OnClickListener letterClickListener;

	public AlbumAdapter(Activity activity, PlaybackService service, ListView lv,
			SharedPreferences settings) {
		this.activity = activity;
		resolver = activity.getContentResolver();
		inflater = activity.getLayoutInflater();
		// getView decides each letter header by comparing a row with the one before it, so it
		// depends on this sort order.
		cursor = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.AlbumColumns.ALBUM,
						MediaStore.Audio.AudioColumns.ARTIST,
						MediaStore.Audio.Media._ID,
						MediaStore.Audio.AlbumColumns.ALBUM_KEY }, null, null,
				MediaStore.Audio.AlbumColumns.ALBUM_KEY);
		// 120 dp in pixels, the size the covers are loaded at.
		columnWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,
				activity.getResources().getDisplayMetrics());
		albumArtLoader = new ViewArtLoader(activity, false);
		playClickListener = new PlaybackClickListener(this, service);
		longClickListener = new TrackLongClickListener4(this, service);
		letterClickListener = new JumpViewClickListener(this, settings, lv);
		observer = new AlbumChangeObserver(this, handler);
		// With notifyForDescendants true, changes to URIs under the albums URI also reach the
		// observer.
		resolver.registerContentObserver(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, true,
				observer);
	}

	/**
	 * Undoes the constructor; the adapter is unusable afterwards.
	 */
	final void release() {
		// The observer is unregistered and the handler emptied before the cursor closes, so no
		// queued work runs against a closed cursor.
		if (observer != null)
			resolver.unregisterContentObserver(observer);
		observer = null;
		// A null token removes every pending callback and message, not just one kind.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		if (cursor != null)
			cursor.close();
		cursor = null;
		if (albumArtLoader != null)
			albumArtLoader.release();
		albumArtLoader = null;
		playClickListener = null;
		longClickListener = null;
		letterClickListener = null;
		inflater = null;
		activity = null;
		resolver = null;
	}

	public final void dismissDialog() {
		if (dialog != null)
			dialog.dismiss();
	}

	@Override
	public final int getCount() {
		return cursor != null ? cursor.getCount() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the shared cursor itself; a later getView or onClick moves it, and an
		// out-of-range position leaves it unpositioned.
		cursor.moveToPosition(position);
		return cursor;
	}

	@Override
	public final long getItemId(int position) {
		// The id is the list position, not the album _id.
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		final AlbumListRowHolder holder;
		// Listeners are attached only when a row is inflated; per-row data reaches them through
		// the tags set below.
		if (view == null) {
			view = inflater.inflate(R.layout.albums_listview, parent, false);
			holder = new AlbumListRowHolder(this);
			holder.letterView = (TextView) view.findViewById(R.id.TextView_firstbar);
			holder.letterView.setTypeface(FontManager.regularTypeface);
			holder.letterView.setOnClickListener(letterClickListener);
			holder.albumView = (TextView) view.findViewById(R.id.TextView_rowsong);
			holder.albumView.setTypeface(FontManager.regularTypeface);
			holder.artistView = (TextView) view.findViewById(R.id.TextView_rowartist);
			holder.artistView.setTypeface(FontManager.regularTypeface);
			holder.artistView.setTextColor(ThemeColors.mutedTextColor);
			holder.coverView = view.findViewById(R.id.ImageView_album);
			holder.coverView.setOnClickListener(playClickListener);
			holder.metaView = view.findViewById(R.id.metacontainer);
			holder.metaView.setOnClickListener(this);
			holder.metaView.setOnLongClickListener(longClickListener);
			view.setTag(holder);
		} else {
			holder = (AlbumListRowHolder) view.getTag();
		}
		cursor.moveToPosition(position);
		holder.albumView.setText(cursor.getString(0));
		holder.artistView.setText(cursor.getString(1));
		// The text's tag is the row position (read by onClick and TrackLongClickListener4), the
		// cover's tag the album _id (read by PlaybackClickListener).
		holder.metaView.setTag(position);
		holder.coverView.setTag(cursor.getInt(2));
		albumArtLoader.showArt(cursor.getInt(2), holder.coverView, columnWidth);
		final String letter = MusicInfoUtils.getFirstLetter(cursor.getString(0));
		holder.letterView.setText(letter);
		// The letter header shows only on the first row of each letter, as in the other lists.
		if (MusicInfoUtils.enabled) {
			// On row 0, moving to -1 fails, so the first row always shows its header. With albums
			// Abbey, Aja, Bad the header shows on Abbey, hides on Aja and shows again on Bad. This
			// also leaves the cursor on the previous row.
			if (cursor.moveToPosition(position - 1)
					&& MusicInfoUtils.getFirstLetter(cursor.getString(0)).startsWith(letter)) {
				holder.letterView.setVisibility(View.GONE);
			} else {
				holder.letterView.setVisibility(View.VISIBLE);
				holder.letterView.setBackgroundColor(ThemeColors.accentColor);
				holder.letterView.setTextColor(ThemeColors.whiteColor);
			}
		} else {
			holder.letterView.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public final void onClick(View v) {
		// The tag is the position set in getView; if it is no longer inside the cursor the tap
		// does nothing.
		if (cursor.moveToPosition((Integer) v.getTag())) {
			final Intent intent = new Intent(activity.getApplicationContext(), AlbumSelected.class);
			final Bundle b = new Bundle();
			b.putString("albumkey", cursor.getString(3));
			b.putString("album", cursor.getString(0));
			b.putString("artist", cursor.getString(1));
			intent.putExtras(b);
			activity.startActivity(intent);
		}
	}

	// Id of the playlist with the given name, or -1 if there is none.
	static int findPlaylistIndex(AlbumAdapter adapter, String name) {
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
}
