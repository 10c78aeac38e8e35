/*
 * Handles a tap on the "Podcasts By" line in the subscription dialog: it cancels that dialog and
 * opens PodcastOwnerSelected, passing the owner name as podcast_artist_name.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;

final class PodcastOwnerClickListener implements View.OnClickListener {

	final SubscribedPodcastLongClickListener parent;
	private final com.taltelio.android.wp7ui.widget.WPDialog dialog;
	private final String artistName;

	PodcastOwnerClickListener(SubscribedPodcastLongClickListener ww1,
			com.taltelio.android.wp7ui.widget.WPDialog paramDialog, String artisName) {
		parent = ww1;
		dialog = paramDialog;
		this.artistName = artisName;
	}

	public final void onClick(View paramView) {
		dialog.cancel();
		Intent intent = new Intent(parent.podcastList.getApplicationContext(),
				PodcastOwnerSelected.class);
		// The name is the text shown in the list row, already URL-decoded by the adapter.
		intent.putExtra("podcast_artist_name", artistName);
		parent.podcastList.startActivity(intent);
	}
}
