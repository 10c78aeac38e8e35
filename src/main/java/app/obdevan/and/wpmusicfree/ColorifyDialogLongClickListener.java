/*
 * On long press, shows a themed multi-choice dialog with one "Dialog Boxes" item ticked according
 * to ThemeColors.enabledFlag. ColorifyDialogChoiceListener applies each tick at once, so Close
 * only dismisses.
 */
package app.obdevan.and.wpmusicfree;

import android.os.Build;
import android.view.View;
import android.view.View.OnLongClickListener;

import app.obdevan.customview.ThemedAlertBuilder;

final class ColorifyDialogLongClickListener implements OnLongClickListener {
	final SettingsActivity activity;

	ColorifyDialogLongClickListener(SettingsActivity settingsActivity) {
		activity = settingsActivity;
	}

	public final boolean onLongClick(View v) {
		ThemedAlertBuilder builder;
		// Below Honeycomb the one-argument builder constructor is used; from Honeycomb on, the
		// byte argument selects the other constructor.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			builder = new ThemedAlertBuilder(activity);
		}
		else {
			builder = new ThemedAlertBuilder(activity, (byte) 0);
		}
		builder.setTitle(R.string.colorify);
		builder.setMultiChoiceItems(new String[] { "Dialog Boxes" },
		 new boolean[] { ThemeColors.enabledFlag }, new ColorifyDialogChoiceListener(this));
		builder.setNegativeButton(R.string.close, null);
		builder.show();
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
