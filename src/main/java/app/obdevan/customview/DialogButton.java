/*
 * Defines the button view used for the dialog's negative and positive buttons: white, single-line,
 * centred 17 dp text, the builder's large padding on all sides, and the builder's shared touch
 * highlighter.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import app.obdevan.and.wpmusicfree.FontManager;

final class DialogButton extends TextView{
	final ThemedAlertBuilder owner;
	public DialogButton(final ThemedAlertBuilder owner, final Context context) {
		super(context);
		this.owner = owner;
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		setTextColor(Color.WHITE);
		setSingleLine(true);
		setTypeface(FontManager.regularTypeface);
		setPadding(owner.largePadding, owner.largePadding, owner.largePadding, owner.largePadding);
		setOnTouchListener(owner.itemTouch);
		setGravity(Gravity.CENTER);
	}
}
