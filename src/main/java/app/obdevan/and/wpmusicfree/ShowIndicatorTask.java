/*
 * ConnectionCheckThread posts this runnable when a network is found; it shows the dot button
 * unless a lyrics fetch is pending.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class ShowIndicatorTask
    implements Runnable
{
    final ConnectionCheckThread thread;

    ShowIndicatorTask(ConnectionCheckThread thread)
    {
        this.thread = thread;
    }

    public final void run()
    {
        if(!thread.activity.pendingLyricsFetch)
            thread.activity.dotButton.setVisibility(View.VISIBLE);
    }
}
