/*
 * Draws a round button with a white ring and a filled right-pointing arrow made of a triangle head
 * and a rectangular shaft. Everything is scaled to the smaller side of the view, and the circle
 * sits in the view's top-left square. Touch events set a pressed flag that onDraw turns into an
 * accent-colored fill, which the disabled flag can suppress.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import app.obdevan.and.wpmusicfree.ThemeColors;

public class RightArrowButton extends ImageButton {
    private final Paint ringPaint = new Paint();
    private final Paint fillPaint = new Paint();
    private final Path arrowPath = new Path();
    private boolean pressed = false;
    /**
     * Never set true in this class, so the pressed fill is always allowed.
     */
    private boolean disabled = false;

    public RightArrowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RightArrowButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        setBackgroundColor(Color.TRANSPARENT);

        ringPaint.setColor(Color.WHITE);
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);

        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        // Every handled action redraws so the fill follows the finger; the super call keeps normal
        // click handling.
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

    @Override
    protected void onDraw(Canvas canvas) {

        float circleWidth = Math.min(getWidth(), getHeight());
        float strokeWidth = circleWidth / 20;
        float centerX = circleWidth / 2;
        float centerY = circleWidth / 2;
        // For a 100px view: stroke 5, center 50, ring radius 45.
        float ringRadius = centerX - strokeWidth;

        //draw base circle
        ringPaint.setStrokeWidth(strokeWidth);
        // Reset on every frame because the arrow is later drawn with this same paint in FILL
        // style.
        ringPaint.setStyle(Paint.Style.STROKE);

        if (pressed && !disabled) {
            fillPaint.setColor(ThemeColors.getAccentTextColor());
            canvas.drawCircle(centerX, centerY, ringRadius, fillPaint);
        }

        canvas.drawCircle(centerX, centerY, ringRadius, ringPaint);

        ringPaint.setStyle(Paint.Style.FILL);
        // Cleared first so shapes from earlier frames do not pile up in the path.
        arrowPath.reset();
        // Arrow head: a triangle whose flat side sits at 1.1 times the center x and tip at 1.5
        // times; for center 50 the corners are (55,70), (55,30) and (75,50).
        arrowPath.moveTo(centerX * 1.1f, centerY * 1.4f);
        arrowPath.lineTo(centerX * 1.1f, centerY * 0.6f);
        arrowPath.lineTo(centerX * 1.5f, centerY);
        arrowPath.lineTo(centerX * 1.1f, centerY * 1.4f);

        // Shaft: a rectangle from 0.6 to 1.1 times the center x and 0.9 to 1.1 times the center y,
        // meeting the head's flat side; for center 50 it covers x 30 to 55 and y 45 to 55.
        arrowPath.moveTo(centerX * 0.6f, centerY * 1.1f);
        arrowPath.lineTo(centerX * 0.6f, centerY * 0.9f);
        arrowPath.lineTo(centerX * 1.1f, centerY * 0.9f);
        arrowPath.lineTo(centerX * 1.1f, centerY * 1.1f);
        arrowPath.lineTo(centerX * 0.6f, centerY * 1.1f);

        canvas.drawPath(arrowPath, ringPaint);

        super.onDraw(canvas);
    }
}
