/*
 * Endless scrolling for the artist list. curatorsHasMore acts as a request-pending flag: it is set
 * when a page is requested and cleared once the list grows past artistOffset. While no request is
 * pending, nearing the end requests the next page if artistPage is below curatorPage.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.AbsListView;

final class ScrollPagingListener implements AbsListView.OnScrollListener {
	final FMA_Higligths activity;

	ScrollPagingListener(FMA_Higligths activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (activity.curatorsHasMore) {
			// The list grew, so the pending page has arrived; its size becomes the new offset.
			if (totalItemCount > activity.artistOffset) {
				activity.curatorsHasMore = false;
				activity.artistOffset = totalItemCount;
			}

		}
		if (!activity.curatorsHasMore) {
			// Loads when five rows or fewer remain below the visible ones. Example: total 40,
			// visible 10, first 25 gives 30 <= 30, so a page is requested.
			if (((totalItemCount - visibleItemCount) <= (firstVisibleItem + 5))) {
				if (activity.artistPage < activity.curatorPage) {
					activity.loadingBar.addView(new ProgL(activity
							.getApplicationContext()));
					activity.loadingBar.setVisibility(View.VISIBLE);
					activity.artistsLoaded = false;
					// The pre-increment passes the next page number and records it in artistPage
					// in one step.
					new PrimaryPageLoadTask(activity).execute(++activity.artistPage);
					activity.curatorsHasMore = true;
				}
			}
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
