/*
 * Closes the player activity when a media-eject broadcast arrives and ignores any other action.
 */
package app.obdevan.and.wpmusicfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MediaEjectReceiver5 extends BroadcastReceiver {
    final PlayerActivity activity;

    MediaEjectReceiver5(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Calling equals on the constant means a null action simply fails the test.
        if (Intent.ACTION_MEDIA_EJECT.equals(action)) {
            this.activity.finish();
        }
    }
}
