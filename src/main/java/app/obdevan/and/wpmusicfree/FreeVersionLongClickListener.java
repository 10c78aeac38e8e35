/*
 * Shows a "not available on FREE version" toast on a long press of a settings view, and returns
 * true so the press counts as consumed.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.Toast;

final class FreeVersionLongClickListener implements View.OnLongClickListener

{
	final SettingsActivity activity;
	
	FreeVersionLongClickListener(SettingsActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public final boolean onLongClick(View v)
	{
		Toast.makeText(activity.getApplicationContext(), "Not Available on FREE version", Toast.LENGTH_SHORT).show();
		return true;
	}
}
