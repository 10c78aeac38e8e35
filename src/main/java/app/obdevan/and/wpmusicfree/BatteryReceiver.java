/*
 * Reacts to power and battery broadcasts for the player activity. Plugging in and unplugging
 * switch keep-screen-on on the album art view. Low and okay battery show or hide a battery button,
 * whose fade animation is created once and then reused. Battery-changed updates the window's
 * keep-screen-on flag while charging.
 */
package app.obdevan.and.wpmusicfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

final class BatteryReceiver extends BroadcastReceiver {
	final PlayerActivity activity;
	
	BatteryReceiver(PlayerActivity activity){
		super();
		this.activity = activity;
	}
    @Override
    public final void onReceive(Context context, Intent toDoWithContext) {
        String action = toDoWithContext.getAction();
        if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            // SCREEN_ON falls back to ON_WHILE_CHARGING_KEY, which itself defaults to false. For
            // example, if SCREEN_ON is unset and ON_WHILE_CHARGING_KEY is true, the screen is kept
            // on.
            boolean switchState = this.activity.preferences.getBoolean("ON_WHILE_CHARGING_KEY", false);
            this.activity.albumArtSwitcher.setKeepScreenOn(this.activity.preferences.getBoolean("SCREEN_ON", switchState));
            // Charging clears the low-battery warning: the button is hidden and any running fade
            // is stopped.
            this.activity.batteryButton.setVisibility(View.INVISIBLE);
            if (this.activity.controlsAnimator != null)
                this.activity.controlsAnimator.cancel();
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
            this.activity.albumArtSwitcher.setKeepScreenOn(false);
        }else if(Intent.ACTION_BATTERY_CHANGED.equals(action)) {
        	// The "plugged" extra is read as an object and parsed from its string form. Android's
        	// BatteryManager uses 1 for AC and 2 for USB, so any other value, such as 0 on
        	// battery, leaves the window flag unchanged.
        	int chargeSource = Integer.parseInt(String.valueOf(toDoWithContext.getExtras().get("plugged")));
        	if(chargeSource == 2 || chargeSource == 1){
        		if(this.activity.preferences.getBoolean("screenon_check", false))
        			this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        		else
        			this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        	}
        } else if (Intent.ACTION_BATTERY_LOW.equals(action)) {
            this.activity.batteryButton.setVisibility(View.VISIBLE);
            // The animator is created only on the first low-battery broadcast, so later broadcasts
            // restart the same instance.
            if (this.activity.controlsAnimator == null) {
                this.activity.controlsAnimator = new AlphaFadeTimer(this.activity);
            }

            this.activity.controlsAnimator.start();
        } else if (Intent.ACTION_BATTERY_OKAY.equals(action)) {
            this.activity.batteryButton.setVisibility(View.INVISIBLE);
            if (this.activity.controlsAnimator != null)
                this.activity.controlsAnimator.cancel();
        }
    }
}
