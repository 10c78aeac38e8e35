/*
 * A shared LIFO of ImageRequests that ImageLoader2 pushes and its thread pops, plus removal of a
 * view's pending requests.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

import java.util.Stack;

final class RequestStack
{
	final ImageLoader2 owner;
	final Stack requests;

	RequestStack(ImageLoader2 owner) {
		this.owner = owner;
		requests = new Stack();
	}

	final void removeRequestsFor(View view)	{
		try	{
			int i = 0 ;
			// i advances only past kept items, since each removal shifts the next request into
			// position i; any exception ends the scan quietly.
			while(i < requests.size()) {
				if(((ImageRequest)requests.get(i)).view == view) {
					requests.remove(i); 
				} else {
					++i;
				}
			}
		} catch(Exception e) {
		}
	}
};
