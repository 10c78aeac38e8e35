package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.AbsListView;

/**
 * Requests the next album page of FMA_ArtistSelected when the list nears its end.
 */
final class ArtistAlbumsScrollListener implements AbsListView.OnScrollListener{

	final FMA_ArtistSelected activity;

	ArtistAlbumsScrollListener(FMA_ArtistSelected activity){
		this.activity=activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// albumsHasMore marks a request in flight. It clears once the list grows past albumOffset.
		if(activity.albumsHasMore && totalItemCount>activity.albumOffset){
			activity.albumsHasMore=false;
			activity.albumOffset=totalItemCount;
		}
		// Fires within five rows of the end. Stops once albumsPage reaches unusedPage, the total
		// page count.
		if(!activity.albumsHasMore && totalItemCount-visibleItemCount<=firstVisibleItem+5 && activity.unusedPage>activity.albumsPage){
			activity.loadingBarContainer.setVisibility(View.VISIBLE);
			activity.isLoadingAlbums=false;
			new ArtistAlbumsPageTask(activity).execute(++activity.albumsPage);
			activity.albumsHasMore=true;
		}
	}

}
