/*
 * Refreshes artist-name suggestions on every edit of the search field, replacing any lookup still
 * in flight with a new ArtistNamesTask for the current text.
 */
package app.obdevan.and.wpmusicfree;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
	final RadioArtistTuner tuner;

	SearchTextWatcher(final RadioArtistTuner tuner) {
		this.tuner = tuner;
	}

	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
	}

	public final void beforeTextChanged(final CharSequence s,
			final int start, final int count, final int after) {
	}

	public final void afterTextChanged(final Editable s) {
		// Non-empty text enables the search button, but clearing the field does not disable it,
		// and a lookup still runs for the empty string.
		if (s.length() > 0)
			tuner.searchert.setEnabled(true);
		if (tuner.resultAdapter != null)
			tuner.resultAdapter.cancel(true);
		tuner.resultAdapter = new ArtistNamesTask(tuner);
		tuner.resultAdapter.execute(s.toString());
	}
}
