package com.taltelio.android.wp7ui.widget;

import android.content.DialogInterface;

/**
 * A class that holds a dialog and state information.
 * @see WPDialog
 */
final class DialogHolder {
	public int state;
    public WPDialog dialog;
    /**
     * Defaults to a listener bound to this holder that ignores clicks.
     */
    public DialogInterface.OnClickListener clickListener = new DialogButtonListener(this);
}
