/*
 * Colours the search button while it is touched: release or cancel restores white, and every other
 * action sets a theme colour picked from two ThemeColors flags. Returning false lets the button's
 * own click handling still run.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class SearchButtonTouchListener2 implements View.OnTouchListener {
	final PodcastSearchResultsPicker picker;

	SearchButtonTouchListener2(final PodcastSearchResultsPicker atv) {
		picker = atv;
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
		int fl = event.getAction();
		switch (fl) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			picker.searchButton.setBackgroundColor(Color.WHITE);
			break;
		default:
			// Highlight the button while it is pressed
			picker.searchButton
					.setBackgroundColor(!ThemeColors.loadingFlag
							|| !ThemeColors.enabledFlag ? ThemeColors.getAccentTextColor()
									: ThemeColors.whiteDivider);
			break;
		}
		return false;
	}
}
