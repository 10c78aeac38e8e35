/*
 * Starts the same search as the search button when the keyboard sends its Go action. It applies
 * the same two-character and enabled-box guard and disables the box until PodcastSearchTask
 * finishes.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class SearchEditorActionListener4 implements TextView.OnEditorActionListener {
	final PodcastSearchResultsPicker picker;

	SearchEditorActionListener4(final PodcastSearchResultsPicker atv) {
		picker = atv;
	}

	@Override
	public final boolean onEditorAction(TextView v, int n, KeyEvent e) {

		// Every path returns true, so the editor action is consumed even when it is not Go or no
		// search starts.
		if (n != EditorInfo.IME_ACTION_GO)
			return true;
		String terms = v.getText().toString();
		int length = terms.length();
		// For example "a" is ignored, while "ab" starts a search.
		if (length < 2)
			return true;
		else if (v.isEnabled()) {
			v.setEnabled(false);
		} else {
			return true;
		}
		picker.searchTerm = terms;
		((InputMethodManager) picker.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		picker.loadingbar.setVisibility(View.VISIBLE);
		picker.mainProgBar.show();
		picker.lv1.setAdapter(null);
		new PodcastSearchTask(picker, (byte) 0).execute();
		return true;
	}
}
