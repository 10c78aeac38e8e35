/*
 * Starts a search from the search button. It needs at least two characters and an enabled search
 * box, then disables the box so a second tap cannot start a parallel search. After that it hides
 * the keyboard, shows progress, clears the list and runs a PodcastSearchTask.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SearchClickListener3 implements View.OnClickListener {
	final PodcastSearchResultsPicker picker;

	SearchClickListener3(final PodcastSearchResultsPicker atv) {
		picker = atv;
	}

	@Override
	public void onClick(View view) {
		String terms = picker.pivotSearch.getText().toString();
		int length = terms.length();
		if (length < 2)
			return;
		else if (picker.pivotSearch.isEnabled()) {
			picker.pivotSearch.setEnabled(false);
		} else {
			return;
		}
		picker.searchTerm = terms;
		((InputMethodManager) picker.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(
						picker.pivotSearch.getApplicationWindowToken(), 0);
		picker.loadingbar.setVisibility(View.VISIBLE);
		picker.mainProgBar.show();
		picker.lv1.setAdapter(null);
		new PodcastSearchTask(picker, (byte) 0).execute();
	}
}
