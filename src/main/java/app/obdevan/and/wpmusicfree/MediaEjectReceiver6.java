/*
 * Closes the podcast screen when storage media is being ejected. Other broadcasts delivered to
 * this receiver are ignored.
 */
package app.obdevan.and.wpmusicfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MediaEjectReceiver6 extends BroadcastReceiver{

	final PodcastActivity activity;
	MediaEjectReceiver6(PodcastActivity a) {
		activity = a;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())) {
			activity.finish();
		}
	}
}
