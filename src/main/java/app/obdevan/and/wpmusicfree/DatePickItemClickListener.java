/*
 * Closes the day-picker dialog and scrolls the events list to the first event of the picked day.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.AdapterView;

final class DatePickItemClickListener implements AdapterView.OnItemClickListener {
	final DateHeaderClickListener owner;

	DatePickItemClickListener(DateHeaderClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		owner.owner.owner.dialog.cancel();
		owner.owner.owner.dialog = null;
		// The grid position is a day index, turned into the cursor row where that day starts; for
		// example, cell 2 gives the third recorded start row.
		owner.owner.owner.leftList.setSelection(owner.owner.dateAdapter.getEventPosition(arg2));
	}
}
