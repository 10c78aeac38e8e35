package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.AbsListView;

/**
 * Requests the next album page of FMA_GenreSelected when the list nears its end.
 */
final class GenreSelectedAlbumScrollListener implements AbsListView.OnScrollListener{

	final FMA_GenreSelected activity;

	GenreSelectedAlbumScrollListener(FMA_GenreSelected activity){
		this.activity=activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// albumsHasMore marks a request in flight. It clears once the list grows past albumOffset.
		if(activity.albumsHasMore){
			if(totalItemCount>activity.albumOffset){
				activity.albumsHasMore=false;
				activity.albumOffset=totalItemCount;
			}
		}
		// Fires within five rows of the end. Stops once albumPage reaches trackPage, the total
		// page count.
		if(!activity.albumsHasMore && totalItemCount-visibleItemCount<=firstVisibleItem+5 && activity.trackPage>activity.albumPage){
			activity.loadingBar.addView(new ProgL(activity.getApplicationContext()).setTint(ThemeColors.accentColor));
			activity.loadingBar.setVisibility(View.VISIBLE);
			activity.loadingTracks=false;
			new GenreAlbumsLoader(activity).execute(++activity.albumPage);
			activity.albumsHasMore=true;
		}
	}

}
