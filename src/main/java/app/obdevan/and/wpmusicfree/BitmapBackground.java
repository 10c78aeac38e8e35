/*
 * Drawable that paints its bitmap unscaled at the canvas origin with no paint, or fills the whole
 * canvas with a fixed color when the bitmap is null; alpha and color filter calls are ignored.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

public final class BitmapBackground extends Drawable {
    private final Bitmap bitmap;
    
	public BitmapBackground(Bitmap bmp) {
		this.bitmap = bmp;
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
