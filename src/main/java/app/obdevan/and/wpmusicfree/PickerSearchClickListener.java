/*
 * Starts a location search from the search button. It takes the box's text, disables the box,
 * hides the keyboard, shows progress, clears the list and runs MetroAreaSearchTask.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class PickerSearchClickListener implements View.OnClickListener {
    final SKMetroAreaPicker picker;

    PickerSearchClickListener(SKMetroAreaPicker picker) {
        this.picker = picker;
    }

    public void onClick(View v) {
        String terms = picker.searchBox.getText().toString();
        // At least two characters are needed, and a disabled box means a search is already under
        // way.
        if (terms.length() < 2 || !picker.searchBox.isEnabled())
            return;

        picker.searchBox.setEnabled(false);
        picker.query = terms;
        InputMethodManager imm = (InputMethodManager) picker.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(picker.searchBox.getApplicationWindowToken(), 0);

        picker.loadingBar.setVisibility(View.VISIBLE);
        picker.progressLayout.show();
        picker.resultList.setAdapter(null);
        new MetroAreaSearchTask(picker).execute();
    }
}
