/*
 * Broadcast receiver that finishes the radio activity when it gets a media-eject intent; any other
 * action is ignored.
 */
package app.obdevan.and.wpmusicfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MediaEjectReceiver7 extends BroadcastReceiver {
	final RadioActivity activity;

	MediaEjectReceiver7(RadioActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())) {
			activity.finish();
		}
	}
}
