/*
 * Handles the picker's back button by dropping the last element of the selector's roots path stack
 * and reloading the folder that is now on top.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class LocationBackListener implements View.OnClickListener {
	final LocationSelector locationSelector;
	

	LocationBackListener(LocationSelector selector) {
		locationSelector = selector;
	}

	@Override
	public final void onClick(View v) {
		try {
			// Go up one level unless already at the root
			if(locationSelector.roots.length != 1) {
				String[] up = new String[locationSelector.roots.length-1];
				System.arraycopy(locationSelector.roots, 0, up, 0, up.length);
				locationSelector.roots = up;
				locationSelector.loadDirectory(locationSelector.roots[locationSelector.roots.length-1]);
			}
			} catch(final Exception e) {
				
		}
	}
}
