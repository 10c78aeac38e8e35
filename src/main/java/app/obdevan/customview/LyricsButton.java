/*
 * A borderless image button that draws the note icon centred while not spinning and an animated
 * arc ring while spinning. stopSpinning, or its alias reset, returns it to the icon and resets the
 * sweep. While spinning, onDraw calls invalidate to draw the next frame. The icon bitmap is
 * recycled on detach and decoded again on attach, and arcBounds is cached until onSizeChanged
 * clears it.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageButton;

import app.obdevan.and.wpmusicfree.R;

public class LyricsButton extends ImageButton {

	private RectF arcBounds;
	private final Paint arcPaint = new Paint();
	private final Paint iconPaint = new Paint();
	private boolean spinning = false;
	private int sweepAngle = 0;
	private Bitmap icon;
	private boolean clockwise = true;

	public LyricsButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public LyricsButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public LyricsButton(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		this.setBackgroundColor(0);
		arcPaint.setColor(Color.argb(40, 255, 255, 255));
		arcPaint.setAntiAlias(true);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeCap(Paint.Cap.BUTT);
		iconPaint.setColor(0xFFffffff);
		icon = BitmapFactory.decodeResource(getResources(), R.drawable.note);
	}

	/**
	 * Only the icon paint takes the alpha. The arc paint and the view's alpha keep their values,
	 * and no redraw is requested.
	 */
	@Override
	public void setAlpha(int alpha) {
		iconPaint.setAlpha(alpha);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (icon == null)
			icon = BitmapFactory.decodeResource(getResources(), R.drawable.note);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (icon != null)
			icon.recycle();
		icon = null;
	}

	/**
	 * clockwise is not reset, so the next spin starts in whichever direction the last one ended.
	 */
	public final void stopSpinning() {
		if (spinning) {
			spinning = false;
			sweepAngle = 0;
			invalidate();
		}
	}

	/**
	 * Callers' name for stopSpinning.
	 */
	public final void reset() {
		stopSpinning();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		arcBounds = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		float size = Math.min(this.getWidth(), this.getHeight());
		float totalStrokeWidth = size / 10f;
		float radius = size / 2f;
		arcPaint.setStrokeWidth(totalStrokeWidth / 2);
		if (!spinning) {
			// The icon is centred with integer halves of its size: size 120 with a 64-pixel icon
			// places it at 28, 28.
			final float topAdjust = radius - icon.getHeight() / 2;
			final float leftAdjust = radius - icon.getWidth() / 2;
			canvas.drawBitmap(icon, leftAdjust, topAdjust, iconPaint);
			super.onDraw(canvas);
		} else {
			// Bounds come from the current size: half-side size/10 around the center; a size
			// change clears them. Size 100 gives 40 to 60.
			if (arcBounds == null) {
				arcBounds = new RectF();
				arcBounds.bottom = radius + totalStrokeWidth;
				arcBounds.top = radius - totalStrokeWidth;
				arcBounds.left = radius - totalStrokeWidth;
				arcBounds.right = radius + totalStrokeWidth;
			}
			// Each frame adds 5 degrees. Above 360 the sweep drops back to 5 and the direction
			// flips. One phase draws a growing arc starting at 0; the other draws from sweepAngle
			// to 360, which shrinks toward nothing.
			sweepAngle += 5;
			if (sweepAngle > 360) {
				clockwise = !clockwise;
				sweepAngle = 5;
			}
			if (clockwise)
				canvas.drawArc(arcBounds, 0, sweepAngle, false, arcPaint);
			else
				canvas.drawArc(arcBounds, sweepAngle, 360 - sweepAngle, false, arcPaint);
			invalidate();
			super.onDraw(canvas);
		}
	}
}
