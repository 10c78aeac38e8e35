package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.Toast;

/**
 * The Twitter login row; the free version has no Twitter login and only shows its notice.
 */
final class TwitterLoginClickListener implements View.OnClickListener

{
	final SettingsActivity activity;
	
	TwitterLoginClickListener(SettingsActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public final void onClick(View v)
	{
		Toast.makeText(activity.getApplicationContext(), "Not Available on FREE version", Toast.LENGTH_SHORT).show();
	}
}
