/*
 * Worker loop for ArtworkLoader: waits until the stack holds a request, pops the newest, loads it
 * and caches a non-null bitmap. Interrupting the thread ends the loop, through either the wait or
 * the interrupted check.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;

final class ArtworkLoaderThread extends Thread {
	final ArtworkLoader owner;
	ArtworkLoaderThread(ArtworkLoader owner) {
		super();
		this.owner = owner;
	}
	
	public final void run() {
		try {
            do {
				synchronized (owner.requestStack.requests) {
					if (owner.requestStack.requests.size() == 0) {
	                    owner.requestStack.requests.wait();
	                }
				}
				ArtworkRequest request = null;
				synchronized (owner.requestStack.requests) {
					if (owner.requestStack.requests.size() != 0)
						request = (ArtworkRequest)owner.requestStack.requests.pop();
				}
				if (request != null) {
					Bitmap b = owner.loadArtwork(request.path, request.size);
					if(b!=null){
						owner.memoryCache.put(request.path, b);
					}
					// Posts to the UI thread only while the view's tag still equals this path, so
					// a view reused for another item is not overwritten.
					if(request.view.getTag().equals(request.path)){
						request.view.imageText = request.path;
						if(owner.activity != null)
							owner.activity.runOnUiThread(new ArtworkUpdateTask(owner, b, request.view));
					}
				}
			} while(!Thread.interrupted());
    	} catch(Exception e) {
    		
    	}
	}
}
