/*
 * Negative-button handler of the lyric info dialog opened by a long press. It only dismisses that
 * dialog and leaves the lyric file and the list untouched.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

import com.taltelio.android.wp7ui.widget.WPDialog;

final class DismissDialogListener4 implements DialogInterface.OnClickListener {
    final LyricLongClickListener owner;
    private final WPDialog dialog;

    DismissDialogListener4(LyricLongClickListener owner, WPDialog dialog) {
        super();
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.dialog.dismiss();
    }
}
