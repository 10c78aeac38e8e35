/*
 * Releases the track list adapter's cursor when the track browser dialog is cancelled, and does
 * nothing while no adapter is set.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

final class DialogCancelListener3
    implements DialogInterface.OnCancelListener
{
    final ShowTrackBrowserListener owner;

    DialogCancelListener3(ShowTrackBrowserListener showtrackbrowserlistener)
    {
        owner = showtrackbrowserlistener;
    }

    public final void onCancel(DialogInterface dialoginterface)
    {
        if(owner.activity.lifecycleHelper != null)
        {
            owner.activity.lifecycleHelper.releaseCursor();
        }
    }
}
