package com.taltelio.android.wp7ui.widget;

import android.content.DialogInterface;

/**
 * No-op click listener used as the default listener of a {@link DialogHolder}.
 * @see WPDialog
 */
final class DialogButtonListener implements DialogInterface.OnClickListener
{
	final DialogHolder holder;
	
	DialogButtonListener(final DialogHolder holder) {
		this.holder = holder;
	}
	
	/**
	 * Ignores every click, whatever the button index; only the holder reference is stored.
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {}
}
