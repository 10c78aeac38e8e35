/*
 * A shared LIFO of GifRequests that GifLoader pushes and its thread pops, plus removal of a view's
 * pending requests under the stack's lock.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

import java.util.Stack;

final class GifRequestStack
{
	final GifLoader owner;
	final Stack requests;

	GifRequestStack(GifLoader owner) {
		this.owner = owner;
		requests = new Stack();
	}

	final void removeRequestsFor(View view)	{
		synchronized (requests) {
		int i = 0 ;
		// i advances only past kept items, since each removal shifts the next request into
		// position i.
		while(i < requests.size()) {
			if(((GifRequest)requests.get(i)).view == view) {
				requests.remove(i); 
			} else {
				++i;
			}
		}
		}
	}
};
