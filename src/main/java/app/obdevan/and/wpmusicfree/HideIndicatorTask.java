/*
 * ConnectionCheckThread posts this runnable when no network is found; it makes the dot button
 * invisible while it keeps its layout space.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class HideIndicatorTask
    implements Runnable
{
    final ConnectionCheckThread thread;

    HideIndicatorTask(ConnectionCheckThread thread)
    {
        this.thread = thread;
    }

    public final void run()
    {
        thread.activity.dotButton.setVisibility(View.INVISIBLE);
    }
}
