/*
 * UI-thread update for an ImageLoader gallery image: it may hide the gallery's progress bar, then
 * shows the bitmap cropped to the gallery's imageSize with its pixel size as text, or clears both.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ImageViewSetter implements Runnable{
    private final Bitmap bitmap;
    private final ImageView imageView;
    private final TextView infoText;
    final ImageLoader loader;

    ImageViewSetter(final ImageLoader imageLoader, Bitmap b, ImageView view, TextView info){
        loader = imageLoader;
        bitmap = b;
        imageView = view;
        infoText = info;
    }

    @Override
    public final void run() {
        // The loading indicator hides only once both loadFlags entries are true.
        if(loader.gallery.loadFlags[0] && loader.gallery.loadFlags[1]){
            loader.gallery.progressBar.setVisibility(View.GONE);
        }

        if(bitmap == null){
            // Passing the null bitmap clears the image, and the size label is emptied.
            imageView.setImageBitmap(bitmap);
            infoText.setText(null);
        }else{
            imageView.setImageDrawable(new CenteredCropDrawable(bitmap, loader.gallery.imageSize));
            // e.g. a 1200×800 bitmap reads "1200 x 800 px".
            infoText.setText(bitmap.getWidth() + " x " + bitmap.getHeight() + " px");
        }
    }
}
