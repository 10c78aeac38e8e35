/*
 * Answers any toggle of a settings checkbox with a short toast saying the option is not available
 * on the free version, and writes no preference.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.CompoundButton;
import android.widget.Toast;

final class FreeVersionCheckListener implements CompoundButton.OnCheckedChangeListener

{
	final SettingsActivity activity;
	
	FreeVersionCheckListener(SettingsActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		Toast.makeText(activity.getApplicationContext(), "Not Available on FREE version", Toast.LENGTH_SHORT).show();
	}
	
}
