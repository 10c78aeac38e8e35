/*
 * Connects a jump-list selection to a ListView: the chosen item index goes straight to
 * setSelection, which scrolls the list to that position.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.ListView;

import com.taltelio.android.wp7ui.widget.JumpItemListener;

final class ListScrollListener implements JumpItemListener {
    private final ListView listView;
    final JumpViewClickListener owner;

    ListScrollListener(JumpViewClickListener owner, ListView listView) {
        this.owner = owner;
        this.listView = listView;
    }

    @Override
    public final void onItemSelected(int item) {
        this.listView.setSelection(item);
    }
}
