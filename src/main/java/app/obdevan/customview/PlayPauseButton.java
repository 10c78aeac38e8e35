/*
 * A round toggle that shows a play triangle while playing is true and two pause bars otherwise,
 * over a white ring. setPlaying and setDimmed redraw only when the value changes, and every alias
 * method routes to one of them. Dimming lowers the stroke alpha to 120 and hides the pressed
 * highlight. The pressed flag is tracked from touches on API 14 and above. Both icon paths are
 * cached for the current size and dropped by onSizeChanged.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import app.obdevan.and.wpmusicfree.ThemeColors;

public class PlayPauseButton extends ImageButton {

	private Paint strokePaint = new Paint();
	private Paint highlightPaint = new Paint();
	private Path playPath;
	private Path pausePath;
	boolean pressed = false;
	/**
	 * playing starts true, so a new button shows the play triangle.
	 */
	private boolean playing = true, dimmed = false;

	public PlayPauseButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public PlayPauseButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PlayPauseButton(Context context) {
		super(context);
		initView();
	}

	public final void setPlaying(boolean playing) {
		if (this.playing != playing) {
			this.playing = playing;
			invalidate();
		}
	}

	/**
	 * strokePaint keeps the alpha set here across draws, because onDraw changes only its width and
	 * style.
	 */
	public final void setDimmed(boolean dimmed) {
		if (this.dimmed != dimmed) {
			this.dimmed = dimmed;
			if (dimmed) {
				strokePaint.setAlpha(120);
				highlightPaint.setAlpha(0);
			} else {
				strokePaint.setAlpha(255);
				highlightPaint.setAlpha(255);
			}
			invalidate();
		}
	}

	/**
	 * The names below are the ones callers use; a paused or stopped player shows the play
	 * triangle, so each sets the playing (play-icon) flag.
	 */
	public final void setPaused(boolean paused) {
		setPlaying(paused);
	}

	public final void setState(boolean paused) {
		setPlaying(paused);
	}

	public final void showPlay(boolean play) {
		setPlaying(play);
	}

	public final void setActive(boolean paused) {
		setPlaying(paused);
	}

	public final void setControlsShown(boolean paused) {
		setPlaying(paused);
	}

	/**
	 * Waiting (still loading) is drawn dimmed.
	 */
	public final void setWaiting(boolean waiting) {
		setDimmed(waiting);
	}

	private void initView() {
		this.setBackgroundColor(0);
		strokePaint.setColor(0xFFffffff);
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		highlightPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Below API 14 this method never changes the pressed flag, though on every level the event
		// still goes on to ImageButton. Outside touches are not handled here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			switch (event.getAction()) {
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
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		playPath = null;
		pausePath = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The ring is centred across the width: centerOffset is half the width minus half the
		// smaller side, so a 200x100 view gives clipRadius 50, an offset of 50 and a centre at
		// (100, 50). The vertical centre is always clipRadius, so in a view taller than wide the
		// icon sits at the top.
		float strokeRadius = getWidth() / 2;
		float size = Math.min(this.getWidth(), this.getHeight());
		float strokeWidth = size / 20f;
		float clipRadius = size / 2f;
		float radius = clipRadius - strokeWidth;
		float centerOffset = strokeRadius - clipRadius;
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setStyle(Paint.Style.STROKE);
		// The highlight is skipped while dimmed and uses the accent color read at draw time.
		if (pressed && !dimmed) {
			highlightPaint.setColor(ThemeColors.getAccentTextColor());
			canvas.drawCircle(centerOffset + clipRadius, clipRadius, radius, highlightPaint);
		}
		canvas.drawCircle(centerOffset + clipRadius, clipRadius, radius, strokePaint);
		// The ring is stroked before the style flips to FILL for the icon, because one paint draws
		// both.
		strokePaint.setStyle(Paint.Style.FILL);
		if (playing) {
			// Paths are cached from the current size and offset; a size change clears them so
			// they are rebuilt here.
			if (playPath == null) {
				playPath = new Path();
				playPath.moveTo(centerOffset + clipRadius * 0.80f, clipRadius * 1.40f);
				playPath.lineTo(centerOffset + clipRadius * 0.80f, clipRadius * 0.60f);
				playPath.lineTo(centerOffset + clipRadius * 1.40f, clipRadius);
				playPath.lineTo(centerOffset + clipRadius * 0.80f, clipRadius * 1.40f);
				playPath.close();
			}
			canvas.drawPath(playPath, strokePaint);
		} else {
			if (pausePath == null) {
				pausePath = new Path();
				// The bars span 0.75 to 0.90 and 1.10 to 1.25 of clipRadius across, shifted by
				// centerOffset, and 0.65 to 1.35 down.
				pausePath.moveTo(centerOffset + clipRadius * 0.75f, clipRadius * 1.35f);
				pausePath.lineTo(centerOffset + clipRadius * 0.75f, clipRadius * 0.65f);
				pausePath.lineTo(centerOffset + clipRadius * 0.90f, clipRadius * 0.65f);
				pausePath.lineTo(centerOffset + clipRadius * 0.90f, clipRadius * 1.35f);
				pausePath.lineTo(centerOffset + clipRadius * 0.75f, clipRadius * 1.35f);
				pausePath.moveTo(centerOffset + clipRadius * 1.10f, clipRadius * 1.35f);
				pausePath.lineTo(centerOffset + clipRadius * 1.10f, clipRadius * 0.65f);
				pausePath.lineTo(centerOffset + clipRadius * 1.25f, clipRadius * 0.65f);
				pausePath.lineTo(centerOffset + clipRadius * 1.25f, clipRadius * 1.35f);
				pausePath.lineTo(centerOffset + clipRadius * 1.10f, clipRadius * 1.35f);
				pausePath.close();
			}
			canvas.drawPath(pausePath, strokePaint);
		}
		super.onDraw(canvas);
	}
}
