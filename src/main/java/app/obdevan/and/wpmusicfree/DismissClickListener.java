/*
 * Cancels the dialog whose button was pressed; it is the Cancel button of the album tag edit
 * dialog.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener 
{
    final AlbumActionListener owner;

    DismissClickListener(final AlbumActionListener async) {
        this.owner=async;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
}
