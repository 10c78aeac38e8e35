/*
 * Hides the soft keyboard when the user starts dragging the result list, as long as the search box
 * exists; other scroll states and scroll position updates do nothing.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.AbsListView;

final class SearchScrollListener implements AbsListView.OnScrollListener

{
	final SearchActivity activity;
	
	SearchScrollListener(SearchActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState)

	{
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && activity.searchBox!=null)
		{
			activity.inputManager.hideSoftInputFromWindow(activity.searchBox.getApplicationWindowToken(), 0);
		}

	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{

	}
}
