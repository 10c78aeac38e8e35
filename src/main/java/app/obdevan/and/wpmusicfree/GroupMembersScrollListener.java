/*
 * Requests the next members page as the list nears its end, using the activity's hasMoreGroups as
 * the flag for a request in flight.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.AbsListView;

final class GroupMembersScrollListener implements AbsListView.OnScrollListener {
	private final SCGroupSelected activity;
	
	GroupMembersScrollListener(SCGroupSelected activity) {
		this.activity = activity;
	}
	
	public final void onScroll(AbsListView view, int firstVisibleItem, final int visibleItemCount, int totalItemCount) {
		// A request counts as finished once the list has grown past the size recorded when it was
		// sent, which clears the flag.
		if (activity.hasMoreGroups && (totalItemCount > activity.groupCount)) {
			activity.hasMoreGroups = false;
			activity.groupCount = totalItemCount;
		}
		// Fetches only when no request is in flight, within groupPageSize rows of the end, and
		// while groupOffset is below groupPageIndex. Setting loadingGroups to false keeps the
		// loading bar up until GroupMembersTask finishes.
		if (!activity.hasMoreGroups && ((totalItemCount - visibleItemCount) <= (firstVisibleItem + activity.groupPageSize)) && activity.groupOffset < activity.groupPageIndex) {
			activity.loadingGroups = false;
			activity.loadingBar.show();
			(new GroupMembersTask(activity)).execute(++activity.groupOffset);
			activity.hasMoreGroups = true;
		}
	}
	
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
}
