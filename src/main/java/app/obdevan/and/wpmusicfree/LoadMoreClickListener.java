/*
 * Handles the load-more tap: unless a load is already running, it removes the load-more item and
 * refreshes the albums adapter.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener {

	final ArtistSelected activity;

	LoadMoreClickListener(ArtistSelected activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.loadingMore == false) {
			activity.removeLoadMore();
			activity.albumsAdapter.notifyDataSetChanged();
		}
	}

}
