/*
 * Saves the album art check box to shared preferences under "albumart_check" each time its state
 * changes.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class AlbumArtCheckListener implements OnCheckedChangeListener {
	final SettingsActivity activity;
	
	AlbumArtCheckListener(final SettingsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCheckedChanged(final CompoundButton buttonView,
	 final boolean isChecked) {
		// commit() writes synchronously, so the value is stored before the callback returns.
		activity.prefs.edit().putBoolean("albumart_check", isChecked).commit();
	}
}
