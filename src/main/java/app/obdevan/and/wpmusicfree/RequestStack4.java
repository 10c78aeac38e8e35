/*
 * Request stack for ImageLoader4, also the lock its worker waits on.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

import java.util.Stack;

final class RequestStack4 {
	final ImageLoader4 owner;
	final Stack requests;
		
	RequestStack4(ImageLoader4 owner){
		this.owner = owner;
		requests = new Stack();
	}
	/**
     * Cancels pending requests
     * @param v The view to cancel requests for
     */
    final void cancelRequests(View v){
    	try{
    		int i = 0;
    		// The index advances only when nothing was removed, so the element shifted into slot i
    		// is still checked.
    		while(i < requests.size()){
    			ImageRequest3 r = (ImageRequest3)requests.get(i);
    			if(r.view == v)
    				requests.remove(i);
    			else
    				i++;
    		}
    	}catch(Exception e){}
    }
}
