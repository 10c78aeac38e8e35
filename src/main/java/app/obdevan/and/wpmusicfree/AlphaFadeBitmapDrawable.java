/*
 * Draws a bitmap at the canvas origin and fades it in, each draw raising the paint alpha by a
 * fixed step and requesting another draw until it is fully opaque; with no bitmap it fills the
 * theme's dark background instead.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public final class AlphaFadeBitmapDrawable extends Drawable {
	private final Bitmap bitmap;
	private int alpha;
	private int step;
	private final Paint paint;
	
	/**
	 * The paint alpha starts at 0, so the first frame draws transparent. With step
	 * 128, later frames set 127 and then 255.
	 */
	public AlphaFadeBitmapDrawable(Bitmap bmp) {
		this.alpha = 0;
		this.step = 32;
		this.paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		this.bitmap = bmp;
		this.paint.setAlpha(this.alpha);
		this.step = 128;
	}
	
	/**
	 * The caller picks the fade step here; step 32 sets alpha 31, 63 and so on up to 255 across
	 * eight redraws.
	 */
	public AlphaFadeBitmapDrawable(Bitmap bmp, int step) {
		this.alpha = 0;
		this.step = 32;
		this.paint = new Paint(Paint.FILTER_BITMAP_FLAG);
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
		
		// The bound 257 lets a total of 256 through, so the last alpha set is 255; once the total
		// passes it, invalidateSelf is no longer called and the redraw loop ends.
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
