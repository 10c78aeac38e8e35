/*
 * Loads more recent-tracks results as the user scrolls. When the list gets near its end, it
 * cancels any running RecentTracksTask and starts a new one for the next page. The paging counters
 * and flags are LastFmBrowser fields that are shared with that task.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.os.Build;
import android.widget.AbsListView;

final class AlbumScrollListener2 implements AbsListView.OnScrollListener{
	final LastFmBrowser browser;
	
	AlbumScrollListener2(LastFmBrowser browser){
		this.browser = browser;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The first time the row count grows past shoutPage, this clears hasMoreShouts and records
		// the new count, which arms the request below. The result is at most one request for each
		// growth of the list.
		if(browser.hasMoreShouts && totalItemCount > browser.shoutPage){
			browser.hasMoreShouts = false;
			browser.shoutPage = totalItemCount;
		}
		// Requests the next page once the list is within five rows of its end
		if(!browser.hasMoreShouts && 
				(totalItemCount - visibleItemCount) <= 
						(firstVisibleItem + 5) && 
						(browser.tracksPage > browser.friendsPage)){
			browser.loadingBar.show();
			browser.tracksLoaded = false;
			if (browser.friendsTask != null)browser.friendsTask.cancel(true);
			browser.friendsTask = new RecentTracksTask(browser);
			// From API 11 on, plain execute() runs AsyncTasks one at a time, so the thread pool
			// lets this load run alongside other tasks.
			if(Build.VERSION.SDK_INT >= 11){
				browser.friendsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 
						++browser.friendsPage);
			}else{
				browser.friendsTask.execute(++browser.friendsPage);
			}
			// Setting the flag again blocks further requests until the row count grows past
			// shoutPage.
			browser.hasMoreShouts = true;
		}
		

	}

}
