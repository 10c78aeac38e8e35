/*
 * Requests the next track page for the curator screen once the user scrolls to within five items
 * of the end. tracksHasMore is the in-flight guard, lifted only once totalItemCount grows past
 * trackOffset. trackStartPage holds the total track pages, and trackPageNumber holds the last page
 * requested.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.AbsListView;

final class CuratorSelectedScrollListener implements AbsListView.OnScrollListener{

	final FMA_CuratorSelected activity;

	CuratorSelectedScrollListener(FMA_CuratorSelected activity){
		this.activity=activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(activity.tracksHasMore){
			if(totalItemCount>activity.trackOffset){
				activity.tracksHasMore=false;
				activity.trackOffset=totalItemCount;
			}
		}
		// For example, with total 50, visible 10 and first 35, 50 − 10 = 40 ≤ 40, so a load starts
		// if pages remain.
		if(!activity.tracksHasMore && totalItemCount-visibleItemCount<=firstVisibleItem+5 && activity.trackStartPage>activity.trackPageNumber){
			activity.loadingBar.addView(new ProgL(activity.getApplicationContext()).setTint(ThemeColors.accentColor));
			activity.loadingBar.setVisibility(View.VISIBLE);
			// Clearing this flag keeps CuratorSelectedPageTask from hiding the shared bar while a
			// track page is pending.
			activity.loadingAlbums=false;
			//Load track page
			CuratorTracksLoader task = new CuratorTracksLoader(activity);
			// Pre-increments so the loader receives the next page number.
			task.execute(++activity.trackPageNumber);
			activity.tracksHasMore=true;
		}

	}

}
