package app.obdevan.and.wpmusicfree;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Fills its bounds with the dark background colour, shown while no picture is available.
 */
public final class PlaceholderDrawable extends Drawable {

	public PlaceholderDrawable() {
	}

	@Override
	public final void draw(Canvas canvas) {
		canvas.drawColor(ThemeColors.darkBackground);
	}

	@Override
	public final int getOpacity() {
		return PixelFormat.OPAQUE;
	}

	@Override
	public final void setAlpha(int alpha) {
	}

	@Override
	public final void setColorFilter(ColorFilter colorFilter) {
	}
}
