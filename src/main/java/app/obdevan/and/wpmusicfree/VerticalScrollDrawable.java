/*
 * Pans a bitmap slowly up and down over the theme's dark background while fading it in. Each draw
 * moves the bitmap 0.12 pixels, raises alpha by 1 up to 255 and requests another draw. Direction
 * is only ever 1 or -1, so the drawable keeps redrawing.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public final class VerticalScrollDrawable extends Drawable {
	private final Bitmap bitmap;
	private int bitmapHeight;
	private int viewHeight;
	private int alpha;
	private float offset;
	private float direction;
	private float step;
	private final Paint paint;
	private boolean forward;
	
	public VerticalScrollDrawable(Bitmap bmp, int height) {
		this.alpha = 0;
		this.offset = 0.0f;
		this.direction = 1.0f;
		this.step = 0.12f;
		this.paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		this.forward = false;
		this.bitmap = bmp;
		this.bitmapHeight = bmp.getHeight();
		this.viewHeight = height;
		this.alpha = 0;
		// The bitmap starts half the view height above the origin, in the backward phase, so it
		// first moves down; a view height of 800 gives -400, which reaches 0 after about 3,300
		// frames.
		this.offset = -(this.viewHeight / 2);
	}
	
	@Override
	public final void draw(Canvas canvas) {
		if (this.alpha < 255) {
			this.paint.setAlpha(++this.alpha);
		}
		
		this.offset = this.offset - (this.step * this.direction);
		
		if (this.forward) {
			if (this.viewHeight < (this.bitmapHeight + this.offset)) {
				this.direction = 1.0f;
			} else {
				this.forward = false;
			}
		} else {
			if (this.bitmapHeight > (this.bitmapHeight + this.offset)) {
				this.direction = -1.0f;
			} else {
				this.forward = true;
			}
		}
		
		// The fading bitmap is blended over this background color.
		canvas.drawColor(ThemeColors.darkBackground);
		canvas.drawBitmap(this.bitmap, 0, this.offset, this.paint);
		
		if (this.direction != 0) {
			invalidateSelf();
		}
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
