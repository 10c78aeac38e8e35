/*
 * Releases the track list adapter's cursor when the track browser dialog is dismissed; an Android
 * dialog cancel also dismisses, so one close can release twice.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

final class DialogDismissListener3
    implements DialogInterface.OnDismissListener
{
    final ShowTrackBrowserListener owner;

    DialogDismissListener3(ShowTrackBrowserListener showtrackbrowserlistener)
    {
        owner = showtrackbrowserlistener;
    }

    public final void onDismiss(DialogInterface dialoginterface)
    {
        if(owner.activity.lifecycleHelper != null)
        {
            owner.activity.lifecycleHelper.releaseCursor();
        }
    }
}
