/*
 * On a touch-down while the settings volume bar is visible, clears the flag, cancels the hide
 * timer and runs the timer's onFinish at once; returning false lets the touch continue to the
 * view.
 */
package app.obdevan.and.wpmusicfree;

import android.view.MotionEvent;
import android.view.View;

final class SettingsTouchListener implements View.OnTouchListener

{
	final SettingsActivity activity;
	
	SettingsTouchListener(SettingsActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event)
	{
		if(activity.volumeBarVisible && event.getAction()==MotionEvent.ACTION_DOWN)
		{
			activity.volumeBarVisible=false;
			activity.volumeHideTimer.cancel();
			activity.volumeHideTimer.onFinish();
		}
		return false;
	}
}
