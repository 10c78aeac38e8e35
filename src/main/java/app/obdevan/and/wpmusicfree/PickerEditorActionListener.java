/*
 * Starts a location search when the keyboard's Go action fires on the search box, following the
 * same steps as PickerSearchClickListener.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class PickerEditorActionListener implements TextView.OnEditorActionListener {
    final SKMetroAreaPicker picker;

    PickerEditorActionListener(SKMetroAreaPicker picker) {
        this.picker = picker;
    }

    public boolean onEditorAction(TextView v, int actionid, KeyEvent event) {
        // Returning true for other actions consumes them as well, so the default editor handling
        // does not run.
        if (actionid != EditorInfo.IME_ACTION_GO)
            return true;
        String terms = v.getText().toString();
        // Queries shorter than two characters are ignored. A box already disabled means a search
        // is running; disabling it here blocks a second search until MetroAreaSearchTask enables
        // it again.
        if (terms.length() < 2 || !v.isEnabled())
            return true;

        v.setEnabled(false);
        picker.query = terms;
        InputMethodManager imm = (InputMethodManager) picker.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

        picker.loadingBar.setVisibility(View.VISIBLE);
        picker.progressLayout.show();
        picker.resultList.setAdapter(null);
        new MetroAreaSearchTask(picker).execute();

        return true;
    }
}
