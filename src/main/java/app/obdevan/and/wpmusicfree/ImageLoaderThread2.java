/*
 * Worker loop for ImageLoader4: blocks until a request is queued, pops the newest, loads and
 * caches its bitmap, then posts a BackgroundUpdateTask when the view is still tagged with that
 * URL.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;

final class ImageLoaderThread2 extends Thread {
	final ImageLoader4 owner;
	ImageLoaderThread2(ImageLoader4 owner){
		super();
		this.owner = owner;
	}
    public final void run () {
    	try {
    		do { 
					synchronized(owner.requestStack.requests){
                        // Waits again after any wakeup that finds the stack still empty.
                        while(owner.requestStack.requests.size() == 0){
                            owner.requestStack.requests.wait();
                        }
					}
                    if(owner.requestStack.requests.size() != 0){
                    	ImageRequest3 request = null;
                    	synchronized(owner.requestStack.requests){
                    		// Rechecked under the lock because cancelRequests or shutdown can
                    		// empty the stack after the unlocked check; continue goes to the loop
                    		// condition.
                    		if(owner.requestStack.requests.size() == 0) continue;
                    		request = (ImageRequest3)owner.requestStack.requests.pop();
                    	}
                		Bitmap result = owner.loadBitmap(request.url);
                		if(result!=null){
                			owner.memoryCache.put(request.url, result);
                		}
                		// A null tag or another URL means the view was reused, so the result is
                		// cached but not shown.
                		Object tag = request.view.getTag();
						if(tag != null && tag.equals(request.url)){
							owner.activity.runOnUiThread(new BackgroundUpdateTask(owner, result, request.view));
						}
                   }             
    		} while(!Thread.interrupted());
    	} catch (InterruptedException e){}
    	catch(Exception e2) {
    		
    	}
    }
}
