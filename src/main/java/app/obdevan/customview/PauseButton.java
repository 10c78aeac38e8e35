/*
 * A round pause button drawn entirely in onDraw: a white ring, an accent-colored fill while
 * pressed, and two filled bars. onTouchEvent tracks the pressed flag and redraws, then always
 * passes the event on to ImageButton, so click handling is kept. All geometry is recomputed from
 * the smaller side on every draw, and the path is rebuilt each time.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import app.obdevan.and.wpmusicfree.ThemeColors;

public class PauseButton extends ImageButton {

	private final Paint iconPaint = new Paint();
	private final Paint pressPaint = new Paint();

	private final Path pausePath = new Path();
	boolean pressed = false;

	public PauseButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public PauseButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		this.setBackgroundColor(0);
		iconPaint.setColor(0xFFffffff);
		iconPaint.setAntiAlias(true);
		iconPaint.setStyle(Paint.Style.STROKE);
		pressPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// Down sets the pressed flag, while up, cancel and outside clear it. Other actions, such
		// as move, leave it as it is.
		case MotionEvent.ACTION_OUTSIDE:
			pressed = false;
			invalidate();
			break;
		case MotionEvent.ACTION_DOWN:
			pressed = true;
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			pressed = false;
			invalidate();
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		float size = Math.min(this.getWidth(), this.getHeight());
		// The stroke is a twentieth of the smaller side, and the ring is inset by it so the stroke
		// stays inside the view: size 100 gives a stroke of 5 and a ring radius of 45.
		float totalStrokeWidth = size / 20f;
		float radius = size / 2f;
		float circleRadius = radius - totalStrokeWidth;
		iconPaint.setStrokeWidth(totalStrokeWidth);
		iconPaint.setStyle(Paint.Style.STROKE);
		if (pressed) {
			pressPaint.setColor(ThemeColors.getAccentTextColor());
			canvas.drawCircle(radius, radius, circleRadius, pressPaint);
		}
		canvas.drawCircle(radius, radius, circleRadius, iconPaint);
		// The same paint strokes the ring and then fills the bars, which is why its style is set
		// back to STROKE at the start of each draw.
		iconPaint.setStyle(Paint.Style.FILL);
		pausePath.reset();
		// The bars span 0.75 to 0.90 and 1.10 to 1.25 of the radius across, and 0.65 to 1.35 down.
		// Radius 50 gives x from 37.5 to 45 and from 55 to 62.5, and y from 32.5 to 67.5.
		pausePath.moveTo(radius * 0.75f, radius * 1.35f);
		pausePath.lineTo(radius * 0.75f, radius * 0.65f);
		pausePath.lineTo(radius * 0.90f, radius * 0.65f);
		pausePath.lineTo(radius * 0.90f, radius * 1.35f);
		pausePath.lineTo(radius * 0.75f, radius * 1.35f);
		pausePath.moveTo(radius * 1.10f, radius * 1.35f);
		pausePath.lineTo(radius * 1.10f, radius * 0.65f);
		pausePath.lineTo(radius * 1.25f, radius * 0.65f);
		pausePath.lineTo(radius * 1.25f, radius * 1.35f);
		pausePath.lineTo(radius * 1.10f, radius * 1.35f);
		pausePath.close();
		canvas.drawPath(pausePath, iconPaint);
		super.onDraw(canvas);
	}
}
