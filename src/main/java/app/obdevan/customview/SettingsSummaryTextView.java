/*
 * A TextView that applies the shared regular typeface and drops the font's extra top and bottom
 * padding in every constructor, so the summary text sits tight inside its bounds.
 */
package app.obdevan.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.obdevan.and.wpmusicfree.FontManager;

public class SettingsSummaryTextView extends TextView {

    public SettingsSummaryTextView(Context context) {
        super(context);
        initFont();
    }

    public SettingsSummaryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFont();
    }

    public SettingsSummaryTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFont();
    }

    private void initFont() {
        setTypeface(FontManager.regularTypeface);
        setIncludeFontPadding(false);
    }
}
