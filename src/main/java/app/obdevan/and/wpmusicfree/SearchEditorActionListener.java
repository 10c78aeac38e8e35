/*
 * Routes the keyboard's search action through the same path as tapping the search button, by
 * performing a click on it.
 */
package app.obdevan.and.wpmusicfree;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final RadioArtistTuner tuner;

	SearchEditorActionListener(final RadioArtistTuner tuner) {
		this.tuner = tuner;
	}

	public final boolean onEditorAction(final TextView reference,
			final int actionID, final KeyEvent event) {
		boolean result = false;
		if (actionID == EditorInfo.IME_ACTION_SEARCH) {
			tuner.searchert.performClick();
			// Only the search action is consumed; any other editor action returns false and gets
			// the default handling.
			result = true;
		}
		return result;
	}
}
