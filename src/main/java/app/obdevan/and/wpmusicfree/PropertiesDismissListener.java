/*
 * Closes the track-properties dialog when its Close button is pressed. It dismisses the WPDialog
 * given at construction rather than the dialog passed to onClick.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

final class PropertiesDismissListener implements DialogInterface.OnClickListener
{
    final MemberMenuListener owner;
    private final com.taltelio.android.wp7ui.widget.WPDialog dialog;
    PropertiesDismissListener(MemberMenuListener memberMenuListener, com.taltelio.android.wp7ui.widget.WPDialog dialog)
    {
        this.owner = memberMenuListener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        this.dialog.dismiss();

    }
}
