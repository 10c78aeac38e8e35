package app.obdevan.and.wpmusicfree;

import android.content.res.Resources;
import android.database.Cursor;
import android.widget.ListView;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

/**
 * Fills a panel of the podcast page when the pivot reports it loaded. A panel that has no list
 * data yet gets the owner's episodes, headed by their count; taps on the panel's list play the
 * tapped episode.
 */
final class PodcastLinkOnPanelLoaded implements WPPivotControl.OnPanelLoadedListener {
	final PodcastLinkSelected owner;
	final ImageLoader2 loader;
	final Resources resources;

	PodcastLinkOnPanelLoaded(final PodcastLinkSelected owner, final ImageLoader2 loader, final Resources resources) {
		this.owner = owner;
		this.loader = loader;
		this.resources = resources;
	}

	public final void onPanelLoaded(final int panel, final ListView list) {
		if (list.getAdapter() == null && owner.jin != null) {
			final Cursor episodes = owner.jin;
			// Same header and edition rule as the page's own panel setup.
			final String header = (episodes.getCount() > 0)
					? resources.getQuantityString(R.plurals.episode_inc, episodes.getCount(), episodes.getCount())
					: resources.getString(R.string.no_episodes_found);
			if (Build.APP_MODE == 3)
				list.setAdapter(new PodcastLinkSelListAdapter(owner, header, episodes, loader));
			else
				list.setAdapter(new PodcastLinkSelListAdapterFree(owner, header, episodes, loader));
		}
		list.setOnItemClickListener(new PodcastLinkOnPivotItemClick(owner, loader, resources));
	}
}
