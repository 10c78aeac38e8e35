package app.obdevan.and.wpmusicfree;

import android.widget.AbsListView;

/**
 * Requests the next artist page of FMA_ArtistList when the grid nears its end.
 */
final class ArtistsScrollListener implements AbsListView.OnScrollListener{

	final FMA_ArtistList activity;

	ArtistsScrollListener(FMA_ArtistList activity){
		this.activity=activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// hasMore marks a request in flight. It clears once the grid has grown past offset, the
		// item count at the last request.
		if(activity.hasMore && totalItemCount>activity.offset){
			activity.hasMore=false;
			activity.offset=totalItemCount;
		}
		// Fires within five items of the end. Stops once page reaches nextPage, the total page
		// count.
		if(!activity.hasMore && totalItemCount-visibleItemCount<=firstVisibleItem+5 && activity.nextPage>activity.page){
			activity.loadingBar.show();
			new ArtistsPageTask(activity).execute(++activity.page);
			activity.hasMore=true;
		}
	}

}
