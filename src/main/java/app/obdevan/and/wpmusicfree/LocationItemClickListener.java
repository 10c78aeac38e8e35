/*
 * Opens a tapped folder in the picker by pushing its path onto the selector's roots stack and
 * loading it; taps on file rows do nothing.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

final class LocationItemClickListener implements AdapterView.OnItemClickListener {
	final LocationSelector locationSelector;
	

	LocationItemClickListener(LocationSelector selector) {
		locationSelector = selector;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		boolean isfile = (Boolean) ((HashMap<String, Object>)locationSelector.fileFlags.get(position)).get("isfile");
		if(!isfile) {
			// Copies the current stack and appends the entry's "path" as the new last element, so
			// [A, B] becomes [A, B, C]; loadDirectory then shows C, and the back button pops it
			// later.
			String[] nroots = new String[locationSelector.roots.length + 1];
			for(int i = 0; i < nroots.length; i ++) {
				if(i < nroots.length-1)
					nroots[i] = locationSelector.roots[i];
				else
					nroots[i] = (String) ((HashMap<String, Object>)locationSelector.entries.get(position)).get("path");
			}
			locationSelector.roots = nroots;
			locationSelector.loadDirectory(locationSelector.roots[locationSelector.roots.length-1]);
		}
		
	}
}
