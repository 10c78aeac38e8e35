/*
 * Closes the video player when external media is being ejected; any other broadcast action
 * reaching this receiver is ignored.
 */
package app.obdevan.and.wpmusicfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MediaEjectReceiver extends BroadcastReceiver {

    final VideoPlayer player;


    MediaEjectReceiver(VideoPlayer player) {
		this.player = player;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if(Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())) {
			player.finish();
		}
	}

}
