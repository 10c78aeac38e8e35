/*
 * Closes the host podcast player when a received broadcast carries the media-eject action; a
 * broadcast with any other action leaves the activity running.
 */
package app.obdevan.and.wpmusicfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class VideoPodcastPlayerEjectReceiver extends BroadcastReceiver {
	final VideoPodcastPlayer	activity;
	VideoPodcastPlayerEjectReceiver(VideoPodcastPlayer host) {
		activity = host;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		 if (intent.getAction() == Intent.ACTION_MEDIA_EJECT)
				activity.finish();
	}

}
