/*
 * Tints the search button while it is touched and resets it to translucent white on release or
 * cancel.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class PickerTouchListener implements View.OnTouchListener {
    final SKMetroAreaPicker picker;

    PickerTouchListener(SKMetroAreaPicker picker) {
        this.picker = picker;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        default:
            // Any other action, such as down or move, uses the accent colour, or the white divider
            // when both theme flags are set.
            picker.searchButton
            .setBackgroundColor((ThemeColors.loadingFlag && ThemeColors.enabledFlag) ? ThemeColors.whiteDivider : ThemeColors
                    .getAccentTextColor());
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            picker.searchButton.setBackgroundColor(Color.parseColor("#aaffffff"));
            break;
        }
        // Returning false leaves the event unconsumed, so the view's click handling still runs.
        return false;
    }
}
