/*
 * Resolves a callsign to a stream URL off the UI thread and opens the player activity for it as
 * local radio. A loading toast shows at the start; if the URL comes back null, nothing else
 * happens.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.taltelio.android.wp7ui.widget.WPToast;

final class StationUrlTask extends AsyncTask<String, Void, String> {
	final RadioArtistTuner tuner;
	String callsign, slogan;

	StationUrlTask(final RadioArtistTuner tuner) {
		this.tuner = tuner;
	}

	@Override
	protected final String doInBackground(final String... params) {
		String url = null;
		try {
			// Callsign and slogan are kept in fields because onPostExecute needs them for the
			// extras. A throw here, such as from too few params, leaves url null.
			this.callsign = params[0];
			this.slogan = params[1];
			url = this.tuner.tunerKey.getStreamUrl(this.callsign);

		} catch (Exception e) {

		}
		return url;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		WPToast.makeText(this.tuner.getApplicationContext(), R.string.loading,
				0).show();
	}

	@Override
	protected final void onPostExecute(final String url) {
		super.onPostExecute(url);
		if (url != null) {
			Intent i = new Intent(this.tuner, RadioActivity.class);
			Bundle b = new Bundle();
			b.putString("name", this.callsign);
			b.putString("url", url);
			b.putBoolean("localradio", true);
			b.putString("slogan", this.slogan);
			i.putExtras(b);

			// Any playback is stopped before the player opens; if the service is null or throws,
			// the activity still starts.
			try {
				if (this.tuner.playbackService.isPlaying())
					this.tuner.playbackService.stopPlayer();
				this.tuner.playbackService.showFreeVersionNotice2();
			} catch (Exception e) {
				
			}
			this.tuner.startActivity(i);
		}
	}
}
