/*
 * Finishes the host video activity when a received broadcast carries the media-eject action; a
 * broadcast with any other action is ignored.
 */
package app.obdevan.and.wpmusicfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class VideoPlayerFLEjectReceiver extends BroadcastReceiver {
	final VideoPlayerFL activity;
	VideoPlayerFLEjectReceiver(VideoPlayerFL host) {
		activity = host;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		 if (intent.getAction() == Intent.ACTION_MEDIA_EJECT)
				activity.finish();
	}

}
