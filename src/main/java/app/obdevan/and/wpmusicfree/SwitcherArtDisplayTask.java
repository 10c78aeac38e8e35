/*
 * Runs on the UI thread through HomeAlbumArtLoader's Handler and gives the switcher its next
 * image. That is the loaded bitmap, or a ColorDrawable in the owner's defaultColor when nothing
 * was found, so the previous album's art is replaced either way.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;

final class SwitcherArtDisplayTask implements Runnable {
    private final Bitmap bitmap;
    final SwitcherArtLoadTask task;

    SwitcherArtDisplayTask(SwitcherArtLoadTask artLoadTask, Bitmap paramBitmap) {
        this.task = artLoadTask;
        this.bitmap = paramBitmap;
    }

    @Override
    public final void run() {
        if(bitmap != null) {
            this.task.switcher.setImageDrawable(new BitmapBackground(bitmap));
        } else {
            this.task.switcher.setImageDrawable(new ColorDrawable(task.owner.defaultColor));
        }
    }
}
