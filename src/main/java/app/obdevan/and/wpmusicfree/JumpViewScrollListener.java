/*
 * Scrolls the artist list to the position chosen in the jump view, so picking a tile moves the
 * list straight to that row.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.ListView;

import com.taltelio.android.wp7ui.widget.JumpItemListener;

final class JumpViewScrollListener implements JumpItemListener {
	private final ListView listView;
	final JumpViewShowListener parent;

	JumpViewScrollListener(JumpViewShowListener parent, ListView listView) {
		this.parent = parent;
		this.listView = listView;
	}

	@Override
	public final void onItemSelected(int position) {
		listView.setSelection(position);
	}

}
