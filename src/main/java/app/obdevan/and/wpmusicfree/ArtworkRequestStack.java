/*
 * Holds the request stack, which is also the lock and wait object for the worker.
 */
package app.obdevan.and.wpmusicfree;

import java.util.Stack;

final class ArtworkRequestStack {
	final ArtworkLoader owner;
	final Stack requests;
	
	ArtworkRequestStack(ArtworkLoader owner) {
		this.owner = owner;
		requests = new Stack();
	}
}
