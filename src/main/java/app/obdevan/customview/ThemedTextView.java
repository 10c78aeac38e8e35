/*
 * A TextView that can also act as a touch listener. When the "colorify" preference is on, a
 * TextView it listens to turns accent-colored while touched and white again on release. The
 * default shared preferences are loaded in the constructor, dropped on detach and loaded again on
 * attach.
 */
package app.obdevan.customview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.obdevan.and.wpmusicfree.ThemeColors;

public class ThemedTextView extends TextView implements View.OnTouchListener {

    /**
     * Null from detach until the next attach.
     */
    private SharedPreferences prefs;

    public ThemedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPrefs(context);
    }

    public ThemedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPrefs(context);
    }

    private void initPrefs(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (prefs == null)
            initPrefs(getContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Prefs are cleared on detach; onAttachedToWindow loads them again.
        prefs = null;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        int action = motionEvent.getAction();
        // Defaults to false, so an unset preference leaves text colors unchanged.
        if (prefs.getBoolean("colorify", false)) {
            if (action == MotionEvent.ACTION_UP) {
                ((TextView) view).setTextColor(Color.WHITE);
            } else {
                ((TextView) view).setTextColor(ThemeColors.accentColor);
            }
        }
        // Returning false lets the view go on with its own handling of the event.
        return false;
    }
}
