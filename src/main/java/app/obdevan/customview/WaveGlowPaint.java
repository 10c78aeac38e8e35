/*
 * Paint for the translucent white glow drawn behind wave segments: filled and stroked, with round
 * caps and the owner's stroke width read at construction.
 */
package app.obdevan.customview;

import android.graphics.Color;
import android.graphics.Paint;

final class WaveGlowPaint extends Paint {
    final WaveDrawable owner;

    WaveGlowPaint(WaveDrawable owner) {
        this.owner = owner;
        setStyle(Style.FILL_AND_STROKE);
        setStrokeCap(Cap.ROUND);
        this.setAntiAlias(true);

        setStrokeWidth(this.owner.strokeWidth);
        setColor(Color.argb(150, 255, 255, 255));

    }


}
