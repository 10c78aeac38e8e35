/*
 * Pages the groups list from scroll events, starting a GroupsLoadTask for the next page when the
 * user nears the end.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.AbsListView;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	final SCloudHome home;

	LoadMoreScrollListener(SCloudHome home) {
		this.home = home;
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// hasMoreGroups is true while a page is pending. When the list grows past the remembered
		// count, that page has arrived, so another request is allowed.
		if (home.hasMoreGroups && totalItemCount > home.groupCount) {
			home.hasMoreGroups = false;
			home.groupCount = totalItemCount;
		}

		// near the end of the list: request the next page of groups
		if (!home.hasMoreGroups && ((totalItemCount - visibleItemCount) <= (firstVisibleItem + home.trackPageSize))
				&& (home.groupPageOffset < home.groupPageIndex)) {
			home.loadingGroups = false;
			home.loadingBar.show();
			new GroupsLoadTask(home).execute(++home.groupPageOffset);
			home.hasMoreGroups = true;
		}
	}
}
