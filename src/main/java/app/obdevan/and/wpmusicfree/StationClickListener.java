/*
 * Handles a tap on a jump-grid tile: it closes and drops the picker dialog, then scrolls the local
 * station list to the first station of the tapped section.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.AdapterView;

final class StationClickListener implements AdapterView.OnItemClickListener {

	final PickerClickListener parent;
	
	StationClickListener(PickerClickListener parentParam){
		parent = parentParam;
	}
	
	@Override
	public final void onItemClick(AdapterView parentView, View view, int position, long id) {
		parent.picker.dialog.cancel();
		parent.picker.dialog = null;
		// The grid position is a section index, and getSectionPosition turns it into the list row
		// where that section starts.
		parent.picker.browser.localList.setSelection(parent.picker.popup.getSectionPosition(position));
	}

}
