/*
 * Negative-button listener for the rename dialog; its click adds no action of its own.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;

final class CancelClickListener3 implements DialogInterface.OnClickListener{
	final FileActionClickListener owner;
CancelClickListener3(FileActionClickListener owner) {
	this.owner=owner;
}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
