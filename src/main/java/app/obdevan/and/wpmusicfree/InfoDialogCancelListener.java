/*
 * Closes the track info dialog when its OK button is pressed.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class InfoDialogCancelListener implements DialogInterface.OnClickListener {
    private final WPDialog dialog;
    final TrackMenuClickListener owner;

    InfoDialogCancelListener(TrackMenuClickListener owner, WPDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // Cancels the WPDialog captured at construction rather than the DialogInterface argument;
        // owner is only stored.
        this.dialog.cancel();
    }
}
