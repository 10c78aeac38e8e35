/*
 * Opens a dialog for naming a new playlist when its view is tapped. The dialog's edit text is
 * handed to CreatePlaylistConfirmListener, which reads it only when Save is pressed. Cancel has no
 * listener and just closes the dialog.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.EditText;

import app.obdevan.customview.ThemedAlertBuilder;

final class CreatePlaylistClickListener implements View.OnClickListener
{
    final PlaylistsAdapter adapter;
    private final Activity activity;
    CreatePlaylistClickListener(PlaylistsAdapter playlistsadapter,	final Activity activity )
    {
        this.adapter = playlistsadapter;
        this.activity = activity;

    }

    /**
     * On Click
     */
    public final void onClick(final View v)
    {
        ThemedAlertBuilder builder;
        // Devices below API 11 get the one-argument builder, and newer ones use the constructor
        // that takes a byte marker.
        if(Build.VERSION.SDK_INT < 11)
        {
            builder = new ThemedAlertBuilder(this.activity);
        }
        else
        {
            builder = new ThemedAlertBuilder(this.activity, (byte) 0);
        }

        builder.setTitle(this.adapter.context.getString(R.string.create_playlist));

        final EditText playlistname = builder.addEditText(null, this.adapter.context
                .getString(R.string.new_playlist));

        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(this.adapter.context.getString(R.string.save),
                new CreatePlaylistConfirmListener(this, playlistname));
        builder.show();
    }
}
