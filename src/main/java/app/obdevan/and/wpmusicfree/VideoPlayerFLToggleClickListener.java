/*
 * Logs each click under a debug tag and calls toggle on the host's fullscreen controller,
 * switching it between shown and hidden.
 */
package app.obdevan.and.wpmusicfree;

import android.util.Log;
import android.view.View;

final class VideoPlayerFLToggleClickListener implements View.OnClickListener {
	final	VideoPlayerFL	activity;
	VideoPlayerFLToggleClickListener(VideoPlayerFL host) {
		activity = host;
	}

	@Override
	public void onClick(View v) {
		Log.d("ZPP", "holderr TOGGLE_ON_CLICK");
		 activity.fullscreenController.toggle();
	}

}
