/*
 * Closes the home screen when a media-eject broadcast arrives; any other action is ignored.
 */
package app.obdevan.and.wpmusicfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MediaEjectReceiver3 extends BroadcastReceiver {
	final MainHome home;
	
	MediaEjectReceiver3(MainHome home) {
		this.home = home;
	}
	

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_MEDIA_EJECT.equals(intent.getAction()))
			home.finish();
	}
}
