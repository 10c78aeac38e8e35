/*
 * Stores a picked Gracenote language: its code goes to "GNUSERLANG" and its index to
 * "GNUSERLANGNAME". The label is shown, and gracenoteLanguage keeps the index for preselection.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import gracenote.api.lang.Languages;

final class GracenoteLanguageChoiceListener implements OnClickListener {
	final GracenoteLanguageClickListener parent;

	GracenoteLanguageChoiceListener(GracenoteLanguageClickListener glcl) {
		parent = glcl;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Languages.codes and Languages.names share positions, so both arrays must keep the same
		// order and length.
		parent.activity.prefs.edit().putString("GNUSERLANG", Languages.codes[which]).commit();
		parent.activity.prefs.edit().putInt("GNUSERLANGNAME", which).commit();
		parent.activity.gracenoteText.setText(Languages.names[which]);
		parent.activity.gracenoteLanguage = which;
		dialog.dismiss();
	}
}
