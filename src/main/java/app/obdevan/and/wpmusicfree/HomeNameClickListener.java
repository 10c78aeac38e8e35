/*
 * Shows a dialog whose text field starts with the tapped label's current text. The save button
 * passes that field and the same label to HomeNameSaveListener, which stores the name and updates
 * the label.
 */
package app.obdevan.and.wpmusicfree;

import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.obdevan.customview.ThemedAlertBuilder;

/**
 * Asks for the name shown on the home screen; HomeNameSaveListener stores it as "devicename".
 */
final class HomeNameClickListener implements View.OnClickListener

{
	final SettingsActivity activity;
	
	HomeNameClickListener(SettingsActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public final void onClick(View v)
	{
		ThemedAlertBuilder builder;
		// Before Honeycomb the one-argument constructor is used, and newer versions take the byte
		// overload.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			builder = new ThemedAlertBuilder(activity);
		else
			builder = new ThemedAlertBuilder(activity, (byte) 0);
		builder.setTitle(activity.getString(R.string.home_screen_name));
		// The tapped view must be a TextView, because its text fills the field and it is cast
		// again for the save listener.
		final EditText name = builder.addEditText(((TextView) v).getText().toString(),
				activity.getString(R.string.home_screen_name));
		builder.setPositiveButton(R.string.save, new HomeNameSaveListener(this, name, (TextView) v));
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}
}
