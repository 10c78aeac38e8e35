/*
 * Draws a round record button in three looks: an idle white ring with a solid white center dot, a
 * paused ring with a colored center dot, and a spinning arc around an accent dot. Touch events set
 * the pressed flag, which onDraw turns into a filled highlight. setActive dims the paints, and
 * startSpinning and stopSpinning switch modes. While spinning, onDraw invalidates itself, so the
 * arc advances one degree per frame until stopSpinning clears the flag.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import app.obdevan.and.wpmusicfree.ThemeColors;

public class RecordButton extends ImageButton {

    /**
     * Set on ACTION_DOWN and cleared on up, cancel or outside; only onDraw reads it.
     */
    boolean pressed = false;
    /**
     * Holds the last setActive value; onDraw uses it to skip the pressed fill and to restore the
     * ring alpha after a spinning frame.
     */
    boolean active = false;
    boolean paused = false;
    boolean spinning = false;
    /**
     * Grows by one degree per spinning frame and wraps from 361 back to 1, flipping reverseSweep
     * on each wrap.
     */
    private int sweepAngle = 0;
    private final Paint ringPaint = new Paint();
    private final Paint fillPaint = new Paint();
    /**
     * Built on the first spinning frame from the center and ring radius of that frame, and kept
     * for later frames.
     */
    private RectF arcBounds;
    /**
     * When true the arc grows from 0 degrees; when false it starts at sweepAngle and covers the
     * rest of the circle.
     */
    private boolean reverseSweep = false;

    public RecordButton(Context context) {
        super(context);
        initPaints();
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        setBackgroundColor(Color.TRANSPARENT);

        ringPaint.setColor(Color.WHITE);
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);

        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        // Every handled action redraws so the highlight appears or disappears at once; the super
        // call still handles clicks.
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
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Sets the active state; an active button is drawn dimmed.
     *
     * @param active true if active
     */
    public final void setActive(boolean active) {
        // Active dims the ring to alpha 120 and sets the fill alpha to 0. onDraw's setColor calls
        // on the fill paint replace that alpha with the new color's own alpha.
        if (active) {
            ringPaint.setAlpha(120);
            fillPaint.setAlpha(0);
        } else {
            ringPaint.setAlpha(255);
            fillPaint.setAlpha(255);
        }
        this.active = active;
        invalidate();

    }

    /**
     * The dimmed look is the active state's.
     */
    public final void setDimmed(boolean dimmed) {
        setActive(dimmed);
    }

    /**
     * Same as startSpinning, which also clears the paused flag.
     */
    public final void start() {
        startSpinning();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Full view width, used below to push the circle against the right edge.
        float xpad = getWidth();

        float circleWidth = Math.min(getWidth(), getHeight());
        float strokeWidth = circleWidth / 20;
        float baseRadius;

        baseRadius = circleWidth / 2;

        // Inset by one stroke width; for a 100px square the stroke is 5 and the ring radius 45.
        float ringRadius = baseRadius - strokeWidth;

        float centerY = baseRadius + 0;
        // For a 200x100 view: diameter 100, radius 50, centerX = 50 + (200 - 100) = 150, so the
        // circle hugs the right edge while centerY keeps it at the top.
        float centerX = baseRadius + (xpad - circleWidth);
        //draw base circle
        ringPaint.setStrokeWidth(strokeWidth);
        // Reset on every frame because the idle branch leaves this paint in FILL style.
        ringPaint.setStyle(Paint.Style.STROKE);

        if (spinning) {
            // A faint full ring acts as a track under the moving arc; alpha goes back to 255 for
            // the arc itself.
            ringPaint.setAlpha(120);
            canvas.drawCircle(centerX, centerY, ringRadius, ringPaint);
            ringPaint.setAlpha(255);
            //spin a bit
            if (arcBounds == null) {
                arcBounds = new RectF();
                arcBounds.bottom = centerY + ringRadius;
                arcBounds.top = centerY - ringRadius;
                arcBounds.left = centerX - ringRadius;
                arcBounds.right = centerX + ringRadius;
            }
            fillPaint.setColor(ThemeColors.getAccentTextColor());
            canvas.drawCircle(centerX, centerY, ringRadius / 2.3f, fillPaint);
            // After 360 frames the angle reaches 361, drops back to 1 and the direction flips, so
            // each pass lasts 360 frames.
            sweepAngle += 1;
            if (sweepAngle > 360) {
                reverseSweep = !reverseSweep;
                sweepAngle = 1;
            }
            if (reverseSweep) {
                canvas.drawArc(arcBounds, 0, sweepAngle, false, ringPaint);
            } else {
                // At sweepAngle 90 this arc runs from 90 degrees through the remaining 270,
                // shrinking as the angle grows.
                canvas.drawArc(arcBounds, sweepAngle, 360 - sweepAngle, false, ringPaint);
            }
            // Restores the dimmed or full ring alpha chosen by setActive, which the faint track
            // above overwrote.
            ringPaint.setAlpha(active ? 120 : 255);
            // Requesting another draw from inside onDraw keeps the animation running for as long
            // as spinning stays true.
            invalidate();

        } else {
            if (pressed) {
                fillPaint.setColor(ThemeColors.getAccentTextColor());
                // Active buttons draw no pressed highlight.
                if (!active) {
                    canvas.drawCircle(centerX, centerY, ringRadius, fillPaint);
                }
            }
            canvas.drawCircle(centerX, centerY, ringRadius, ringPaint);
            // Switches the ring paint to FILL so the center dot below is solid; the next frame
            // sets STROKE again.
            ringPaint.setStyle(Paint.Style.FILL);
            if (paused) {
                if (active) {
                    fillPaint.setColor(ThemeColors.whiteDivider);
                } else {
                    fillPaint.setColor(ThemeColors.accentColor);
                }
                canvas.drawCircle(centerX, centerY, ringRadius / 2.3f, fillPaint);
            } else {
                //draw smaller center
                canvas.drawCircle(centerX, centerY, ringRadius / 2.3f, ringPaint);
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Stops the spinner and sets the paused state.
     */
    public final void stopSpinning(boolean paused) {
        this.paused = paused;
        this.spinning = false;
        // The redraw is posted with a 10 ms delay, and the call is allowed from any thread.
        postInvalidateDelayed(10);
    }

    /**
     * Start spinning on button's center
     */
    public final void startSpinning() {
        this.paused = false;
        this.spinning = true;
        postInvalidateDelayed(10);
    }


}
