/*
 * Draws a bitmap that fades in and then pans back and forth horizontally. Each draw requests
 * another redraw, so the animation runs continuously.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

final class PanningDrawable extends Drawable {
    private final MainHome home;
	private final Bitmap bitmap;
    private int fadeAlpha = 0; //From 0 to 255
    private float offsetX = 0;
    private float direction = 1f;
    /**
     * This is the number of pixels moved per frame, so panning speed depends on the frame rate.
     */
    private float speed = .1f;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private int bitmapWidth;
    private int viewWidth;
    
    private boolean movingRight = true;

    
    /**
     * Create a new PanningDrawable
     *
     * @param drawableId      the bitmap to pan
     * @param viewWidth     the width of the view
     */
    public PanningDrawable(MainHome home, final Bitmap drawableId, final int viewWidth) {
        super();
        this.home = home;
        bitmap = drawableId;
        bitmapWidth = bitmap.getWidth();
        this.viewWidth = viewWidth;
    }

    @Override
	public final void draw(final Canvas canvas) {
            if (fadeAlpha < 255) {
                // Alpha steps through 64, 128, 192 and 256 over the first four frames; after that,
                // 255 is set on every frame.
                fadeAlpha += 64;
                paint.setAlpha(fadeAlpha);
                invalidateSelf();
            }else{
                paint.setAlpha(255);
                invalidateSelf();
            }

            // Direction 1 moves the bitmap left. It turns once the bitmap's right edge reaches
            // viewWidth, and turns back once offsetX rises past 0. For example, a 600-wide bitmap
            // in a 400 view moves between offsets 0 and -200, taking about 2000 frames each way at
            // 0.1.
            offsetX -= speed * direction;
            if (movingRight) {
                if ((viewWidth < (bitmapWidth+offsetX)))
                	direction = 1f;
                else
                	movingRight = false;
            } else {
                if ((bitmapWidth > (bitmapWidth+offsetX)))
                	direction = -1f;
                else
                	movingRight = true;
            }
            canvas.drawBitmap(bitmap, offsetX, 0, paint);

            if(direction != 0)
                invalidateSelf();
    }

    /**
     * Alpha comes only from the fade in draw, so calls from outside have no effect.
     */
    @Override
	public final void setAlpha(final int alpha) {
    }

    @Override
	public final void setColorFilter(final ColorFilter cf) {
    }

    @Override
	public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

}
