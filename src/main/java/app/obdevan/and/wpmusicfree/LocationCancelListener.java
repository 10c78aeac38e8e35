/*
 * Closes the folder picker without storing anything, so the saved preference stays as it was.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class LocationCancelListener implements View.OnClickListener {
	final LocationSelector locationSelector;
	

	LocationCancelListener(LocationSelector selector) {
		locationSelector = selector;
	}

	@Override
	public final void onClick(View v) {
		
		locationSelector.finish();
	}
}
