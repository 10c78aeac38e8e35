/*
 * Lists the albums that have tracks in one genre, backed by a MediaStore cursor. The constructor
 * first queries the album keys for the genre and turns them into a literal IN (...) selection. It
 * then replaces the cursor with a second query for album, artist, _id and album_key, sorted by
 * key. Each row wires four listeners: a cover tap queues and plays, a cover long press is
 * forwarded to the text area, a text tap opens AlbumSelected, and a text long press opens the
 * album menu. Those listeners share the cursor and reposition it from view tags; close() releases
 * it along with the other references.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public final class AlbumsAdapter extends BaseAdapter implements
	View.OnClickListener {

    /**
     * This cursor is shared with the listener classes, which move it to a tagged position. Every
     * reader must therefore reposition it before reading, since its current row is whatever the
     * last caller left.
     */
    Cursor cursor;
    Activity activity;
    private LayoutInflater inflater = null;
    ContentResolver contentResolver;
    /**
     * A long press on a cover is passed on to the row's metacontainer view.
     */
    final View.OnLongClickListener longClickListener = new AlbumCoverLongClickForwarder(this);

    @SuppressWarnings("deprecation")
    public AlbumsAdapter(final Activity activity, final int genreId,
	    final PlaybackService service) {

	this.activity = activity;
	inflater = this.activity.getLayoutInflater();
	contentResolver = this.activity.getContentResolver();

	final Uri genreChatSubQuery = MediaStore.Audio.Albums
		.getContentUri("external");
	final String[] genreChatSubQueryArgs = new String[] { String
		.valueOf(genreId) };
	final String[] genreChatSubQueyCols = new String[] { "album_key" };
	final StringBuilder nChatSubCols = new StringBuilder();

	// The subquery selects the album ids of tracks mapped to the given genre id. Only album_key is
	// fetched, to build the next selection.
	cursor = contentResolver
		.query(genreChatSubQuery,
			genreChatSubQueyCols,
			"album_info._id IN (SELECT (audio_meta.album_id) album_id FROM audio_meta, audio_genres_map WHERE audio_genres_map.audio_id=audio_meta._id AND audio_genres_map.genre_id=?)",
			genreChatSubQueryArgs, null);

	// This builds album_key IN ('k1','k2',...) with every single quote doubled, so a key a'b is
	// written as 'a''b'.
	nChatSubCols.append("album_key IN (");
	for (int i = 0; i < cursor.getCount(); ++i) {
	    cursor.moveToPosition(i);
	    nChatSubCols
		    .append("'")
		    .append(cursor.getString(0).replaceAll("\'", "\'\'"))
		    .append("'");
	    // A comma goes between keys only, never after the last one.
	    if (i < cursor.getCount() - 1) {
		nChatSubCols.append(",");
	    }
	}
	nChatSubCols.append(")");

	// The first cursor is closed before the field is reassigned, so it is not left open.
	cursor.close();

	// Columns 0 to 3 are album, artist, _id and album_key. getView, onClick and
	// AlbumLongClickMenuListener all read them by these indexes.
	cursor = contentResolver.query(
		MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[] {
			"album", "artist", "_id", "album_key" },
		nChatSubCols.toString(), null, "album_key");

	// This is 120 dp converted to pixels for the current density, e.g. 240 px at density 2.0. It
	// is passed to showArt as the size for each cover.
	columnWidth = (int) TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP, 120, this.activity.getResources()
			.getDisplayMetrics());

	albumArtLoader = new ViewArtLoader(this.activity, false);
	clickListener = new AlbumCoverClickListener(this, service);
	menuLongClickListener = new AlbumLongClickMenuListener(this, service,
		this.activity);

    }

    /**
     * Frees the cursor and the art loader and drops the activity and resolver references. The
     * adapter must not be drawn after this, because getCount and getView read the cursor and
     * getView uses the inflater.
     */
    final void close() {
	if (cursor != null) {
	    cursor.close();
	}

	inflater = null;
	activity = null;
	contentResolver = null;
	if (albumArtLoader != null) {
	    albumArtLoader.release();
	    albumArtLoader = null;
	}
    }

    private ViewArtLoader albumArtLoader;
    private final int columnWidth;
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener menuLongClickListener;

    /**
     * Does nothing once close() has released the loader.
     */
    public final void clearImageCache() {
	if (albumArtLoader != null) {
	    albumArtLoader.clearCache();
	}
    }

    @Override
    public final int getCount() {
	return cursor.getCount();
    }

    @Override
    public final Object getItem(int pos) {
	// Returns the shared cursor itself, positioned at pos, so a later move by any other user
	// changes what the returned object reads.
	this.cursor.moveToPosition(pos);
	return cursor;
    }

    @Override
    public final long getItemId(int id) {
	// The position doubles as the item id.
	return id;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
	RowHolder3 holder;
	// A new row gets a holder, and its listeners are attached once. A recycled row reuses the
	// holder from its tag, so listeners are not set again.
	if (convertView == null) {

	    convertView = inflater.inflate(R.layout.albums_listview, parent,
		    false);

	    holder = new RowHolder3(this, (byte) 0);
	    holder.firstLine = (TextView) convertView
		    .findViewById(R.id.TextView_rowartist);
	    holder.secondLine = (TextView) convertView
		    .findViewById(R.id.TextView_rowsong);
	    holder.secondLine.setTypeface(FontManager.regularTypeface);
	    holder.firstLine.setTypeface(FontManager.regularTypeface);
	    holder.firstLine.setTextColor(ThemeColors.mutedTextColor);
	    holder.leftView = convertView.findViewById(R.id.ImageView_album);
	    holder.leftView.setOnClickListener(clickListener);
	    holder.rightView = convertView.findViewById(R.id.metacontainer);
	    holder.rightView.setOnClickListener(this);
	    holder.rightView.setOnLongClickListener(menuLongClickListener);
	    holder.leftView.setOnLongClickListener(longClickListener);

	    convertView.setTag(holder);
	} else {
	    holder = (RowHolder3) convertView.getTag();
	}

	// Data binding runs for both new and recycled rows.
	this.cursor.moveToPosition(position);

	holder.secondLine.setText(this.cursor.getString(0));
	holder.firstLine.setText(this.cursor.getString(1));
	// The position tag is read by onClick and AlbumLongClickMenuListener to move the cursor back
	// to this album.
	holder.rightView.setTag(Integer.valueOf(position));

	// The cover's tag is the album _id (column 2), which AlbumCoverClickListener parses to queue
	// the album.
	holder.leftView.setTag(this.cursor.getInt(2));

	// The art loader receives the album id, the cover view and the pixel width computed in the
	// constructor.
	albumArtLoader.showArt(cursor.getInt(2), holder.leftView, columnWidth);
	return convertView;
    }

    @Override
    public final void onClick(View v) {
	// A tap on the text area opens AlbumSelected with the key, title and artist of the tagged row.
	final Intent musicPlayIntent = new Intent(activity.getApplicationContext(),
		AlbumSelected.class);
	// If the tagged position can no longer be reached, nothing is started.
	if (this.cursor.moveToPosition((Integer) v.getTag())) {
	    final Bundle b = new Bundle();
	    b.putString("albumkey", this.cursor.getString(3));
	    b.putString("album", this.cursor.getString(0));
	    b.putString("artist", this.cursor.getString(1));
	    musicPlayIntent.putExtras(b);

	    activity.startActivity(musicPlayIntent);
	}
    }

    // Looks up a playlist's id by its name, or -1 if there is none
    static int getPlaylistId(String name, Context context) {
	// Matches the exact name. If several playlists share that name, the first row's id is
	// returned.
	Cursor playlistCursor = context.getContentResolver().query(
		MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
		new String[] { "_id" }, "name=?", new String[] { name }, "name");
	int playlistId = -1;
	// A null cursor also yields -1.
	if (playlistCursor != null) {
	    playlistCursor.moveToFirst();
	    // An empty result leaves the cursor past the end, so -1 is kept.
	    if (!playlistCursor.isAfterLast()) {
		playlistId = playlistCursor.getInt(0);
	    }
	    playlistCursor.close();
	}
	return playlistId;
    }
}
