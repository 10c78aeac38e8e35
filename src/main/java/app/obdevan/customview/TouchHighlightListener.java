/*
 * Highlights a pressed item or button, clearing the background on release or cancel and colouring
 * it on every other action.
 */
package app.obdevan.customview;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.obdevan.and.wpmusicfree.ThemeColors;

final class TouchHighlightListener implements View.OnTouchListener{
	final ThemedAlertBuilder owner;
	TouchHighlightListener(final ThemedAlertBuilder owner){
		super();
		this.owner = owner;
	}
	@Override
	public final boolean onTouch(final View v, final MotionEvent event){
		// Both flags set picks the divider colour; otherwise the accent text colour.
		boolean music = ThemeColors.loadingFlag && ThemeColors.enabledFlag;
		final TextView item = (TextView)v;
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			item.setBackgroundColor(0);
			break;

		default: {
			// Any other touch action keeps the item highlighted
			item.setBackgroundColor( music ? ThemeColors.whiteDivider : ThemeColors.getAccentTextColor());
			break;
		}
		}
		// Returning false leaves the event unconsumed, so the view's click listener still fires.
		return false;
	}
}
