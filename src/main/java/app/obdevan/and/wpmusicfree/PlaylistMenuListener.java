/*
 * Runs the action picked from a playlist's menu, with which as the item index: 0 plays, 1 renames
 * and 2 deletes. The selected row comes from the adapter's selectedPosition and selectedName as
 * they stand when the item is picked. Play reads the playlist id from cursor column 1 and opens
 * the player, and rename hands the edit text to RenamePlaylistListener. Delete removes rows by
 * name and then replaces the adapter's cursor with a fresh name-sorted query.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.EditText;

import app.obdevan.customview.ThemedAlertBuilder;

import com.taltelio.android.wp7ui.widget.WPToast;

final class PlaylistMenuListener implements DialogInterface.OnClickListener
{
    private final PlaybackService playbackService;
    private final Activity activity;
    final PlaylistsAdapter adapter;

    PlaylistMenuListener(final PlaylistsAdapter playlistsadapter, final PlaybackService playbackService, final Activity activity)
    {
        this.adapter = playlistsadapter;
        this.playbackService = playbackService;
        this.activity = activity;
    }

    public final void onClick(final DialogInterface dialog, final int which)
    {
        final int position = this.adapter.selectedPosition;
        switch (which)
        {

        // Play
        case 0:
            try
            {
                // A false result shows the empty-playlist message instead of opening the player.
                // The selected row's playlist id (column 1) is queued, not the row position.
                this.adapter.cursor.moveToPosition(position);
                final boolean removedAll = this.playbackService.queueCollection(this.adapter.cursor.getLong(1), 0);
                // getLong on a position the cursor can't reach throws, and that exception is
                // swallowed with nothing shown.
                if (removedAll == true)
                {
                    final Intent intent = new Intent(this.adapter.context,
                            PlayerActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.adapter.context.startActivity(intent);

                }
                else
                {
                    WPToast.makeText(this.adapter.context,
                            this.adapter.context.getString(R.string.empty_playlist))
                            .show();
                }
            }
            catch (Exception e)
            {
            }
            break;

        // Rename
        case 1:
            final ThemedAlertBuilder builder;
            if (Build.VERSION.SDK_INT < 11)
            {
                builder = new ThemedAlertBuilder(this.activity);
            }
            else
            {
                builder = new ThemedAlertBuilder(this.activity, (byte) 0);
            }

            builder.setTitle(this.adapter.context
                    .getString(R.string.rename_playlist));

            // The current name is passed for both addEditText arguments, and the confirm listener
            // reads the edit text when Save is pressed.
            final EditText editText = builder.addEditText(
                    this.adapter.selectedName, this.adapter.selectedName);

            builder.setNegativeButton(R.string.cancel, null);
            builder.setPositiveButton(R.string.save, new RenamePlaylistListener(this, editText));
            builder.show();
            break;

            // Delete
        case 2:
            // The name goes into the WHERE clause with each single quote doubled, so "Rock 'n'
            // Roll" becomes name = 'Rock ''n'' Roll'. Every playlist with exactly that name is
            // deleted.
            this.adapter.resolver.delete(
                    MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                    MediaStore.Audio.Playlists.NAME.concat(" = '").concat(this.adapter.selectedName
                            .replaceAll("'", "''")).concat("'"), null);
            // The toast is shown without checking how many rows were deleted.
            WPToast.makeText(this.adapter.context,
                    new StringBuilder().append(this.adapter.selectedName).append(" ")
                            .append(this.adapter.context.getString(R.string.deleted))
                            .toString()).show();

            // The old cursor is closed before the re-query, and the new cursor keeps the NAME, _ID
            // column order that the Play case reads.
            if (this.adapter.cursor != null)
            {
                this.adapter.cursor.close();
            }
            this.adapter.cursor = this.adapter.resolver.query(
                    MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Audio.Playlists.NAME, MediaStore.Audio.Playlists._ID }, null, null,
                    MediaStore.Audio.Playlists.NAME);
            break;

        default:
            break;
        }
    }
}
