/*
 * Requeries the selected album's tracks whenever MediaStore audio content changes and pushes the
 * result into the activity. The new cursor replaces activity.cursor, and its first row refreshes
 * albumId, albumName, artistName and the header text. The previous cursor is closed only after the
 * replacement is assigned. An empty or null result finishes the activity. Finally the song adapter
 * is notified so the list redraws from the new cursor.
 */
package app.obdevan.and.wpmusicfree;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;

final class AlbumSongsObserver extends ContentObserver {

    /**
     * The activity.
     */
    final AlbumSelected activity;

    /**
     * Instantiates a new album songs observer.
     *
     * @param activity
     *            the activity
     * @param handler
     *            the handler
     */
    public AlbumSongsObserver(final AlbumSelected activity, final Handler handler) {
        super(handler);
        this.activity = activity;
    }

    /**
     * Delivers notifications caused by this observer's own changes too.
     *
     * @return true
     */
    @Override
    public final boolean deliverSelfNotifications() {
        return true;
    }

    /**
     * On change.
     *
     * @param selfChange
     *            the self change
     * @see android.database.ContentObserver#onChange(boolean)
     */
    @Override
    public final void onChange(final boolean selfChange) {
        super.onChange(selfChange);
        // Serialises overlapping notifications on this observer, so two requeries do not swap and
        // close cursors at the same time.
        synchronized (this) {
            // The old cursor is kept so it can be closed once the replacement is in place.
            Cursor oldc = null;
            if (activity.cursor != null) {
                oldc = activity.cursor;
            }
            // Matching by album key is preferred; without a key, the query falls back to matching
            // the album name and the artist name.
            if (activity.albumKey != null) {
                // The projection order fixes the indexes read below and in AlbumSongsAdapter2: 1
                // album, 2 album id, 3 artist, 4 title.
                final String[] ccols = new String[] { BaseColumns._ID,
                        AudioColumns.ALBUM, AudioColumns.ALBUM_ID,
                        AudioColumns.ARTIST, AudioColumns.TITLE };
                final String wh = AudioColumns.ALBUM_KEY + "=?";
                final String[] whArgs = { activity.albumKey };
                activity.cursor = activity.getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ccols, wh,
                        whArgs, AudioColumns.TRACK);
            } else {
                // The names are embedded as SQL string literals, so each single quote is doubled;
                // Rock 'n' Roll becomes 'Rock ''n'' Roll'.
                activity.cursor = activity
                        .getContentResolver()
                        .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                new String[] { BaseColumns._ID,
                                        AudioColumns.ALBUM,
                                        AudioColumns.ALBUM_ID,
                                        AudioColumns.ARTIST, AudioColumns.TITLE },
                                AudioColumns.ALBUM
                                        + " = '"
                                        + activity.albumName.replaceAll("'",
                                                "''")
                                        + "' AND "
                                        + AudioColumns.ARTIST
                                        + " = '"
                                        + activity.artistName.replaceAll("'",
                                                "''") + "'", null,
                                AudioColumns.TRACK);
            }
            // Rows are sorted by track number, and the first row supplies the album id.
            if (activity.cursor != null && activity.cursor.moveToFirst()) {
                activity.albumId = activity.cursor.getInt(2);
            }

            // Names are refreshed from the data so the header follows edits in MediaStore; the
            // header is shown upper-cased.
            if (activity.cursor != null
                    && activity.cursor.getCount() > 0
                    && activity.cursor.moveToFirst()) {
                activity.albumName = activity.cursor.getString(1);

                activity.artistName = activity.cursor.getString(3);
                activity.headerText.setText(activity.albumName.toUpperCase());
            } else {
                if (oldc != null) {
                    oldc.close();
                }
                // No tracks remain for this album, so the screen closes.
                activity.finish();
            }
            if (oldc != null) {
                oldc.close();
            }
            // songAdapter can still be null when a notification arrives, so it is checked before
            // the list is told to redraw.
            if (activity.songAdapter != null) {
                activity.songAdapter.notifyDataSetChanged();
            }
        }
    }
}
