/*
 * Handles ticks in the colorify options dialog. Index 0 is its only item, "Dialog Boxes", and it
 * updates ThemeColors.enabledFlag and the "colorifydiag" preference together.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.content.DialogInterface.OnMultiChoiceClickListener;

final class ColorifyDialogChoiceListener implements
 OnMultiChoiceClickListener {
	final ColorifyDialogLongClickListener parent;

	ColorifyDialogChoiceListener(ColorifyDialogLongClickListener cdlcl) {
		parent = cdlcl;
	}

	public final void onClick(DialogInterface dialog, int which,
	 boolean isChecked) {
		switch (which) {
		case 0:
			ThemeColors.enabledFlag = isChecked;
			parent.activity.prefs.edit().putBoolean("colorifydiag", isChecked)
			 .commit();
			break;
		// Other indices are ignored, so any item added to the dialog does nothing until it gets a
		// case here.
		default:
			break;
		}
	}
}
