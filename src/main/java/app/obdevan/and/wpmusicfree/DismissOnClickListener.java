package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

import com.taltelio.android.wp7ui.widget.r;

/**
 * Button handler that only dismisses the dialog it was given. The outer listener is kept but not
 * used here.
 */
final class DismissOnClickListener implements DialogInterface.OnClickListener {
    final FileActionClickListener outer;
    private final r dialog;

    DismissOnClickListener(FileActionClickListener listener, r dialog) {
	outer = listener;
	this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {

	dialog.dismiss();
    }
}
