/*
 * Saves the songs behind the activity's song cursor as a playlist with the name the user typed. If
 * a playlist with that name exists it is emptied and refilled; otherwise a new one is inserted. In
 * every case the activity's dialog is cancelled at the end.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.EditText;

final class SavePlaylistListener
    implements android.content.DialogInterface.OnClickListener
{
    final CreatePlaylistListener2 owner;
    private final EditText nameInput;

    SavePlaylistListener(CreatePlaylistListener2 createplaylistlistener, EditText edittext)
    {
        owner = createplaylistlistener;
        nameInput = edittext;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Because the name is trimmed, a name of only spaces counts as empty and nothing is saved.
        String name = nameInput.getText().toString().trim();
        if(name != null && name.length() > 0)
        {
            ContentResolver cr = owner.owner.activity.getContentResolver();
            int playlistId = MusicInfoUtils.getPlaylistId(name, owner.owner.activity.getApplicationContext());
            int savedIn;
            Uri ret;
            // A non-negative id means a playlist with this name already exists, so its existing
            // URI is reused.
            if(playlistId >= 0)
            {
                ret = ContentUris.withAppendedId(android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlistId);
                PlaylistHelper.clearPlaylist(owner.owner.activity, playlistId);
            } else
            {
                ContentValues cv = new ContentValues(1);
                cv.put("name", name);
                ret = cr.insert(android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, cv);
            }
            // Tracks are added only when a playlist URI exists and the activity holds a song
            // cursor.
            if(ret != null && owner.owner.activity.songCursor != null)
            {
                long list[] = PlaylistHelper.getCursorIds(owner.owner.activity.songCursor);
                // The playlist id comes from the last URI segment; a URI ending in 42 gives id 42.
                savedIn = Integer.parseInt(ret.getLastPathSegment());
                PlaylistHelper.addTracksToPlaylist(owner.owner.activity, list, savedIn);
            }
        }
        // This runs even when the name is empty, so the track browser dialog always closes after a
        // save.
        owner.owner.activity.dialog.cancel();
    }
}
