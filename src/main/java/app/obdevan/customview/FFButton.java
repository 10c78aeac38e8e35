/*
 * Draws a button as a ring holding two right-pointing triangles and a vertical bar, and fills the
 * ring with the accent colour while pressed. The icon uses the largest square that fits and sits
 * at the right edge of the view. onTouchEvent tracks the pressed state, and setDisabled dims the
 * icon and turns off clicks. The icon path is cached until the size changes.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import app.obdevan.and.wpmusicfree.ThemeColors;

public class FFButton extends ImageButton {

    private final Paint iconPaint = new Paint();
    private final Paint pressedPaint = new Paint();
    boolean pressed = false;
    boolean disabled = false;
    private Path arrowPath;

    public FFButton(Context context) {
        super(context);
        initPaints();
    }

    public FFButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public FFButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        setBackgroundColor(Color.TRANSPARENT);
        iconPaint.setColor(Color.WHITE);
        iconPaint.setAntiAlias(true);
        iconPaint.setStyle(Paint.Style.STROKE);
        pressedPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Pressed feedback is tracked only from API 14; on older levels pressed stays false and no
        // highlight is drawn. The event always goes on to super, so clicks still work.
        if (Build.VERSION.SDK_INT >= 14) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    pressed = false;
                    invalidate();
                    break;

                case MotionEvent.ACTION_OUTSIDE:
                    pressed = false;
                    invalidate();
                    break;

                case MotionEvent.ACTION_DOWN:
                    pressed = true;
                    invalidate();
                    break;

            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Besides changing the paint alphas, setEnabled(!disabled) stops the ImageButton from handling
     * clicks, and the disabled field suppresses the pressed fill in onDraw.
     */
    public final void setDisabled(boolean disabled) {
        if (disabled) {
            iconPaint.setAlpha(80);
            pressedPaint.setAlpha(0);
        } else {
            iconPaint.setAlpha(255);
            pressedPaint.setAlpha(255);
        }
        setEnabled(!disabled);
        this.disabled = disabled;
        invalidate();
    }

    /**
     * Callers' name for setDisabled: true while the source cannot skip (podcast, stream).
     */
    public final void setState(boolean disabled) {
        setDisabled(disabled);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        arrowPath = null;
    }

    protected void onDraw(Canvas canvas) {
        float nWidth = getWidth();
        float minDim = Math.min(getWidth(), getHeight());

        float strokeWidth = minDim / 20f;
        float nHalfWidth = minDim / 2;
        float offset = nHalfWidth - strokeWidth;

        // Shifts the icon to the right end. On a 120 × 80 view, minDim is 80 and the shift is 40,
        // so the ring centre is (80, 40), the stroke is 4 and the radius is 36, which keeps the
        // ring inside the square.
        nWidth = nWidth - minDim;
        iconPaint.setStrokeWidth(strokeWidth);
        // Reset to STROKE on each draw, because the icon fill below leaves the paint in FILL.
        iconPaint.setStyle(Paint.Style.STROKE);

        if (pressed && !disabled) {
            pressedPaint.setColor(ThemeColors.getAccentTextColor());
            // The fill is drawn before the ring, so the ring outlines it.
            canvas.drawCircle(nWidth + nHalfWidth, nHalfWidth, offset, pressedPaint);
        }
        canvas.drawCircle(nWidth + nHalfWidth, nHalfWidth, offset, iconPaint);
        iconPaint.setStyle(Paint.Style.FILL);

        // Built from the current size; a size change clears it so it is rebuilt here.
        if (arrowPath == null) {
            arrowPath = new Path();
            // In units of the half size h, the triangles span x from 0.5h to 0.8h and from 0.9h to
            // 1.2h, and the bar spans 1.3h to 1.45h, all between y 0.75h and 1.25h, plus the
            // right-end shift.
            arrowPath.moveTo(nWidth + nHalfWidth * 0.5f, nHalfWidth * 1.25f);
            arrowPath.lineTo(nWidth + nHalfWidth * 0.5f, nHalfWidth * 0.75f);
            arrowPath.lineTo(nWidth + nHalfWidth * 0.8f, nHalfWidth);
            arrowPath.lineTo(nWidth + nHalfWidth * 0.5f, nHalfWidth * 1.25f);

            arrowPath.moveTo(nWidth + nHalfWidth * .9f, nHalfWidth * 1.25f);
            arrowPath.lineTo(nWidth + nHalfWidth * .9f, nHalfWidth * 0.75f);
            arrowPath.lineTo(nWidth + nHalfWidth * 1.2f, nHalfWidth);
            arrowPath.lineTo(nWidth + nHalfWidth * .9f, nHalfWidth * 1.25f);

            arrowPath.moveTo(nWidth + nHalfWidth * 1.3f, nHalfWidth * 1.25f);
            arrowPath.lineTo(nWidth + nHalfWidth * 1.3f, nHalfWidth * 0.75f);
            arrowPath.lineTo(nWidth + nHalfWidth * 1.45f, nHalfWidth * 0.75f);
            arrowPath.lineTo(nWidth + nHalfWidth * 1.45f, nHalfWidth * 1.25f);
            arrowPath.lineTo(nWidth + nHalfWidth * 1.3f, nHalfWidth * 1.25f);
            arrowPath.close();
        }

        canvas.drawPath(arrowPath, iconPaint);
        super.onDraw(canvas);
    }
}
