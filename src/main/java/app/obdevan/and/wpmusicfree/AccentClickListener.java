/*
 * Applies the accent color picked from a palette: the tapped view's id indexes the palette's color
 * table, and the chosen color goes to the palette, to the shared ThemeColors fields and to the
 * selector's preferences. The selector activity is then finished.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Color;
import android.view.View;

final class AccentClickListener implements View.OnClickListener
{
    private int selectedColor;
    final AccentSelector selector;
    private AccentClickListener(AccentSelector selector)
    {
        this.selector = selector;
    }
    AccentClickListener(AccentSelector selector, byte b) {this(selector);}
    
    @Override
    public final void onClick(View v)
    {
        // The view id is used directly as an array index, so each palette view's id must equal its
        // color's position in COLORS.
        this.selectedColor = com.taltelio.android.wp7ui.AccentPalette.COLORS[v.getId()];
        com.taltelio.android.wp7ui.AccentPalette.setAccentColor(this.selectedColor);
        ThemeColors.accentColor = this.selectedColor;
        //light accents get a black foreground, all others a white one
        if(this.selectedColor == com.taltelio.android.wp7ui.AccentPalette.YELLOW || this.selectedColor == com.taltelio.android.wp7ui.AccentPalette.LIME || this.selectedColor == Color.WHITE || this.selectedColor == com.taltelio.android.wp7ui.AccentPalette.AMBER) ThemeColors.whiteColor = Color.BLACK; else ThemeColors.whiteColor = Color.WHITE;
        selector.prefs.edit().putInt("themecolor", ThemeColors.accentColor).commit();
        selector.prefs.edit().putInt("themeforecolor", ThemeColors.whiteColor).commit();
        selector.finish();
    }
}
