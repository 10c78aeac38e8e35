/*
 * Watches the media store. On each change it re-queries music-only tracks (title, artist, album
 * id, id) in the default sort order, swaps the new cursor into the TrackAdapter and tells the
 * adapter to redraw. The old cursor is closed only after the swap, so the adapter is never left
 * holding a closed cursor.
 */
package app.obdevan.and.wpmusicfree;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;

final class MediaChangeObserver2 extends ContentObserver {
    final TrackAdapter songList;


    public MediaChangeObserver2(TrackAdapter songList, Handler handler) {
        super(handler);
        this.songList = songList;
    }

    @Override
    public boolean deliverSelfNotifications() {
        // Returning true means changes made by this app are reported as well.
        return true;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        try {
            // The refresh is skipped when the adapter has no activity; the activity also serves as
            // the lock below.
            if(songList.activity!=null){
                Cursor oldCursor = songList.cursor;
                // Synchronizing on the activity serializes the cursor swap with any code that
                // locks the same activity.
                synchronized(songList.activity){
                    Cursor newCursor = songList.resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media._ID},
                            MediaStore.Audio.Media.IS_MUSIC
                            + " =1", null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
                    songList.cursor = newCursor;
                    songList.notifyDataSetChanged();
                }
                // The old cursor is closed after notifyDataSetChanged, once the adapter already
                // points at the new one; any exception during the refresh is caught and ignored.
                if(oldCursor!=null)
                    oldCursor.close();
            }
        } catch (Exception e) { }

    }

}
