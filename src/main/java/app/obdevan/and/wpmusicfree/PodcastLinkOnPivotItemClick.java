package app.obdevan.and.wpmusicfree;

import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a row of an episode panel that the row did not take itself plays that episode. Episode
 * rows carry their cursor position as their id; the header row has none and is ignored.
 */
final class PodcastLinkOnPivotItemClick implements AdapterView.OnItemClickListener {
	final PodcastLinkSelected owner;
	final ImageLoader2 loader;
	final Resources resources;

	PodcastLinkOnPivotItemClick(final PodcastLinkSelected owner, final ImageLoader2 loader, final Resources resources) {
		this.owner = owner;
		this.loader = loader;
		this.resources = resources;
	}

	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		if (view.getId() != View.NO_ID)
			owner.episodeClickListener.onClick(view);
	}
}
