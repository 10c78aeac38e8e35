/*
 * Draws an indeterminate progress strip: up to five dots slide from left to right at height 2.5.
 * Each onDraw moves the released dots, draws them and calls invalidate, so the view keeps
 * redrawing itself. show puts every dot back just off the left edge before making the view
 * visible, while hide only changes visibility.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgL extends View {

	// Private members
	private final Paint paint;
	private final float pointY = 2.5f;
	/**
	 * X positions of the five dots; starting at -2.5 keeps each dot off screen until its first
	 * move.
	 */
	private float points[] = { -pointY, -pointY, -pointY, -pointY, -pointY };
	private int viewWidth = 0;
	private float zoneWidth = 0;
	private float unitWidth = 0;

	public ProgL(Context context) {
		super(context);
		this.paint = new Paint();
		this.paint.setColor(Color.WHITE);
	}

	public ProgL(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.paint = new Paint();
		this.paint.setColor(Color.WHITE);
	}

	public ProgL(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.paint = new Paint();
		this.paint.setColor(Color.WHITE);
	}

	public final ProgL setTint(int argb) {
		this.paint.setColor(argb);
		return this;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		int mPointCount = 1;

		// The sizes are cached on the first draw where the width is nonzero, using integer
		// division. For example, a width of 360 gives thirds of 120, units of 20 and a 2.5 px
		// stroke.
		if (viewWidth == 0) {
			viewWidth = this.getWidth();
			zoneWidth = viewWidth / 3;
			unitWidth = viewWidth / 18;
			this.paint.setStrokeWidth((unitWidth / 8));
		}
		// Dots are released one by one as the lead dot passes each unit. With units of 20, a lead
		// dot at x = 30 means two dots are drawn.
		if (points[0] > unitWidth && points[0] < unitWidth * 2)
			mPointCount = 2;
		else if (points[0] > unitWidth * 2 && points[0] < unitWidth * 3)
			mPointCount = 3;
		else if (points[0] > unitWidth * 3 && points[0] < unitWidth * 4)
			mPointCount = 4;
		else if (points[0] > unitWidth * 4)
			mPointCount = 5;
		for (int index = 0; index < mPointCount; index++) {
			// A dot moves 2 px per frame inside the middle third and 7 px elsewhere, so the dots
			// bunch up in the centre.
			float shiftspeed = (points[index] > zoneWidth && points[index] < zoneWidth * 2) ? 2f
					: 7f;

			// Once the last dot is past one and a half widths, every dot restarts at 0.
			if (points[points.length - 1] > viewWidth * 1.5) {
				for (int i = 0; i < points.length; i++)
					points[i] = 0f;
			} else
				points[index] += shiftspeed;
			canvas.drawPoint(points[index], pointY, paint);
		}
		invalidate();
	}

	public final void hide() {
		this.setVisibility(INVISIBLE);
	}

	public final void show() {
		this.points = new float[] { -pointY, -pointY, -pointY, -pointY,
				-pointY };
		this.setVisibility(VISIBLE);
	}

}
