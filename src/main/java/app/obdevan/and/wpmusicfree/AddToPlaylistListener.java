/*
 * Handles a tap in a choose-playlist dialog for a fixed set of track ids. Item 0 opens a second
 * dialog for naming a new playlist, whose save button is handled by AddToPlaylistClickListener
 * with the name field and the same ids. Every other item is mapped to a MediaStore playlist, and
 * the ids are passed to PlaylistHelper.addToPlaylist. The content resolver and the activity are
 * reached through the owner chain owner.owner.owner.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.EditText;

import app.obdevan.customview.ThemedAlertBuilder;

final class AddToPlaylistListener implements DialogInterface.OnClickListener {
    final AlbumActionListener2 owner;

    private final long[] trackIds;

    AddToPlaylistListener(AlbumActionListener2 paramAlbumActionListener2,
            long[] paramArrayOfLong) {
        this.owner = paramAlbumActionListener2;
        this.trackIds = paramArrayOfLong;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface,
            int paramInt) {
        // Items after 0 are matched to playlists by position, so the dialog's list must be built
        // from the same name-sorted playlist query. For example, item 3 maps to cursor row 2, the
        // third playlist by name.
        if (paramInt != 0) {
            Cursor localCursor = this.owner.owner.owner.resolver
                    .query(
                            MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                            new String[] { "name", "_id" }, null,
                            null, "name");
            if (localCursor != null) {
                if (localCursor.moveToPosition(paramInt - 1)) {
                    // Column 1 is _id in the projection above.
                    int i = localCursor.getInt(1);
                    // The id is put into a playlist URI and read back from its last segment, so j
                    // equals i. For id 42 the URI ends in /42, and j is 42.
                    Uri localUri = ContentUris
                            .withAppendedId(
                                    MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                                    i);
                    int j = Integer.parseInt(localUri
                            .getLastPathSegment());

                    PlaylistHelper.addToPlaylist(
                            this.owner.owner.owner.activity
                                    .getApplicationContext(),
                            this.trackIds, j);
                }
                // If the playlists changed after the dialog was built and that row no longer
                // exists, nothing is added, but the cursor is still closed.
                localCursor.close();
            }
        } else {
            ThemedAlertBuilder localThemedAlertBuilder;
            if (Build.VERSION.SDK_INT < 11)
                localThemedAlertBuilder = new ThemedAlertBuilder(
                        this.owner.owner.owner.activity);
            else
                localThemedAlertBuilder = new ThemedAlertBuilder(
                        this.owner.owner.owner.activity, (byte) 0);
            StringBuilder localStringBuilder = new StringBuilder()
                    .append(
                            this.owner.owner.owner.activity
                                    .getString(R.string.create_playlist))
                    .append(" + ")
                    .append(
                            this.owner.owner.owner.activity
                                    .getString(R.string.add_to_playlist))
                    .append("...");
            localThemedAlertBuilder.setTitle(localStringBuilder.toString());
            // The returned field goes to the save listener below, together with the track ids.
            EditText localEditText = localThemedAlertBuilder
                    .addEditText(
                            null,
                            this.owner.owner.owner.activity
                                    .getString(R.string.new_playlist));

            localThemedAlertBuilder
                    .setPositiveButton(
                            this.owner.owner.owner.activity
                                    .getString(R.string.save),
                            new AddToPlaylistClickListener(this,
                                    localEditText, this.trackIds));
            localThemedAlertBuilder.show();
        }
    }

}
