/*
 * Loads the next home tracks page through TracksLoadTask as the list nears its end. hasMoreTracks
 * marks a request in flight, and groupOffset records the item count seen when it was sent.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.AbsListView;

final class HomeScrollListener implements AbsListView.OnScrollListener {
	private final SCloudHome activity;

	HomeScrollListener(SCloudHome activity) {
		this.activity = activity;
	}

	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Growth past the recorded count means the requested page arrived, which clears the
		// in-flight flag.
		if (activity.hasMoreTracks
				&& totalItemCount > activity.groupOffset) {
			activity.hasMoreTracks = false;
			activity.groupOffset = totalItemCount;
		}
		// Requests only when idle, within pageSize rows of the end, and while trackOffset is below
		// trackPageIndex.
		if (!activity.hasMoreTracks
				&& (totalItemCount - visibleItemCount) <= (firstVisibleItem + activity.pageSize)
				&& activity.trackOffset < activity.trackPageIndex) {
			activity.loadingTracks = false;
			activity.loadingBar.show();
			(new TracksLoadTask(activity)).execute(new Integer[] { ++activity.trackOffset });
			activity.hasMoreTracks = true;
		}
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
