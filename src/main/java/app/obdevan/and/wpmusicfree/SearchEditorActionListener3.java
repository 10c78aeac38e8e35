/*
 * Handles the keyboard's Go action in the search box by hiding the soft keyboard and reporting the
 * action as consumed; any other action returns false so default handling proceeds.
 */
package app.obdevan.and.wpmusicfree;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener3 implements TextView.OnEditorActionListener

{
	final SearchActivity activity;
	
	SearchEditorActionListener3(SearchActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event)
	{
		boolean result=false;
		if (actionId == EditorInfo.IME_ACTION_GO)
		{
			activity.inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			result=true;
		}
		return result;
	}
}
