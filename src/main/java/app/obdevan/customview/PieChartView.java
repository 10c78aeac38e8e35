/*
 * Draws a pie of colored wedges from the angles and colors arrays inside a white ring. Wedges
 * start at angle 0, and each begins where the previous one ended: angles {90, 180} give wedges
 * from 0 to 90 and from 90 to 270. Null angles draw only the ring. The paint is dropped on detach
 * and rebuilt on attach, and bounds are cached until a size change.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PieChartView extends View {

	private Paint paint = new Paint();
	private float[] angles;
	private int[] colors;
	private RectF bounds;

	public PieChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		this.setBackgroundColor(0);
		paint.setColor(0xFFffffff);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (paint == null) {
			paint = new Paint();
			initView();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		paint = null;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		bounds = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(this.getWidth(), this.getHeight());
		float totalStrokeWidth = size / 20f;
		float radius = size / 2f;
		float circleRadius = radius - totalStrokeWidth;
		paint.setStrokeWidth(totalStrokeWidth);
		paint.setStyle(Paint.Style.FILL);
		// Bounds are inset by the stroke width from the current size; a size change clears them.
		if (bounds == null) {
			bounds = new RectF();
			bounds.bottom = size - totalStrokeWidth;
			bounds.top = totalStrokeWidth;
			bounds.left = totalStrokeWidth;
			bounds.right = size - totalStrokeWidth;
		}
		float angle = 0;
		// colors is read with the same index, so it needs at least as many entries as angles. The
		// running start is the sum of all earlier angles.
		for (int i = 0; angles != null && i < angles.length; i++) {
			if (i != 0)
				angle += angles[i - 1];
			paint.setColor(colors[i]);
			canvas.drawArc(bounds, angle, angles[i], true, paint);
		}
		// The ring reuses the wedge paint, so its style and color are set back each draw; the
		// wedges in turn get FILL before they are drawn.
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFFFFFFFF);
		canvas.drawCircle(radius, radius, circleRadius, paint);
		super.onDraw(canvas);
	}
}
