/*
 * Opens a single-choice list of Languages.names with the saved gracenoteLanguage index checked. A
 * pick goes to GracenoteLanguageChoiceListener, which saves it and dismisses; Close dismisses
 * without change.
 */
package app.obdevan.and.wpmusicfree;

import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;

import app.obdevan.customview.ThemedAlertBuilder;
import gracenote.api.lang.Languages;

final class GracenoteLanguageClickListener implements OnClickListener {
	final SettingsActivity activity;

	GracenoteLanguageClickListener(SettingsActivity settingsActivity) {
		activity = settingsActivity;
	}

	public final void onClick(View v) {
		ThemedAlertBuilder builder;
		// Honeycomb and later use the byte-argument builder constructor, older releases the
		// one-argument form.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			builder = new ThemedAlertBuilder(activity);
		}
		else {
			builder = new ThemedAlertBuilder(activity, (byte) 0);
		}
		// Dialog positions map one-to-one to Languages indices, which is what the choice listener
		// stores.
		builder.setSingleChoiceItems(Languages.names, activity.gracenoteLanguage,
		 new GracenoteLanguageChoiceListener(this));
		builder.setNegativeButton(R.string.close, null);
		builder.setTitle(R.string.gracenote_userlanguage);
		builder.show();
	}
}
