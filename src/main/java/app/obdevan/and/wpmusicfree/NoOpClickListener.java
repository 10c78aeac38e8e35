/*
 * Button listener whose click does nothing; FileActionListener assigns it to the rename dialog's
 * Cancel button.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    final FileActionListener outer;

    NoOpClickListener(FileActionListener listener) {
	outer = listener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {

    }
}
