package app.obdevan.and.wpmusicfree;

import android.view.View;

import java.util.Stack;

final class VideoRequestStack {
	final VideoThumbnailLoader owner;
	final Stack requests;
		
	VideoRequestStack(VideoThumbnailLoader owner){
		this.owner = owner;
		requests = new Stack();
	}
	/**
     * Cancels pending requests
     * @param v The view to cancel requests for
     */
    public final void cancelRequests(View v){
		int i = 0;
		// Advances only when nothing is removed, since removal shifts later entries down. Views
		// match by identity.
		while(i < requests.size()){
			VideoRequest r = (VideoRequest)requests.get(i);
			if(r.view == v)
				requests.remove(i);
			else
				i++;
		}
    }
}
