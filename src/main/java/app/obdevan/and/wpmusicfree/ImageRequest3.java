/*
 * Immutable job for ImageLoader4: the URL to load and the view whose background receives it.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class ImageRequest3 {
	final ImageLoader4 owner;
    final String url;
    final View view;

    public ImageRequest3(ImageLoader4 owner, String u, View v)
    {
    	this.owner = owner;
        url = u;
        view = v;
    }
}
