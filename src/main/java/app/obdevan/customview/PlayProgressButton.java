/*
 * A round button with three display states chosen by flags. After reset or clear it shows a play
 * triangle and a full ring; startSpinning shows the triangle with an animated arc; setProgress
 * shows a square with a buffer arc and a progress arc. setProgress also clears the spinning and
 * dimmed flags, while startSpinning clears the progress state. The spinning branch of onDraw calls
 * invalidate, so the view redraws every frame until another state is set. The paint is dropped on
 * detach and rebuilt on attach, and arcBounds and both paths are cached until a size change.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class PlayProgressButton extends ImageButton {

	private Paint paint = new Paint();
	private Path playPath, pausePath;
	private RectF arcBounds;
	private boolean showingProgress = false, spinning = false, spinForward = true, dimmed = false;
	private int bufferSweep = 0, spinSweep = 0;
	private float progress = 1f, bufferProgress = 1f;

	public PlayProgressButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public PlayProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PlayProgressButton(Context context) {
		super(context);
		initView();
	}

	/**
	 * Values are fractions of a full turn and are not clamped: 0.25 gives a 90-degree arc, and 1
	 * or more draws a full ring.
	 */
	public final void setProgress(float progress) {
		this.progress = progress;
		this.dimmed = false;
		this.spinning = false;
		this.showingProgress = true;
		invalidate();
	}

	public final void setBufferProgress(float progress) {
		this.bufferProgress = progress;
		invalidate();
	}

	/**
	 * dimmed is not cleared here; only setProgress clears it.
	 */
	public final void reset() {
		this.progress = 1f;
		this.bufferProgress = 1f;
		this.spinning = false;
		this.showingProgress = false;
		invalidate();
	}

	public final boolean isSpinning() {
		return this.spinning;
	}

	/**
	 * True when neither progress nor the spinner is shown, as after reset().
	 */
	public final boolean isCleared() {
		return !this.spinning && !this.showingProgress;
	}

	public final void clear() {
		reset();
	}

	public final void startSpinning() {
		if (!spinning) {
			this.showingProgress = false;
			this.spinning = true;
			invalidate();
		}
	}

	/**
	 * Every draw overwrites the alpha set here with the choice below, which reads the dimmed flag.
	 * The null check covers a detached view.
	 */
	public final void dim() {
		if (!dimmed) {
			this.dimmed = true;
			if (paint != null)
				paint.setAlpha(120);
			invalidate();
		}
	}

	private void initView() {
		this.setBackgroundColor(0);
		paint.setColor(0xFFffffff);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (paint == null) {
			paint = new Paint();
			paint.setColor(0xFFffffff);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.STROKE);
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
		arcBounds = null;
		playPath = null;
		pausePath = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(this.getWidth(), this.getHeight());
		// The stroke is a seventeenth of the smaller side, and arcBounds is inset by it from the
		// current size; a size change clears arcBounds and both paths.
		float strokeWidth = size / 17f;
		float clipRadius = size / 2f;

		if (arcBounds == null) {
			arcBounds = new RectF();
			arcBounds.bottom = size - strokeWidth;
			arcBounds.top = strokeWidth;
			arcBounds.left = strokeWidth;
			arcBounds.right = size - strokeWidth;
		}

		// The icon is drawn at alpha 120 when dimmed, 90 while spinning and fully opaque otherwise.
		paint.setAlpha(dimmed ? 120 : (spinning ? 90 : 255));
		paint.setStyle(Paint.Style.FILL);
		if (showingProgress) {
			// The square runs from 0.65 to 1.35 of clipRadius on both axes: size 100 gives 32.5 to
			// 67.5.
			if (pausePath == null) {
				pausePath = new Path();
				pausePath.moveTo(clipRadius * 0.65f, clipRadius * 0.65f);
				pausePath.lineTo(clipRadius * 1.35f, clipRadius * 0.65f);
				pausePath.lineTo(clipRadius * 1.35f, clipRadius * 1.35f);
				pausePath.lineTo(clipRadius * 0.65f, clipRadius * 1.35f);
				pausePath.lineTo(clipRadius * 0.65f, clipRadius * 0.65f);
				pausePath.close();
			}
			canvas.drawPath(pausePath, paint);
		} else {
			if (playPath == null) {
				playPath = new Path();
				playPath.moveTo(clipRadius * 0.80f, clipRadius * 1.40f);
				playPath.lineTo(clipRadius * 0.80f, clipRadius * 0.60f);
				playPath.lineTo(clipRadius * 1.40f, clipRadius);
				playPath.lineTo(clipRadius * 0.80f, clipRadius * 1.40f);
				playPath.close();
			}
			canvas.drawPath(this.playPath, paint);
		}

		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		if (spinning) {
			// Each frame adds 5 degrees; past 360 the direction flips and the sweep restarts at 5.
			// The forward phase draws a growing arc from 0, and the backward phase draws the part
			// from spinSweep to 360.
			spinSweep += 5;
			if (spinSweep > 360) {
				spinForward = !spinForward;
				spinSweep = 5;
			}
			if (spinForward)
				canvas.drawArc(arcBounds, 0, spinSweep, false, paint);
			else
				canvas.drawArc(arcBounds, spinSweep, 360 - spinSweep, false, paint);
			invalidate();
		} else {
			// Both arcs start at -90, the top, and run clockwise. The buffer arc is drawn faint
			// first and the progress arc over it at full alpha, so progress 0.5 with buffer 0.75
			// shows a bright half over a faint three quarters. The int cast truncates, so 0.999
			// gives 359.
			bufferSweep = (int) (bufferProgress * 360f);
			paint.setAlpha(90);
			canvas.drawArc(arcBounds, -90, bufferSweep, false, paint);
			bufferSweep = (int) (progress * 360f);
			paint.setAlpha(255);
			canvas.drawArc(arcBounds, -90, bufferSweep, false, paint);
		}

		super.onDraw(canvas);
	}
}
