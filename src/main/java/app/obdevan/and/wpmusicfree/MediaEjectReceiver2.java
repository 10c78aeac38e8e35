/*
 * Broadcast receiver that finishes the YTVideoPlayer activity when storage media is being ejected
 * and ignores any other action.
 */
package app.obdevan.and.wpmusicfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MediaEjectReceiver2 extends BroadcastReceiver {
	final YTVideoPlayer player;
	MediaEjectReceiver2(YTVideoPlayer player){
		this.player = player;
	}
	@Override
	public final void onReceive(final Context context, final Intent intent) {
    	if(Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())){
    		player.finish();
    	}
	}
}
