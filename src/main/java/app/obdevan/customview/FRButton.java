/*
 * Draws the same ring and icon as FFButton, rotated 180 degrees so the triangles point left.
 * Unlike FFButton, the icon square stays at the left edge of the view. Touch tracking, disabling
 * and path caching work the same way.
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

public class FRButton extends ImageButton {

    private final Paint iconPaint = new Paint();
    private final Paint pressedPaint = new Paint();
    boolean pressed = false;
    boolean disabled = false;
    private Path arrowPath;

    public FRButton(Context context) {
        super(context);
        initPaints();
    }

    public FRButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public FRButton(Context context, AttributeSet attrs, int defStyle) {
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
        // Only API 14 and newer update pressed; the event always reaches super, so clicks keep
        // working.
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
     * setEnabled(!disabled) stops clicks while disabled, and the disabled field keeps the pressed
     * fill from being drawn.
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
        float minDim = Math.min(getWidth(), getHeight());

        float strokeWidth = minDim / 20f;
        float nHalfWidth = minDim / 2;
        // The radius leaves one stroke width of margin: minDim 80 gives a stroke of 4, a centre of
        // 40 and a radius of 36.
        float offset = nHalfWidth - strokeWidth;

        // Rotates about the icon centre, so the right-pointing path is drawn pointing left: with
        // minDim 80, the bar at x 52 to 58 ends up at 22 to 28.
        canvas.save();
        canvas.rotate(180, nHalfWidth, nHalfWidth);

        iconPaint.setStrokeWidth(strokeWidth);
        // Reset to STROKE on each draw, because the icon fill leaves the paint in FILL.
        iconPaint.setStyle(Paint.Style.STROKE);
        if (pressed && !disabled) {
            pressedPaint.setColor(ThemeColors.getAccentTextColor());
            canvas.drawCircle(nHalfWidth, nHalfWidth, offset, pressedPaint);
        }
        canvas.drawCircle(nHalfWidth, nHalfWidth, offset, iconPaint);
        iconPaint.setStyle(Paint.Style.FILL);

        // Cached in unrotated coordinates from the current size; a size change clears it.
        if (arrowPath == null) {
            arrowPath = new Path();
            // Coordinates are multiples of the half size h: triangles at x 0.5h to 0.8h and 0.9h
            // to 1.2h, the bar at 1.3h to 1.45h, and y from 0.75h to 1.25h.
            arrowPath.moveTo(nHalfWidth * 0.5f, nHalfWidth * 1.25f);
            arrowPath.lineTo(nHalfWidth * 0.5f, nHalfWidth * 0.75f);
            arrowPath.lineTo(nHalfWidth * 0.8f, nHalfWidth);
            arrowPath.lineTo(nHalfWidth * 0.5f, nHalfWidth * 1.25f);

            arrowPath.moveTo(nHalfWidth * .9f, nHalfWidth * 1.25f);
            arrowPath.lineTo(nHalfWidth * .9f, nHalfWidth * 0.75f);
            arrowPath.lineTo(nHalfWidth * 1.2f, nHalfWidth);
            arrowPath.lineTo(nHalfWidth * .9f, nHalfWidth * 1.25f);

            arrowPath.moveTo(nHalfWidth * 1.3f, nHalfWidth * 1.25f);
            arrowPath.lineTo(nHalfWidth * 1.3f, nHalfWidth * 0.75f);
            arrowPath.lineTo(nHalfWidth * 1.45f, nHalfWidth * 0.75f);
            arrowPath.lineTo(nHalfWidth * 1.45f, nHalfWidth * 1.25f);
            arrowPath.lineTo(nHalfWidth * 1.3f, nHalfWidth * 1.25f);
            arrowPath.close();
        }

        canvas.drawPath(arrowPath, iconPaint);
        // Undoing the rotation before super.onDraw keeps whatever the ImageButton draws itself
        // from being turned upside down.
        canvas.restore();
        super.onDraw(canvas);
    }
}
