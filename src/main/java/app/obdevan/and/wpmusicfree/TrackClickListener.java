/*
 * Plays the tapped queue entry and closes the queue dialog. The row's view id is its queue index,
 * set in TrackListAdapter4.getView. Tapping the entry that is already playing does not restart it,
 * and the dialog is cancelled in every case.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class TrackClickListener implements View.OnClickListener {
    final TrackListAdapter4 adapter;

    TrackClickListener(TrackListAdapter4 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View localView) {
        if ((adapter.activity.playbackService != null)
                && (adapter.activity.songCursor != null)
                && (this.adapter.activity.playbackService
                        .getCurrentIndex() != localView.getId())) 
        	this.adapter.activity.playbackService
                    .playIndex(localView.getId());
        if ((this.adapter.activity.dialog != null)
                && (this.adapter.activity.dialog.isShowing()))
        	this.adapter.activity.dialog.cancel();
    }
}
