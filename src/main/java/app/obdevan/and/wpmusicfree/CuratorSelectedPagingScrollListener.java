/*
 * Requests the next album page for the curator screen once the user scrolls to within five items
 * of the end. albumsHasMore is the in-flight guard, set when a request starts and lifted once the
 * count grows past albumOffset. trackPage holds the total album pages, and albumPage holds the
 * last page requested.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.AbsListView;

final class CuratorSelectedPagingScrollListener implements AbsListView.OnScrollListener {
	
	final FMA_CuratorSelected activity;

	CuratorSelectedPagingScrollListener(FMA_CuratorSelected activity){
		super();
		this.activity=activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView list, int scrollState) {	}

	@Override
	public final void onScroll(AbsListView list, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(this.activity.albumsHasMore){
			if(totalItemCount>this.activity.albumOffset){
				this.activity.albumsHasMore=false;
				this.activity.albumOffset=totalItemCount;
			}
		}
		// For example, with total 30, visible 8 and first 17, 30 − 8 = 22 ≤ 22, so a load starts
		// while trackPage exceeds albumPage.
		if(!this.activity.albumsHasMore && totalItemCount-visibleItemCount<=firstVisibleItem+5 && this.activity.trackPage>this.activity.albumPage){
			this.activity.loadingBar.addView(new ProgL(this.activity.getApplicationContext()).setTint(ThemeColors.accentColor));
			this.activity.loadingBar.setVisibility(View.VISIBLE);
			// The loading bar stays up until CuratorSelectedPageTask sets this flag back to true.
			this.activity.loadingTracks=false;
			//Load album page
			CuratorSelectedPageTask task = new CuratorSelectedPageTask(this.activity);
			// Pre-increments so the task fetches the page after the last one requested.
			task.execute(++this.activity.albumPage);
			this.activity.albumsHasMore=true;
		}
	}
}
