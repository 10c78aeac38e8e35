/*
 * Positive-button handler of the subscription dialog. It cancels the dialog and deletes the
 * podcast via MusicInfoUtils.deletePodcast. On success it shows a toast, reloads subscribedCursor
 * from SUBPODCAST and redraws the subscription list.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

final class UnsubscribeConfirmListener implements
		DialogInterface.OnClickListener {
	final SubscribedPodcastLongClickListener parent;
	private final String podcastName;

	UnsubscribeConfirmListener(SubscribedPodcastLongClickListener ww1,
			String s1) {
		parent = ww1;
		podcastName = s1;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		boolean flag = MusicInfoUtils.deletePodcast(
				parent.podcastList.getApplicationContext(), podcastName, false);
		// Nothing else changes when the delete reports false.
		if (flag) {
			WPToast.makeText(parent.podcastList.getApplicationContext(),
					R.string.removed_subscription, Toast.LENGTH_SHORT).show();
			try {
				Cursor cursor = parent.podcastList.subscribedCursor;
				String query = "SELECT NAME, OWNER, LINK, IMGURL FROM SUBPODCAST";
				// The new cursor is assigned before the old one is closed, so the field never
				// holds a closed cursor.
				parent.podcastList.subscribedCursor = Database.query(query, null);
				cursor.close();
				if (parent.podcastList.subscribedCursor != null)
					parent.podcastList.hasSubscriptions = (parent.podcastList.subscribedCursor.getCount() > 0 ? true : false);
				parent.podcastList.subscribedAdapter.notifyDataSetChanged();
			} catch (Exception localException1) {
				// Any failure while reloading finishes the whole screen.
				parent.podcastList.finish();
			}
		}

	}
}
