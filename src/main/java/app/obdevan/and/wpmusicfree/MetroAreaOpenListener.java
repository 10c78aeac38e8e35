package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;

/**
 * Opens SKMetroAreaPicker; the picked area is saved there and shown again in onResume.
 */
final class MetroAreaOpenListener implements View.OnClickListener

{
	final SettingsActivity activity;
	
	MetroAreaOpenListener(SettingsActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.startActivity(new Intent(activity.getApplicationContext(), SKMetroAreaPicker.class));
	}
}
