/*
 * Routes the keyboard's search action to the search button, so the Enter key and the button run
 * the same checks and search.
 */
package app.obdevan.and.wpmusicfree;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener2 implements TextView.OnEditorActionListener 
{
    final RadioStationSearchPicker picker;

    SearchEditorActionListener2(RadioStationSearchPicker owner)
    {
        picker = owner;
    }
    
    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        boolean result = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) 
        {
            picker.searchButton.performClick();
            // Only the search action is consumed; other editor actions keep their default
            // handling.
            result = true;
        }
        return result;
    }

}
