/*
 * Keeps a stack of pending image requests for an ImageLoader, each read as an ArtViewTag, and can
 * drop every request aimed at one ImageView.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.ImageView;

import java.util.Stack;

final class ImageRequestQueue {
	final Stack pending;
	final ImageLoader owner;
	
	private ImageRequestQueue(ImageLoader imageLoader) {
		owner = imageLoader;
		pending = new Stack();
	}

	ImageRequestQueue(ImageLoader imageLoader, byte unused) {
		this(imageLoader);
	}

	final void removeRequestsFor(ImageView imageView){
		try{
		// Decrements i after each removal because later entries shift down by one. An exception,
		// such as a non-ArtViewTag entry, is swallowed and ends the scan.
		for(int i = 0; i < pending.size(); i++){
			if(((ArtViewTag)pending.get(i)).imageView == imageView){
				pending.remove(i);
				i--;
			}
		}
		}catch(Exception e){}
	}

}
