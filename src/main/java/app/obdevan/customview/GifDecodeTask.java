/*
 * Decodes the GIF file at the view's path into a Movie, then asks the view to redraw. If the
 * view's tag no longer equals its name, or decoding throws, the view is released before the
 * redraw; the stream is closed in every case.
 */
package app.obdevan.customview;

import android.graphics.Movie;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

final class GifDecodeTask implements Runnable {
    final GIFView view;

    GifDecodeTask(GIFView view) {
        this.view = view;
    }

    @Override
    public final void run() {

        InputStream is = null;
        try {

            is = new BufferedInputStream(new FileInputStream(new File(this.view.path)), 16 * 1024);
            is.mark(16 * 1024); // Mark up to 16K

            this.view.movie = Movie.decodeStream(is);

            if (this.view.getTag().equals(this.view.name)) {
                // postInvalidate can be called from any thread, so this works even when run() is
                // not on the UI thread.
                this.view.postInvalidate();
            } else {
                this.view.release();
                this.view.postInvalidate();
            }


        } catch (Exception e) {
            this.view.release();
            this.view.postInvalidate();
        } finally {
            IOUtils.closeQuietly(is);
        }

    }


}
