/*
 * Loads more friends as the user scrolls. When the list gets near its end, it cancels any running
 * FriendsLoadTask and starts one for the next page. The flags and counters it uses are
 * LastFmBrowser fields that are shared with that task.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.os.Build;
import android.widget.AbsListView;

final class FriendsScrollListener implements AbsListView.OnScrollListener {
	final LastFmBrowser browser;
	
	FriendsScrollListener(LastFmBrowser browser){
		this.browser = browser;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The first growth of the row count past shoutCount clears scrollEnabled and records the
		// count, which arms the request below, so each growth triggers at most one request.
		if(browser.scrollEnabled && totalItemCount > browser.shoutCount){
			browser.scrollEnabled = false;
			browser.shoutCount = totalItemCount;
		}
		// Requests the next page once the list is within five rows of its end
		if(!browser.scrollEnabled && 
				(totalItemCount - visibleItemCount) <= 
						(firstVisibleItem + 5) && 
						(browser.friendsPageIndex > browser.tracksPageIndex)){
			browser.loadingBar.show();
			browser.friendsLoaded = false;
			if (browser.tracksTask != null)browser.tracksTask.cancel(true);
			browser.tracksTask = new FriendsLoadTask(browser, (byte) 0);
			// From API 11 on, plain execute() is serial, so the thread pool lets this load run in
			// parallel with other tasks.
			if(Build.VERSION.SDK_INT >= 11){
				browser.tracksTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 
						++browser.tracksPageIndex);
			}else{
				browser.tracksTask.execute(++browser.tracksPageIndex);
			}
			// Setting the flag again blocks further requests until new rows arrive.
			browser.scrollEnabled = true;
		}
		
	}

}
