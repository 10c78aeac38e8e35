/*
 * Worker thread for ScaledImageLoader. It takes ArtRequests from the shared request stack newest
 * first, loads and caches each bitmap, and hands an ArtBackgroundTask to the activity's UI thread.
 * It sleeps on the stack's monitor while the stack is empty, so code that pushes a request has to
 * notify on that same object to wake it. An interrupt ends the loop through the checks, or through
 * wait throwing InterruptedException into the empty catch.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;

final class ArtLoaderThread extends Thread {
    final ScaledImageLoader loader;

    private ArtLoaderThread(ScaledImageLoader imageLoader) {
        this.loader = imageLoader;
    }

    /**
     * The byte argument is unused; it only selects this package-visible constructor over the
     * private one.
     */
    ArtLoaderThread(ScaledImageLoader paramScaledImageLoader, byte b) {
        this(paramScaledImageLoader);
    }

    @Override
    public final void run() {
		try
		{
			// The size is read under the lock and checked again after waking, because wait can
			// return while the stack is still empty.
			do
			{
				synchronized (this.loader.requestStack.stack) {
					if (this.loader.requestStack.stack.size() == 0)
					{
						this.loader.requestStack.stack.wait();
					}
				}
				ArtRequest localArtRequest = null;
				synchronized (this.loader.requestStack.stack)
				{
					if (0 != this.loader.requestStack.stack.size())
						localArtRequest = (ArtRequest)this.loader.requestStack.stack.pop();
				}
				if (localArtRequest == null) {
					continue;
				}
				// Stops before starting a load once interrupted; Thread.interrupted also clears
				// the flag.
				if(Thread.interrupted())
					return;
				Bitmap localBitmap = this.loader.loadBitmap(localArtRequest.key);
				// A null bitmap is not cached but is still passed on below, so the view gets the
				// dark background.
				if (localBitmap != null)
					this.loader.memoryCache.put(localArtRequest.key, localBitmap);
				Object viewTag = localArtRequest.view.getTag();
				// Compared with equals, so a view re-tagged with an equal key string still
				// receives the result.
				if ((viewTag == null) || (!viewTag.equals(localArtRequest.key))) {
					continue;
				}
				ArtBackgroundTask backgroundTask = new ArtBackgroundTask(this.loader, localBitmap, localArtRequest.view);
				this.loader.activity.runOnUiThread(backgroundTask);
			}
			while (!Thread.interrupted());
		}
		catch (Exception localException)
		{

		}
	}
}
