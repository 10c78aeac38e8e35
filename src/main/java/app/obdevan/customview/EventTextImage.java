/*
 * Paints a dark shape behind the text of a TextView: a plain rectangle, or a rectangle whose left
 * or right edge is a zigzag. The path is rebuilt from the current size on each draw and filled
 * before super.onDraw, so the text lands on top.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

public class EventTextImage extends TextView {

    int zigzagSize = 10;
    private final Paint fillPaint = new Paint();
    private boolean zigzagLeft = false;
    private boolean rectangular = false;
    private Path clipPath = new Path();

    public EventTextImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public EventTextImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        setBackgroundColor(Color.TRANSPARENT);

        fillPaint.setColor(Color.rgb(15, 15, 15));
        fillPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        int numZigZag = 0;

        clipPath.reset();
        if (!rectangular) {
            if (zigzagLeft) {
                clipPath.moveTo(0, 0);
                // The left edge alternates between x = zigzagSize at even steps and x = 0 at odd
                // steps, with one point every zigzagSize px while y stays within h.
                numZigZag = h / zigzagSize;

                for (int n = 0; n <= numZigZag; n++)
                    clipPath.lineTo(((n % 2 == 1) ? 0
                            : zigzagSize), zigzagSize * n);

                clipPath.lineTo(w, h);
                clipPath.lineTo(w, 0);
                clipPath.lineTo(0, 0);
                clipPath.close();

            } else {
                clipPath.moveTo(0, 0);
                clipPath.lineTo(w, 0);
                // Example with h = 35 and zigzagSize 10: numZigZag is 3, giving points (w, 0), (w
                // - 10, 10), (w, 20) and (w - 10, 30) before the path goes to (0, h).
                numZigZag = h / zigzagSize;

                for (int n = 0; n <= numZigZag; n++)
                    clipPath.lineTo(w - ((n % 2) * zigzagSize), zigzagSize
                            * n);

                clipPath.lineTo(0, h);
                clipPath.lineTo(0, 0);
                clipPath.close();

            }
        } else {
            clipPath.moveTo(0, 0);
            clipPath.lineTo(w, 0);
            clipPath.lineTo(w, h);
            clipPath.lineTo(0, h);
            clipPath.lineTo(0, 0);
            clipPath.close();

        }
        canvas.drawPath(clipPath, fillPaint);
        super.onDraw(canvas);
    }

}
