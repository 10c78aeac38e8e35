/*
 * Posted by ArtLoadTask through AlbumArtLoader2's Handler, it runs on the UI thread and sets the
 * bitmap as the view's background. It is rounded with the owner's cornerRadius on API 15 and
 * later, and a plain BitmapBackground before.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;

final class ArtDisplayTask implements Runnable {
    private final Bitmap bitmap;
    final ArtLoadTask task;

    ArtDisplayTask(ArtLoadTask artLoadTask, Bitmap paramBitmap) {
        this.task = artLoadTask;
        this.bitmap = paramBitmap;
    }

    @Override
    public final void run() {
        if (this.task.owner.isIcsOrLater) {
            this.task.view.setBackgroundDrawable(new BlurredBitmapDrawable(this.bitmap, this.task.owner.cornerRadius));
        } else {
            this.task.view.setBackgroundDrawable(new BitmapBackground(this.bitmap));
        }
    }
}
