/*
 * Fills the whole canvas with the accent colour, then draws a centred filled square a third of the
 * bounds' shorter side with one paint set up once in the constructor.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Default artist picture: the accent colour with a faint square in the middle, drawn when no
 * cached picture exists.
 */
public final class DefaultArtDrawable extends Drawable {
	private final Paint paint = new Paint();

	public DefaultArtDrawable() {
		paint.setColor(ThemeColors.faintWhite);
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	public final void draw(Canvas canvas) {
		canvas.drawColor(ThemeColors.accentColor);
		Rect bounds = getBounds();
		// With 300 x 200 bounds at the origin, the side is 200 / 3 = 66 and the square starts at
		// (117, 67).
		int side = Math.min(bounds.width(), bounds.height()) / 3;
		int left = bounds.centerX() - side / 2;
		int top = bounds.centerY() - side / 2;
		canvas.drawRect(left, top, left + side, top + side, paint);
	}

	@Override
	public final int getOpacity() {
		return PixelFormat.OPAQUE;
	}

	/**
	 * Alpha and colour filter reach only the square; the background from drawColor ignores the
	 * paint.
	 */
	@Override
	public final void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public final void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}
}
