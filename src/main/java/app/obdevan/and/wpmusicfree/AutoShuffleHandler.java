/*
 * Turns a delayed message into a one-time launch of the main screen with auto-shuffle requested.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class AutoShuffleHandler extends Handler {
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // The shared broadcastHandled flag makes repeated what-1 messages open Main only
                // once, and obj must be a Context. NEW_TASK lets the start work from a
                // non-activity context.
                if (!MediaButtonIntentReceiver.broadcastHandled) {
                    Context mContext = (Context) msg.obj;
                    Intent i = new Intent();
                    i.putExtra("autoshuffle", "true");
                    i.setClass(mContext, Main.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(i);
                    MediaButtonIntentReceiver.markBroadcastHandled();
                }
            }
            break;
        }

    }
}
