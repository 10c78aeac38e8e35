/*
 * Draws a round button with a white ring and a filled five-point star, both scaled to the smaller
 * side of the view. On Ice Cream Sandwich and later, touch events set a pressed flag that onDraw
 * turns into an accent-colored fill unless the button is checked. setChecked dims the star. The
 * star path is rebuilt on every draw and cleared on detach.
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

public class StarPlusMinusButton extends ImageButton {

    private Paint ringPaint = new Paint();
    private Paint fillPaint = new Paint();
    private Path starPath = new Path();
    private boolean highlighted = false;
    private boolean pressed = false;
    /**
     * Changed only through setChecked, which ignores repeated values.
     */
    private boolean checked = false;

    public StarPlusMinusButton(Context context) {
        super(context);
        initPaints();
    }

    public StarPlusMinusButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public StarPlusMinusButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    /**
     * Sets the checked state; a checked button is drawn dimmed.
     *
     * @param b true if checked, false if not
     */
    public final void setChecked(boolean b) {
        // A repeated value returns at once, with no paint change or redraw.
        if (checked != b) {
            checked = b;
            if (checked) {
                // Alpha 120 marks the checked look, but onDraw draws the ring at full alpha and
                // reapplies 120 only to the star.
                ringPaint.setAlpha(120);
                fillPaint.setAlpha(0);
            } else {
                ringPaint.setAlpha(255);
                fillPaint.setAlpha(255);
            }
            invalidate();
        }
    }

    private void initPaints() {
        setBackgroundColor(Color.TRANSPARENT);

        ringPaint.setColor(Color.WHITE);
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);

        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This drops the path's points but keeps the paints and path. onDraw and setChecked use
        // them, so both may run after detach.
        starPath.reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Below that version the pressed flag is never set, so no pressed fill is ever drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressed = true;
                    invalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    pressed = false;
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    pressed = false;
                    invalidate();
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                    pressed = false;
                    invalidate();
                    break;
            }
        }

        return super.onTouchEvent(motionEvent);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        float circleWidth = Math.min(getWidth(), getHeight());
        float strokeWidth = circleWidth / 20;
        float centerX = circleWidth / 2;
        float centerY = circleWidth / 2;
        float ringRadius = centerX - strokeWidth;

        //draw base circle
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setStyle(Paint.Style.STROKE);

        // Checked buttons draw no pressed fill.
        if (pressed && !checked) {
            fillPaint.setColor(ThemeColors.getAccentTextColor());
            canvas.drawCircle(centerX, centerY, ringRadius, fillPaint);
        }

        // The ring is always drawn at full alpha, whatever setChecked chose.
        ringPaint.setAlpha(255);

        canvas.drawCircle(centerX, centerY, ringRadius, ringPaint);


        // Only the star is dimmed; the 120 alpha stays on the paint until the next frame or
        // setChecked(false) sets 255 again.
        if (checked)
            ringPaint.setAlpha(120);

        // Cleared first so points from earlier frames do not pile up.
        starPath.reset();
        ringPaint.setStyle(Paint.Style.FILL);

        // The star's points are fractions of the center. For center 50 the outline runs (25,42),
        // (75,42), (34,72.5), (50,25), (66,72.5) and back, one stroke that crosses itself.
        starPath.moveTo(centerX * 0.5f, centerY * 0.84f);
        starPath.lineTo(centerX * 1.5f, centerY * 0.84f);
        starPath.lineTo(centerX * 0.68f, centerY * 1.45f);
        starPath.lineTo(centerX * 1.0f, centerY * 0.5f);
        starPath.lineTo(centerX * 1.32f, centerY * 1.45f);
        starPath.lineTo(centerX * 0.5f, centerY * 0.84f);
        starPath.close();
        canvas.drawPath(starPath, ringPaint);


        super.onDraw(canvas);
    }


}
