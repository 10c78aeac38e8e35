package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;

/**
 * Runs the same wait-and-pop loop as the other loader threads, over host.queue.pending. Any
 * exception ends it.
 */
final class FetchThread extends Thread {
	final ImageLoader host;
	
	FetchThread(ImageLoader imageL){
		super();
		host = imageL;
	}
	/**
	 * Thread that loads queued images. We use host.queue.pending as the synchronized mutex here.
	 * Add requests to host.queue.pending
	 */
	public final void run () {
		try {
	        do {
	        	synchronized (host.queue.pending) {
	                if (host.queue.pending.size() == 0) {
	                    host.queue.pending.wait();
	                }
	            }                
	            if (host.queue.pending.size() != 0) {
	               ArtViewTag av;
	                synchronized (host.queue.pending) {
	                    if (host.queue.pending.size() == 0)
	                    	continue;
	                    av = (ArtViewTag)host.queue.pending.pop();
	                }
	                // An interrupt after popping drops that request unloaded.
	                if (Thread.interrupted()) 
	                	break;
	                Bitmap b = host.loadBitmap(av.key);
	                // LruCache refuses null values, so a failed load is not cached.
	                if (b != null)
	                	host.gallery.stateHolder.put(av.key, b);
	                 // The tag is compared as text, so a non-string tag matches by its string
	                 // form.
	                 if (av.imageView != null && String.valueOf(av.imageView.getTag()).equals(av.key))
	                	host.gallery.runOnUiThread(new ImageViewSetter(host, b, av.imageView, av.textView));
	            } 
	        } while (!Thread.interrupted());
		}
        catch (Exception ex) { } 
	}
}
