/*
 * Saves a playlist's new name when the rename dialog is confirmed. The trimmed text replaces NAME
 * on every row matching the adapter's selectedName, and the adapter's cursor is then swapped for a
 * fresh name-sorted query. A blank entry does nothing.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.EditText;

final class RenamePlaylistListener implements DialogInterface.OnClickListener
{

    final PlaylistMenuListener owner;
    private final EditText editText;
    RenamePlaylistListener(final PlaylistMenuListener owner, final EditText editText)
    {
        this.owner = owner;
        this.editText = editText;
    }

    public final void onClick(final DialogInterface dialog, final int which)
    {
        String savable = this.editText.getText().toString().trim();
        if (savable.length() > 0)
        {
            final ContentValues values = new ContentValues(1);
            values.put(MediaStore.Audio.Playlists.NAME,
                    savable);
            // Single quotes in the old name are doubled for the WHERE clause, so "it's mine"
            // matches as name = 'it''s mine'.
            this.owner.adapter.resolver
                    .update(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                            values, MediaStore.Audio.Playlists.NAME
                            .concat(" = '").concat(this.owner.adapter.selectedName
                                    .replaceAll("'", "''")).concat("'"), null);
            // The previous cursor is closed only after the new one is in place.
            final Cursor previous = this.owner.adapter.cursor;
            this.owner.adapter.cursor = this.owner.adapter.resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Audio.Playlists.NAME, MediaStore.Audio.Playlists._ID }, null, null, MediaStore.Audio.Playlists.NAME);
            if (previous != null)
            {
                previous.close();
            }
        }
    }
}
