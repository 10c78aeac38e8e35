/*
 * Opens SCTrackSelected for a tapped home-list track. It passes the whole track as a JSON string
 * plus a few fields read from it.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

final class HomeItemClickListener implements AdapterView.OnItemClickListener {
	private final SCloudHome activity;

	HomeItemClickListener(SCloudHome activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		try {
			// getTrackAt can throw JSONException; the tap is then dropped. A position with no
			// track opens nothing.
			JSONObject track = activity.tracksAdapter.getTrackAt(position);
			if (track == null)
				return;
			Intent track_sel = new Intent(activity, SCTrackSelected.class);
			// optString gives an empty string for absent keys, so every extra is always set.
			track_sel.putExtra("jsonobject", track.toString());
			// SCTrackSelected shows these four beside the JSON.
			track_sel.putExtra("title", track.optString("title"));
			track_sel.putExtra("genre", track.optString("genre"));
			track_sel.putExtra("waveform_url", track.optString("waveform_url"));
			track_sel.putExtra("artwork_url", track.optString("artwork_url"));
			activity.startActivity(track_sel);
		} catch (JSONException e) {

		}
	}
}
