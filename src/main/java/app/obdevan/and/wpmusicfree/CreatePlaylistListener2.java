/*
 * Answers the track browser's save button with a dialog that asks for a playlist name. The
 * EditText added here is handed to SavePlaylistListener, which reads the typed name when the save
 * button is pressed.
 */
package app.obdevan.and.wpmusicfree;

import android.os.Build;
import android.view.View;
import android.widget.EditText;

final class CreatePlaylistListener2
    implements android.view.View.OnClickListener
{
    final ShowTrackBrowserListener owner;

    CreatePlaylistListener2(ShowTrackBrowserListener showtrackbrowserlistener)
    {
        owner = showtrackbrowserlistener;
    }

    public final void onClick(View view)
    {
        app.obdevan.customview.ThemedAlertBuilder pm_alert;
        // The builder constructor is chosen by API level: the one-argument form below 11 and the
        // two-argument form otherwise.
        if(Build.VERSION.SDK_INT < 11)
            pm_alert = new app.obdevan.customview.ThemedAlertBuilder(owner.activity);
        else
            pm_alert = new app.obdevan.customview.ThemedAlertBuilder(owner.activity, (byte) 0);

        pm_alert.setTitle(owner.activity.getString(R.string.create_playlist));
        EditText playlistname = pm_alert.addEditText(null, owner.activity.getString(R.string.new_playlist));
        pm_alert.setPositiveButton(owner.activity.getString(R.string.save), new SavePlaylistListener(this, playlistname));
        pm_alert.show();
    }
}
