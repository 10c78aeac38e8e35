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
			// The track reaches SCTrackSelected as a JSON string. On JSONException nothing opens.
			JSONObject track = activity.tracksAdapter.getItemAt(position);
			Intent track_sel = new Intent(activity, SCTrackSelected.class);
			track_sel.putExtra("jsonobject", track.toString());
			activity.startActivity(track_sel);
		} catch (JSONException e) {

		}
	}
}
