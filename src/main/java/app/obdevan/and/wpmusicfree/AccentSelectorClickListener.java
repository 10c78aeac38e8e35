/*
 * Opens the AccentSelector screen from the settings activity when its view is clicked, and expects
 * a result back under request code 100.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;

final class AccentSelectorClickListener implements View.OnClickListener

{
	final SettingsActivity activity;
	
	AccentSelectorClickListener(SettingsActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public final void onClick(View v)
	{
		final Intent accentIntent = new Intent(activity.getApplicationContext(), AccentSelector.class);
		activity.startActivityForResult(accentIntent, 100);
	}
}
