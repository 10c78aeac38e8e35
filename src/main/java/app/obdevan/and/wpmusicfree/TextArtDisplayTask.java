/*
 * Runs on the UI thread through the owner's Handler and replaces a tile's text with its art in an
 * AlphaFadeBitmapDrawable, rounded with cornerRadius on API 15 and later.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;

final class TextArtDisplayTask implements Runnable {
    private final Bitmap bitmap;
    final TextArtLoadTask task;

    TextArtDisplayTask(TextArtLoadTask artLoadTask, Bitmap paramBitmap) {
        this.task = artLoadTask;
        this.bitmap = paramBitmap;
    }

    @Override
    public final void run() {
        // Checked once more because the tile may have been bound to another album between the post
        // and this run; in that case nothing changes.
        if(task.view.imageSize == task.key.intValue()) {
            task.view.setText(null);
            if (task.owner.isIcsOrLater) {
                task.view.setBackgroundDrawable(new AlphaFadeBitmapDrawable(bitmap, task.owner.cornerRadius));
            } else {
                task.view.setBackgroundDrawable(new AlphaFadeBitmapDrawable(bitmap));
            }
        }
    }
}
