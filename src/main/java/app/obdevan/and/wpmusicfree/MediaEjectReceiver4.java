/*
 * Broadcast receiver that finishes the media activity when storage media is being ejected. Every
 * other action it receives is ignored.
 */
package app.obdevan.and.wpmusicfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MediaEjectReceiver4 extends BroadcastReceiver {
    final MediaActivity activity;

    MediaEjectReceiver4(MediaActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("android.intent.action.MEDIA_EJECT".equals(intent.getAction())) {
            this.activity.finish();
        }
    }
}
