/*
 * One artwork job: path (also the cache key), thumbnail size and target view.
 */
package app.obdevan.and.wpmusicfree;

import app.obdevan.customview.HomeImageTextView;

final class ArtworkRequest {
	String path;
	int size;
	HomeImageTextView view;
}
