/*
 * Fades a bitmap in at the canvas origin: each draw adds the step to a running total, sets the
 * paint alpha to one less than that total and requests another draw while it stays below 257; with
 * no bitmap it fills the theme's dark background.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public final class BlurredBitmapDrawable extends Drawable {
	private final Bitmap bitmap;
	private int alpha;
	private int step;
	private final Paint paint;
	
	/**
	 * Default step 32: the redraws set alpha 31, 63 and so on up to 255, eight frames after the
	 * transparent first one.
	 */
	public BlurredBitmapDrawable(Bitmap bmp) {
		this.alpha = 0;
		this.step = 32;
		this.paint = new Paint();
		this.bitmap = bmp;
		this.paint.setAlpha(this.alpha);
	}
	
	public BlurredBitmapDrawable(Bitmap bmp, int step) {
		this.alpha = 0;
		this.step = 32;
		this.paint = new Paint();
		this.bitmap = bmp;
		this.paint.setAlpha(this.alpha);
		this.step = step;
	}
	
	@Override
	public final void draw(Canvas canvas) {
		if (this.bitmap != null) {
			canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, this.paint);
		} else {
			canvas.drawColor(ThemeColors.darkBackground);
		}
		
		this.alpha = this.alpha + this.step;
		if (this.alpha < 257) {
			this.paint.setAlpha(this.alpha - 1);
			invalidateSelf();
		}
	}
	
	@Override
	public final int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
	
	@Override
	public final void setAlpha(int i) {
	}
	
	@Override
	public final void setColorFilter(ColorFilter colorfilter) {
	}
}
