package com.taltelio.android.wp7ui.widget;

import android.view.View;

/**
 * Passes the click of a dialog button on to the button's dialog listener.
 * @see WPButtonView
 */
final class DialogClickListener implements View.OnClickListener
{
	final WPButtonView button;

	DialogClickListener(final WPButtonView button) {
		this.button = button;
	}

	@Override
	public final void onClick(final View v) {
		button.onDialogClick();
	}
}
