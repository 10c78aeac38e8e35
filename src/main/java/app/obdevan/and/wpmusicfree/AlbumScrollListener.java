/*
 * Drives paged loading on the album screen: it starts an AlbumPageLoader for the next page when
 * the user scrolls near the bottom. The hasMore flag on selected keeps it to one request until the
 * list has grown.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.AbsListView;

final class AlbumScrollListener implements AbsListView.OnScrollListener{

	final FMA_AlbumSelected selected;
	AlbumScrollListener(FMA_AlbumSelected selected){
		super();
		this.selected=selected;
	}
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// After a request, hasMore stays true until the list grows past selectedIndex. At that
		// point the new item count is recorded and a further request is allowed.
		if(selected.hasMore && totalItemCount > selected.selectedIndex){
			selected.hasMore = false;
			selected.selectedIndex = totalItemCount;
		}
		//Load the next page when the end of the list comes near
		if(!selected.hasMore && totalItemCount-(visibleItemCount)<=(firstVisibleItem+5) && (selected.unusedPage > selected.page) ){
			selected.loadingBarContainer.setVisibility(View.VISIBLE);
			selected.isLoading =false;
			// page is incremented before it is passed, so the loader receives the new page number.
			new AlbumPageLoader(selected).execute(++selected.page);
			
			selected.hasMore = true;
		}
	}
	@Override
	public final void onScrollStateChanged(AbsListView arg0, int arg1) {
		// Do Nothing..
		
	}

}
