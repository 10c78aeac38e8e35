/*
 * Runs the action picked from a playlist member's long-press menu, where which is the index into
 * the label list built by MemberLongClickListener. Each case first moves the adapter's shared
 * cursor to selectedPosition and does nothing if that fails. It then reads the member columns as
 * PlaylistMembersAdapter lays them out: 1 is the title, 2 the artist and 3 the audio id. Removal
 * re-queries the adapter and redraws the list, and the info case runs its own MediaStore query for
 * the file path and shows the tag details in a dialog.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.Html;

import app.util.FileUtils;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.io.File;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;

final class MemberMenuListener implements DialogInterface.OnClickListener
{
    final PlaylistMembersAdapter adapter;
    private final PlaybackService playbackService;
    private final Activity activity;
    private final int playlistId;
    MemberMenuListener(final PlaylistMembersAdapter playlistMembersAdapter, final PlaybackService playbackService, final Activity activity, int playlistId)
    {
        this.adapter = playlistMembersAdapter;
        this.playbackService = playbackService;
        this.activity = activity;
        this.playlistId = playlistId;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        switch (which)
        {
        // Play Next
        case 0:
        {
            if (this.adapter.cursor.moveToPosition(this.adapter.selectedPosition) == true)
            {

                // Column 3 is AUDIO_ID, the media track id, not the member row's own _ID at column
                // 0.
                final long[] selectedMusic = new long[] { this.adapter.cursor
                        .getInt(3) };
                // Play next and add to now playing differ only in the second enqueueTracks
                // argument, 2 here and 3 below, and both show the same toast.
                this.playbackService.enqueueTracks(selectedMusic, 2);
                WPToast.makeText(this.activity.getApplicationContext(),
                        this.activity.getString(R.string.added_to_now_playing))
                        .show();
            }
            break;
        }
        // Add to now playing
        case 1:
        {
            if (this.adapter.cursor.moveToPosition(this.adapter.selectedPosition) == true)
            {

                final long[] selectedMusic = new long[] { this.adapter.cursor
                        .getInt(3) };
                this.playbackService.enqueueTracks(selectedMusic, 3);
                WPToast.makeText(this.activity.getApplicationContext(),
                        this.activity.getString(R.string.added_to_now_playing))
                        .show();
            }
            break;
        }
        // search the web
        case 2:
        {
            if (this.adapter.cursor.moveToPosition(this.adapter.selectedPosition) == true)
            {
                final Intent intentsearch = new Intent(
                        Intent.ACTION_WEB_SEARCH);
                // The query is the artist and then the title, joined by a space. For example,
                // artist "A" and title "B" give "A B".
                intentsearch.putExtra("query", new StringBuilder().append(
                                this.adapter.cursor.getString(2)).append(" ")
                                .append(this.adapter.cursor.getString(1)).toString()
                        );
                this.activity.startActivity(intentsearch);

            }
            break;
        }
        // set as ringtone
        case 3:
        {
            if (this.adapter.cursor.moveToPosition(this.adapter.selectedPosition) == true)
            {
                FileUtils.setasringtone(this.activity,
                        this.adapter.cursor.getInt(3));
            }
            break;
        }
        // remove from this playlist
        case 4:
        {

            if (this.adapter.cursor.moveToPosition(this.adapter.selectedPosition) == true)
            {
                // Removal is keyed on the track's audio id together with this listener's
                // playlistId.
                FileUtils.removeFromPlaylist(this.activity,
                        this.adapter.cursor.getInt(3),
                        this.playlistId);
                // The cursor is re-queried before notifyDataSetChanged, so the list redraws from
                // rows that no longer include the removed track. If no rows remain, reloadCursor
                // sets the empty flag and the list shows the single message row.
                PlaylistMembersAdapter.reloadCursor(this.adapter);
                this.adapter.notifyDataSetChanged();
            }

            break;

        }
        // Create a trackDialog
        case 5:
        {
            if (this.adapter.cursor.moveToPosition(this.adapter.selectedPosition) == true)
            {
                // The member cursor holds no file path, so the path (DATA) is looked up in the
                // audio media table by the audio id from column 3.
                final Cursor trackCursor = this.adapter.activity
                        .getContentResolver().query(
                                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                new String[] { MediaStore.Audio.Media.DATA },
                                "_id=?",
                                new String[] { this.adapter.cursor
                                        .getString(3) }, null);
                // The track cursor is closed on both branches, and when no row matches, no dialog
                // is shown.
                if (trackCursor != null && trackCursor.moveToFirst())
                {
                    final String filepath = trackCursor.getString(0);
                    trackCursor.close();
                    final com.taltelio.android.wp7ui.widget.WPDialog tagsdialog = new com.taltelio.android.wp7ui.widget.WPDialog(
                            this.adapter.activity);
                    tagsdialog.setTitle(this.adapter.activity
                            .getString(R.string.properties).toUpperCase());
                    tagsdialog.setCancelable(true);
                    tagsdialog.setCanceledOnTouchOutside(true);
                    Tag tags = null;
                    // If the file can't be read or parsed, tags stays null and the dialog is still
                    // built, with getTagInfoHtml receiving the null tag and the path.
                    try
                    {
                        final AudioFile audiofile = AudioFileIO
                                .read(new File(filepath));
                        tags = audiofile.getTag();

                    }
                    catch (Exception ex)
                    {
                    }
                    tagsdialog
                            .addMessage(Html
                                    .fromHtml(MusicInfoUtils.getTagInfoHtml(this.adapter.activity
                                            .getApplicationContext(), tags, filepath)));
                    // Close dismisses this dialog through PropertiesDismissListener.
                    tagsdialog.setPositiveButton(R.string.close, new PropertiesDismissListener(this, tagsdialog));
                    tagsdialog.setNegativeButton(R.string.OK, null);
                    tagsdialog.hideSecondaryButton();
                    tagsdialog.show();
                }
                else if (trackCursor != null)
                {
                    trackCursor.close();
                }

            }
            break;
        }

        // Any other index does nothing.
        default:
            break;
        }
    }
}
