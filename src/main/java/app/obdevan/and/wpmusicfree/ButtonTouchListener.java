/*
 * Colours the tuner's search button while it is touched: a press shows a highlight colour, and
 * lifting or cancelling restores a faint translucent white.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class ButtonTouchListener implements View.OnTouchListener {
	final RadioArtistTuner tuner;

	ButtonTouchListener(final RadioArtistTuner tuner) {
		this.tuner = tuner;
	}

	public final boolean onTouch(final View view, final MotionEvent extras) {
		int color;

		if (extras.getAction() == MotionEvent.ACTION_UP
				|| extras.getAction() == MotionEvent.ACTION_CANCEL) {
			// Release and cancel both reset to the idle colour; any other action, such as down or
			// move, picks the pressed colour below.
			color = Color.parseColor("#22ffffff");
		} else {
			if (ThemeColors.loadingFlag && ThemeColors.enabledFlag)
				color = ThemeColors.whiteDivider;
			else
				color = ThemeColors.getAccentTextColor();
		}
		tuner.searchert.setBackgroundColor(color);
		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false;
	}
}
