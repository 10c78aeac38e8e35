/*
 * Keeps the podcast screen awake while charging, according to user preferences. Power connect and
 * disconnect toggle keep-screen-on on the album art view. Any other broadcast is read as a battery
 * update, and its "plugged" extra sets or clears the window's keep-screen-on flag.
 */
package app.obdevan.and.wpmusicfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.WindowManager;

final class PowerStateReceiver extends BroadcastReceiver {

    final PodcastActivity activity;
    PowerStateReceiver(PodcastActivity a) {
        activity = a;
    }
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (Intent.ACTION_POWER_CONNECTED.equals(action)) { // Power-Action: Connected
            // "SCREEN_ON" wins when it is stored; otherwise the "ON_WHILE_CHARGING_KEY" value,
            // default false, is used.
            boolean onCharging = activity.prefs.getBoolean("ON_WHILE_CHARGING_KEY", false);
            activity.albumArtView.setKeepScreenOn(activity.prefs.getBoolean("SCREEN_ON", onCharging));

        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) { // Power-Action: Disconnected
            activity.albumArtView.setKeepScreenOn(false);
        } else {
            // Any action other than connect or disconnect is expected to carry a "plugged" extra.
            String pluggedValue = String.valueOf(intent.getExtras().get("plugged"));
            int state = Integer.parseInt(pluggedValue);
            // Only USB and AC charging change the window flag; other values leave it as it was.
            if (state == BatteryManager.BATTERY_PLUGGED_USB || state == BatteryManager.BATTERY_PLUGGED_AC) {
                if (activity.prefs.getBoolean("screenon_check", false)) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        }
    }
}
