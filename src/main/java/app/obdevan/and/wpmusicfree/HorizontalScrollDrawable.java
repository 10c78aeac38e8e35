/*
 * Pans a bitmap slowly left and right inside a view of the given width while fading it in: each
 * draw raises alpha by 1 up to 255, moves the x offset by 0.15 pixels and requests another draw.
 * Direction is only ever set to 1 or -1, so the drawable keeps redrawing.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public final class HorizontalScrollDrawable extends Drawable {
	private final Bitmap bitmap;
	private int bitmapWidth;
	private int viewWidth;
	private int alpha = 0;
	private float offset = 0.0f;
	private float direction = 1.0f;
	private float step = 0.15f;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private boolean forward = true;
	
	public HorizontalScrollDrawable(Bitmap bmp, int width) {
		this.bitmap = bmp;
		this.bitmapWidth = bmp.getWidth();
		this.viewWidth = width;
	}
	
	@Override
	public final void draw(Canvas canvas) {
		if (this.alpha < 255) {
			this.paint.setAlpha(++this.alpha);
		}
		
		this.offset = this.offset - (this.step * this.direction);

		// The forward phase moves left until the bitmap's right edge reaches the view width, and
		// the backward phase moves right while the offset is negative; a 1000 px bitmap in an 800
		// px view travels between 0 and about -200.
		if (forward) {
			if (this.viewWidth < (this.bitmapWidth + this.offset)) {
				this.direction = 1.0f;
			} else {
				forward = false;
			}
		} else {
			if (this.bitmapWidth > (this.bitmapWidth + this.offset)) {
				this.direction = -1.0f;
			} else {
				forward = true;
			}
		}
		
		canvas.drawBitmap(this.bitmap, this.offset, 0, this.paint);

		if (this.direction != 0) {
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
