/*
 * Receives track-change broadcasts for the media activity. It copies the title extra into
 * trackProgress and the artist extra into trackTitleText, then enables or disables the skip
 * buttons according to the source type.
 */
package app.obdevan.and.wpmusicfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TrackInfoReceiver extends BroadcastReceiver {
    final MediaActivity activity;

    private TrackInfoReceiver(MediaActivity activity) {
        super();
        this.activity = activity;
    }

    TrackInfoReceiver(MediaActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.activity.trackProgress.setText(intent.getStringExtra("title"));
        this.activity.trackTitleText.setText(intent.getStringExtra("artist"));
        // Source type 0 enables both skip buttons, and any other value, such as 1, disables them.
        // A missing extra shows as empty text, since setText treats null as empty.
        switch (PlaybackService.getSourceType()) {
            case 0: {
                this.activity.skipForwardButton.setDisabled(false);
                this.activity.skipBackButton.setDisabled(false);
            }
            break;
            default: {
                this.activity.skipForwardButton.setDisabled(true);
                this.activity.skipBackButton.setDisabled(true);
                break;
            }
        }
    }
}
