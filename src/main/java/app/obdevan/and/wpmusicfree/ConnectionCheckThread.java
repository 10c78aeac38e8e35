/*
 * Thread that checks network connectivity away from the UI thread, then posts a task to the
 * activity's handler that shows the dot indicator when connected and hides it otherwise.
 */
package app.obdevan.and.wpmusicfree;

final class ConnectionCheckThread extends Thread
{
    final PlayerActivity activity;

    ConnectionCheckThread(PlayerActivity activity)
    {
        this.activity = activity;
    }

    public final void run()
    {
        if(MusicInfoUtils.isNetworkConnected(activity.getApplicationContext()))
        {
            activity.handler.post(new ShowIndicatorTask(this));
            return;
        }
        activity.handler.post(new HideIndicatorTask(this));
    }
}
