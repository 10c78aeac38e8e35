/*
 * Refreshes station info every 15 seconds. Ticks do nothing; on finish any running StationInfoTask
 * is cancelled, a new one starts on the thread pool where available, and window_timer is started
 * again.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;

final class RefreshTimer extends CountDownTimer {
	final RadioActivity activity;

	RefreshTimer(RadioActivity activity) {
		super(15000, 1000);
		this.activity = activity;
	}

	public final void onFinish() {
		if (activity.theTagTask != null)
			activity.theTagTask.cancel(true);
		activity.theTagTask = new StationInfoTask(activity, (byte) 0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			activity.theTagTask
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else
			activity.theTagTask.execute();
		activity.window_timer.start();
	}

	public final void onTick(final long progress) {
	}
}
