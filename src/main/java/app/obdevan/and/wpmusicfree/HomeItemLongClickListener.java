/*
 * Shows a dialog for a long-pressed home track with its upper-cased title and a summary from
 * SCloudHome.buildTrackSummary. Downloadable tracks also get a download button with no action.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.AdapterView;

import com.taltelio.android.wp7ui.widget.WPDialog;

import org.json.JSONObject;

final class HomeItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private final SCloudHome activity;
	
	HomeItemLongClickListener(SCloudHome activity) {
		this.activity = activity;
	}
	
	public final boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {
		WPDialog dialog = new WPDialog(this.activity);
		try {
			JSONObject track = activity.tracksAdapter.getTrackAt(position);
			dialog.setTitle(track.getString("title").toUpperCase());
			dialog.addMessage((CharSequence) SCloudHome.buildTrackSummary(track));

			// If "downloadable" is absent or not a boolean, getBoolean throws, and the dialog
			// still appears with whatever was set before.
			if (track.getBoolean("downloadable")) {
				dialog.setNegativeButton(R.string.download, new EmptyDialogClickListener());
			}

		} catch (Exception e) {

		}
		dialog.setPositiveButton(R.string.OK, new DismissDialogClickListener(dialog));
		dialog.show();
		// Returning true marks the long press as handled.
		return true;
	}
}
