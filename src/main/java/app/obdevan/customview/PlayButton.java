/*
 * A round play button drawn in onDraw: a white ring, an accent-colored fill while pressed, and a
 * filled triangle. The pressed flag follows touch down, up, cancel and outside, and every event
 * still goes on to ImageButton. Geometry comes from the smaller side on each draw, and the path is
 * rebuilt each time.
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

public class PlayButton extends ImageButton {

	private final Paint iconPaint = new Paint();
	private final Paint pressPaint = new Paint();
	private final Path playPath = new Path();
	boolean pressed = false;

	public PlayButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public PlayButton(Context context, AttributeSet attrs) {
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
		playPath.reset();
		// The triangle points right, with corners at (0.8r, 1.4r), (0.8r, 0.6r) and (1.4r, r);
		// radius 50 gives (40, 70), (40, 30) and (70, 50).
		playPath.moveTo(radius * 0.80f, radius * 1.40f);
		playPath.lineTo(radius * 0.80f, radius * 0.60f);
		playPath.lineTo(radius * 1.40f, radius);
		playPath.lineTo(radius * 0.80f, radius * 1.40f);
		playPath.close();
		// FILL is set only after the ring has been stroked, since the same paint draws both.
		iconPaint.setStyle(Paint.Style.FILL);
		canvas.drawPath(playPath, iconPaint);
		super.onDraw(canvas);
	}
}
