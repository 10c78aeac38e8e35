package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.AbsListView;

/**
 * Requests the next genre page of FMA_GenreList when the grid nears its end.
 */
final class GenreListScrollListener implements AbsListView.OnScrollListener{

	final FMA_GenreList activity;

	GenreListScrollListener(FMA_GenreList activity){
		this.activity=activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// showThumbnails marks a request in flight. It clears once the list has grown past offset,
		// the item count at the last request.
		if(activity.showThumbnails){
			if(totalItemCount>activity.offset){
				activity.showThumbnails=false;
				activity.offset=totalItemCount;
			}
		}
		// Fires within five rows of the end. Stops once pageNumber reaches startPage, the total
		// page count.
		if(!activity.showThumbnails && totalItemCount-visibleItemCount<=firstVisibleItem+5 && activity.startPage>activity.pageNumber){
			activity.loadingBar.addView(new ProgL(activity.getApplicationContext()));
			activity.loadingBar.setVisibility(View.VISIBLE);
			activity.loading=false;
			//Load page
			GenreListLoader task = new GenreListLoader(activity);
			task.execute(++activity.pageNumber);
			activity.showThumbnails=true;
		}
	}

}
