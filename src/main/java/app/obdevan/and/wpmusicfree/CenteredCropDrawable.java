/*
 * Scales a bitmap so it covers a size-by-size square, centering it horizontally and keeping its
 * top edge aligned, so extra height is cut off at the bottom.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public final class CenteredCropDrawable extends Drawable {
    private final Bitmap bitmap;
    private final int size;
	
	public CenteredCropDrawable(Bitmap bmp, int size) {
		this.bitmap = bmp;
		this.size = size;
	}
	
	private final Matrix matrix = new Matrix();
	
	@Override
	public final void draw(Canvas canvas) {
		// The larger ratio makes both sides reach at least size. For example, a 200×100 bitmap
		// with size 100 gets scale 1, is shifted by -100 and then by +50, and shows its middle 100
		// columns; the bitmap must not be null.
		float scale = Math.max((float) this.size / (float) this.bitmap.getWidth(), (float) this.size / (float) this.bitmap.getHeight());
		matrix.setTranslate(-this.bitmap.getWidth() / 2, 0);
		matrix.postScale(scale, scale);
		matrix.postTranslate(this.size / 2, 0);
		canvas.drawBitmap(this.bitmap, this.matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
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
