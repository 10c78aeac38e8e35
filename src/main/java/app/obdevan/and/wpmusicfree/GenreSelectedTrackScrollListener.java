package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.AbsListView;

/**
 * Requests the next track page of FMA_GenreSelected when the list nears its end.
 */
final class GenreSelectedTrackScrollListener implements AbsListView.OnScrollListener{

	final FMA_GenreSelected activity;

	GenreSelectedTrackScrollListener(FMA_GenreSelected activity){
		this.activity=activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// tracksHasMore marks a request in flight. It clears once the list grows past trackOffset.
		if(activity.tracksHasMore){
			if(totalItemCount>activity.trackOffset){
				activity.tracksHasMore=false;
				activity.trackOffset=totalItemCount;
			}
		}
		// Fires within five rows of the end. Stops once albumStartPage reaches trackStartPage, the total
		// page count.
		if(!activity.tracksHasMore && totalItemCount-visibleItemCount<=firstVisibleItem+5 && activity.trackStartPage>activity.albumStartPage){
			activity.loadingBar.addView(new ProgL(activity.getApplicationContext()).setTint(ThemeColors.accentColor));
			activity.loadingBar.setVisibility(View.VISIBLE);
			activity.loadingAlbums=false;
			new GenreTracksLoader(activity).execute(++activity.albumStartPage);
			activity.tracksHasMore=true;
		}
	}

}
