/*
 * Passes the jump view's tile selection to the song list: the chosen index becomes the ListView's
 * selected row, which scrolls it into view.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.ListView;

import com.taltelio.android.wp7ui.widget.JumpItemListener;

final class JumpSelectionListener implements JumpItemListener {

    final JumpViewOpener parent;
    private final ListView listView;


    JumpSelectionListener(JumpViewOpener parent, ListView listView) {
		this.parent = parent;
		this.listView = listView;
	}

	@Override
	public final void onItemSelected(int index) {
		listView.setSelection(index);
	}
}
