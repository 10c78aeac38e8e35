/*
 * Requests the next tracks page as the list nears its end, with the activity's hasMoreTracks
 * marking a request in flight.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.AbsListView;

final class GroupTracksScrollListener implements AbsListView.OnScrollListener {
	private final SCGroupSelected activity;
	
	GroupTracksScrollListener(SCGroupSelected activity) {
		this.activity = activity;
	}
	
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Growth past trackCount means the requested page has arrived, so the in-flight flag is
		// cleared.
		if (activity.hasMoreTracks && totalItemCount > activity.trackCount) {
			activity.hasMoreTracks = false;
			activity.trackCount = totalItemCount;
		}
		// Loads only when idle, within groupPageSize rows of the end, and while trackOffset is
		// below trackPageIndex. loadingTracks goes false until GroupTracksTask finishes.
		if (!activity.hasMoreTracks && (totalItemCount - visibleItemCount) <= (firstVisibleItem + activity.groupPageSize) && activity.trackOffset < activity.trackPageIndex) {
			activity.loadingTracks = false;
			activity.loadingBar.show();
			(new GroupTracksTask(activity)).execute(++activity.trackOffset);
			activity.hasMoreTracks = true;
		}
	}
	
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
