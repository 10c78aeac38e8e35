package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.Toast;

/**
 * The last.fm login row; the free version only shows its notice.
 */
final class FreeNoticeClickListener implements View.OnClickListener

{
	final SettingsActivity activity;
	
	FreeNoticeClickListener(SettingsActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public final void onClick(View v)
	{
		Toast.makeText(activity.getApplicationContext(), "Not Available on FREE version", Toast.LENGTH_SHORT).show();
	}
}
