/*
 * Draws its bitmap unscaled at the origin, or fills the canvas with a fixed color when the bitmap
 * is null, and can render itself into a new bitmap.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

public final class RenderedBitmapDrawable extends Drawable {
	private final Bitmap bitmap;
	private final int size;
	
	public RenderedBitmapDrawable(Bitmap bmp, int size) {
		this.bitmap = bmp;
		this.size = size;
	}
	
	/**
	 * Each call allocates a fresh size-by-size ARGB bitmap that the caller owns; a larger source
	 * is clipped at size, and a smaller one leaves the rest transparent.
	 */
	final Bitmap renderBitmap() {
		Bitmap bitmap1 = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		draw(new Canvas(bitmap1));
		return bitmap1;
	}
	
	@Override
	public final void draw(Canvas canvas) {
		if (this.bitmap != null) {
			canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, null);
			return;
		}
		canvas.drawColor(-12303292);
	}
	
	@Override
	public final int getOpacity() {
		return -1;
	}
	
	@Override
	public final void setAlpha(int i) {
	}
	
	@Override
	public final void setColorFilter(ColorFilter colorfilter) {
	}
}
