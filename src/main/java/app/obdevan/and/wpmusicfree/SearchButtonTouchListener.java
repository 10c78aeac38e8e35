/*
 * Gives the search button pressed feedback by changing its background. While the button is touched
 * it takes a theme colour. On release or cancel it returns to a translucent white.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class SearchButtonTouchListener implements View.OnTouchListener 
{
    
    final RadioStationSearchPicker picker;
    
    SearchButtonTouchListener(RadioStationSearchPicker owner)
    {
        picker = owner;
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        switch (event.getAction()) 
        {
            default:
                {
                    // Every action except up and cancel lands here, including down and move, so
                    // the pressed colour is reapplied while the finger moves.
                    picker.searchButton.setBackgroundColor((ThemeColors.loadingFlag && ThemeColors.enabledFlag)? ThemeColors.whiteDivider : ThemeColors.getAccentTextColor());
                    break;
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                {
                    picker.searchButton.setBackgroundColor(Color.parseColor("#22ffffff"));
                }
        }
        // Returning false leaves the event unconsumed, so the button's click listener still
        // receives the tap.
        return false;
    }

}
