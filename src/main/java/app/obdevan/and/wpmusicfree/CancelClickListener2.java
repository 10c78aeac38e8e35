/*
 * Dialog button handler that cancels the dialog given at construction rather than the one passed
 * to onClick.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

final class CancelClickListener2 implements DialogInterface.OnClickListener
{
    private final com.taltelio.android.wp7ui.widget.WPDialog dialog;
    final EqPresetManager parent;
    
    CancelClickListener2(EqPresetManager parent, com.taltelio.android.wp7ui.widget.WPDialog dialog)
    {
        this.parent = parent;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        this.dialog.cancel();
    }
}
