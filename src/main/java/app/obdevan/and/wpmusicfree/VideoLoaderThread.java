/*
 * Worker loop for VideoThumbnailLoader: waits for a queued request, pops the newest, makes its
 * thumbnail and caches it by media id. It checks the loader's weak viewTags map instead of the
 * view's tag, posting the result only while that view is still mapped to the same id.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;

final class VideoLoaderThread extends Thread {
	final VideoThumbnailLoader owner;
	VideoLoaderThread(VideoThumbnailLoader owner){
		super();
		this.owner = owner;
	}
    public final void run () {
    	try {
    		do {
    			synchronized(owner.requestStack.requests){
                	if(owner.requestStack.requests.size() == 0){
                		owner.requestStack.requests.wait();
                	}
    			}
                if(owner.requestStack.requests.size() != 0){
                	VideoRequest request = null;
                	synchronized(owner.requestStack.requests){
						// Rechecked under the lock because the stack may have been emptied since
						// the unlocked check.
						if(owner.requestStack.requests.size() == 0) continue;
						request = (VideoRequest)owner.requestStack.requests.pop();
					}
					Bitmap bitmap = owner.loadThumbnail(request.mediaId);
					if(bitmap != null){
						owner.memoryCache.put(request.mediaId, bitmap);
					}
					Object tag = owner.viewTags.get(request.view);
					if(tag != null && tag.equals(request.mediaId))
						owner.activity.runOnUiThread(new VideoBackgroundTask(owner, bitmap, request.view));
                }                
    		} while(!Thread.interrupted());
    	}
    	catch(Exception e) {}   
    }
}
