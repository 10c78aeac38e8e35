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
				if (owner.requestStack.requests.size() == 0) {
	                synchronized (owner.requestStack.requests) {
	                    owner.requestStack.requests.wait();
	                }
				}
				if (owner.requestStack.requests.size() != 0) {
					ArtworkRequest request;
					synchronized (owner.requestStack.requests) {
						request = (ArtworkRequest)owner.requestStack.requests.pop();
					}
					Bitmap b = owner.loadArtwork(request.path, request.size);
					if(b!=null){
						owner.memoryCache.put(request.path, b);
					}
					// The view's tag must be non-null. A null tag throws, and the catch below then
					// ends the thread.
					if(request.view.getTag().equals(request.path)){
						// Set on this thread before the update is posted.
						request.view.imageText = request.path;
						// activity is null after shutdown, so nothing is posted then.
						if(owner.activity != null)
							owner.activity.runOnUiThread(new ArtworkUpdateTask(owner, b, request.view));
					}
				}
			} while(!Thread.interrupted());
    	} catch(Exception e) {
    		
    	}
	}
}
