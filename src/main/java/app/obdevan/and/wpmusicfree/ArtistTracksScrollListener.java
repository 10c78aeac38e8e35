package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.AbsListView;

/**
 * Requests the next track page of FMA_ArtistSelected when the list nears its end.
 */
final class ArtistTracksScrollListener implements AbsListView.OnScrollListener{

	final FMA_ArtistSelected activity;

	ArtistTracksScrollListener(FMA_ArtistSelected activity){
		this.activity=activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// tracksHasMore marks a request in flight. It clears once the list grows past tracksOffset.
		if(activity.tracksHasMore && totalItemCount>activity.tracksOffset){
			activity.tracksHasMore=false;
			activity.tracksOffset=totalItemCount;
		}
		// Fires within five rows of the end. Stops once tracksPage reaches nextTracksPage, the total
		// page count.
		if(!activity.tracksHasMore && totalItemCount-visibleItemCount<=firstVisibleItem+5 && activity.nextTracksPage>activity.tracksPage){
			activity.loadingBarContainer.setVisibility(View.VISIBLE);
			activity.isLoadingTracks=false;
			new ArtistTracksPageTask(activity).execute(++activity.tracksPage);
			activity.tracksHasMore=true;
		}
	}

}
