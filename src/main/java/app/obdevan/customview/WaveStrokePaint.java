/*
 * Stroke paint for the wave line: round caps, antialiased, the owner's stroke width read at
 * construction, and the theme accent text color until setLineColor replaces it.
 */
package app.obdevan.customview;

import android.graphics.Paint;

import app.obdevan.and.wpmusicfree.ThemeColors;

final class WaveStrokePaint extends Paint {
    final WaveDrawable owner;

    WaveStrokePaint(WaveDrawable owner) {
        this.owner = owner;
        setStyle(Style.STROKE);
        setStrokeCap(Cap.ROUND);
        setStrokeWidth(this.owner.strokeWidth);
        this.setAntiAlias(true);
        setColor(ThemeColors.getAccentTextColor());
    }


}
