/*
 * Starts the next curator page once the user scrolls to within five items of the end.
 * showThumbnails acts as the in-flight guard: it is set when a request starts and is lifted only
 * once totalItemCount grows past the stored offset. startPage holds the total pages reported by
 * the last result, and pageNumber holds the last page requested.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.AbsListView;

final class CuratorListScrollListener implements AbsListView.OnScrollListener{

	final FMA_CuratorList activity;

	CuratorListScrollListener(FMA_CuratorList activity){
		this.activity=activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if(activity.showThumbnails){
			// Lifts the guard and records the new size only after the list has grown.
			if(totalItemCount>activity.offset){
				activity.showThumbnails=false;
				activity.offset=totalItemCount;
			}
		}
		// For example, with total 40, visible 10 and first 25, 40 − 10 = 30 ≤ 30, so a load starts
		// if pages remain.
		if(!activity.showThumbnails && totalItemCount-visibleItemCount<=firstVisibleItem+5 && activity.startPage>activity.pageNumber){
			activity.loadingBar.addView(new ProgL(activity.getApplicationContext()));
			activity.loadingBar.setVisibility(View.VISIBLE);
			activity.loading=false;
			//Load page
			CuratorListPageTask task = new CuratorListPageTask(activity);
			// Pre-increments so the task receives the next page number, which is also stored as
			// the last page requested.
			task.execute(++activity.pageNumber);
			activity.showThumbnails=true;
		}
	}

}
