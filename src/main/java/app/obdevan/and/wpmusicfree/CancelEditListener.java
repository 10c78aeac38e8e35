/*
 * Negative-button handler of the lyric edit dialog. It only dismisses the dialog, so text typed
 * into the field is dropped and the lyric file on disk stays as it was.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class CancelEditListener implements DialogInterface.OnClickListener {
    final LyricItemClickListener owner;
    private final WPDialog dialog;

    CancelEditListener(LyricItemClickListener owner, WPDialog dialog) {
        super();
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.dialog.dismiss();
    }
}
