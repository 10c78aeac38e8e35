/*
 * Draws a panorama's background bitmap and its title text, each shifted by its own share of the
 * scroll so the title leads the image. setImage starts a cross-fade that draw runs frame by frame:
 * the displaced bitmap fades out four alpha steps per frame, then the new one fades in, each step
 * calling invalidateSelf for the next frame.
 */
package com.taltelio.android.wp7ui.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import app.obdevan.and.wpmusicfree.FontManager;

/**
 * A Drawable for the large background image and text.
 */
final class PanoramaBackgroundDrawable extends Drawable {
	final WPPanorama panorama;

    /**
     * Starting at 1 keeps the modulo in drawScrolled from dividing by zero before setImage has
     * run.
     */
    private int imageWidth = 1;
    private int imageHeight = 1;
    private boolean scaled = false;
    // Image resources
    Bitmap image;
    /**
     * While true, draw shows only oldImage fading out; the new image waits for its own fade-in.
     */
    private boolean fading = false;
    /**
     * Keeps the first image displaced since the fade began; another setImage during the fade does
     * not replace it.
     */
    Bitmap oldImage;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    // Used for fade-out/fade-in on image change
    private int alpha = 0;

    // Text resources
    final Paint textPaint = new Paint();
    private String text;
    private int textMargin;

    // Scroll offsets to properly lead the text while scrolling.
    private int scrollOffset;
    private int textOffset;
    // Extra image offset of the panorama's background pan; the text does not follow it.
    int drift = 0;

    PanoramaBackgroundDrawable(final WPPanorama panorama) {
        super();
        this.panorama = panorama;

        bitmapPaint.setAlpha(alpha);

        textPaint.setTextSize(panorama.titleTextSize);
        textPaint.setColor(panorama.titleTextColor);
        textPaint.setAntiAlias(true);
        textPaint.setAlpha(255);
        textPaint.setTypeface(FontManager.headerTypeface);
        text = "";

        textMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, panorama.getResources().getDisplayMetrics());
    }

    final void setText(final String text) {
        this.text = (text == null) ? "" : text;
        invalidateSelf();
    }

    final void setImage(final Bitmap bitmap) {
        if(image != null)
        {
            if(!fading)
                oldImage = image;
            fading = true;
        }

        image = bitmap;

        if(image != null)
        {
            imageWidth = image.getWidth();
            imageHeight = image.getHeight();
            setBounds(0, 0, imageWidth, imageHeight);
        } else {
            // If no image was supplied, just resize to
            // fit the size of the view.
            imageWidth = panorama.getWidth();
            imageHeight = panorama.getHeight();
            setBounds(0, 0, imageWidth, imageHeight);
        }

        invalidateSelf();
    }

    private void drawScrolled(final Canvas canvas, final Bitmap bitmap)
    {
        // Wraps the offset into the image width, e.g. with width 1000, -30 becomes 970 and 1200
        // becomes 200; the bitmap is then drawn shifted left by that amount.
        int scroll = this.scrollOffset + drift;
        if (scroll < 0)
            scroll = scroll + imageWidth;
        else if (scroll > imageWidth)
            scroll = scroll % imageWidth;

        canvas.drawBitmap(bitmap, -scroll, 0f, bitmapPaint);
    }

    @Override
    public final void draw(final Canvas canvas) {
        // If image was supplied but not fading, do fade-in.
        if(image != null && !fading)
        {
            bitmapPaint.setAlpha(alpha);
            // Draw scrolled image based on current scroll offset.
            drawScrolled(canvas, image);

            // Continue fade-in until image is completely visible.
            if(alpha <= 251)
            {
                // Steps of 4 from 0 stop at 252, since 248 passes the <= 251 test and 252 does
                // not, which takes about 64 frames.
                alpha += 4;
                invalidateSelf();
            }
        }
        // Otherwise, do a fade-out transition.
        else if(fading)
        {
            // The old image fades from whatever alpha was reached, e.g. 252, 248 ... 0; once alpha
            // drops below 0 the fade ends and alpha resets to 0 for the new image's fade-in.
            if(alpha >= 0)
            {
                bitmapPaint.setAlpha(alpha);

                alpha -= 4;

                fading = true;

                drawScrolled(canvas, oldImage);
            } else {
                fading = false;
                alpha = 0;
            }

            invalidateSelf();
        }
        else if (oldImage != null)
        {
            // Reached only with no current image and no fade running, so the leftover bitmap is
            // recycled here.
            oldImage.recycle();
            oldImage = null;
        }

        // The title ignores drift; its baseline is the text size divided by 1.47, e.g. 147 px text
        // sits at y 100.
        canvas.drawText(text, -textOffset + textMargin, (float) ((double) (panorama.titleTextSize) / 1.47), textPaint);
    }

    public final void setScrollScale(final int width)
    {
        // For width 1000 the image shifts 75 px and the title 200 px, so the title moves faster
        // than the background.
        scrollOffset = (int)(0.075f * width);
        textOffset = (int)((double)(width) * 0.2);
    }

    public final void resizeImage(final int height)
    {
        try
        {
            // Keeps the width and takes the given height, or the old height if the value is
            // negative; any failure, even running out of memory, is swallowed after a GC request
            // and leaves scaled false, so the next layout pass retries.
            image = Bitmap.createScaledBitmap(image,
                    image.getWidth(), (height < 0) ? image.getHeight() : height, true);
            scaled = true;
        } catch(Exception | OutOfMemoryError e) {System.gc();}
    }

    public final boolean isScaled()
    {
        return scaled;
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public final void setAlpha(final int alpha) {
        // Alpha is driven by the fade in draw, so outside changes to alpha, color filter, dither
        // and bitmap filtering throw instead.
        throw new UnsupportedOperationException();
    }

    @Override
    public final void setColorFilter(final ColorFilter cf) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void setDither(final boolean dither) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void setFilterBitmap(final boolean filter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int getIntrinsicWidth() {
        return imageWidth;
    }

    @Override
    public final int getIntrinsicHeight() {
        return imageHeight;
    }

    @Override
    public final int getMinimumWidth() {
        return imageWidth;
    }

    @Override
    public final int getMinimumHeight() {
        return imageHeight;
    }
}
