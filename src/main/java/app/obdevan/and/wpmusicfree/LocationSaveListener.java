/*
 * Stores the folder open in the picker, which is the last element of the roots stack, under the
 * selector's preference key, then closes the picker.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class LocationSaveListener implements View.OnClickListener {
	final LocationSelector locationSelector;
	

	LocationSaveListener(LocationSelector selector) {
		locationSelector = selector;
	}

	@Override
	public final void onClick(View v) {
		// commit writes synchronously, so the value is stored before finish runs.
		locationSelector.prefs.edit()
		.putString(locationSelector.prefKey, locationSelector.roots[locationSelector.roots.length-1])
		.commit();
		locationSelector.finish();
	}
}
