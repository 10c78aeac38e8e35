/*
 * Endless scrolling for the genre list. genresHasMore is set while a page is pending and cleared
 * once the list grows past genreOffset. While no request is pending, nearing the end requests the
 * next page if genreStartPage is below genrePage.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.AbsListView;

final class SecondScrollPagingListener implements AbsListView.OnScrollListener {
	final FMA_Higligths activity;

	SecondScrollPagingListener(FMA_Higligths activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (activity.genresHasMore) {
			// Growth past the recorded offset means the pending page has arrived; its size becomes
			// the new offset.
			if (totalItemCount > activity.genreOffset) {
				activity.genresHasMore = false;
				activity.genreOffset = totalItemCount;
			}

		}
		if (!activity.genresHasMore) {
			// Example: total 50, visible 8, first 36 gives 42 <= 41, so no load yet; first 37
			// gives 42 <= 42, so the next page is requested.
			if (((totalItemCount - visibleItemCount) <= (firstVisibleItem + 5))) {
				if (activity.genreStartPage < activity.genrePage) {
					activity.loadingBar.addView(new ProgL(activity.getApplicationContext()));
					activity.loadingBar.setVisibility(View.VISIBLE);
					activity.genresLoaded = false;
					// The pre-increment both sends the next page number and records it in
					// genreStartPage.
					new SecondaryPageLoadTask(activity).execute(++activity.genreStartPage);
					activity.genresHasMore = true;				}
			}
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
