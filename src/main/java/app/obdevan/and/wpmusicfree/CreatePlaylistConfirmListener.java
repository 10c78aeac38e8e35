/*
 * Handles Save in the create-playlist dialog by looking up the trimmed name with
 * PlaylistsAdapter.getPlaylistId. A new MediaStore playlist row is inserted only when that lookup
 * gives a negative value. After an insert, the adapter's cursor is replaced by a fresh name-sorted
 * query, with NAME at column 0 and _ID at column 1, which is the layout PlaylistMenuListener
 * reads.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.EditText;

final class CreatePlaylistConfirmListener implements DialogInterface.OnClickListener
{
    final CreatePlaylistClickListener owner;
    private final EditText playlistname;
    CreatePlaylistConfirmListener(final CreatePlaylistClickListener owner, final EditText playlistname)
    {
        this.owner = owner;
        this.playlistname = playlistname;
    }

    public  final void onClick(final DialogInterface dialog, final int which)
    {
        final String name = playlistname.getText().toString().trim();
        // A blank or all-space entry such as "   " trims to length 0, and the click then does
        // nothing.
        if (name.length() > 0)
        {
            final int comp = PlaylistsAdapter.getPlaylistId(this.owner.adapter, name);
            // A non-negative id means a playlist with this name already exists, so nothing is
            // inserted.
            if (comp >= 0)
            {

                ContentUris
                        .withAppendedId(
                                android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                                comp);
            }
            else
            {
                final ContentValues values = new ContentValues(
                        1);
                values.put(MediaStore.Audio.Playlists.NAME, name);
                this.owner.adapter.resolver.insert(
                        MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);

                this.owner.adapter.cursor = owner.adapter.resolver.query(
                        MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                        new String[] { MediaStore.Audio.Playlists.NAME, MediaStore.Audio.Playlists._ID }, null, null,
                        MediaStore.Audio.Playlists.NAME);
            }
        }
    }
}
