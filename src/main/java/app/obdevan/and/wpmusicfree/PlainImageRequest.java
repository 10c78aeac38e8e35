/*
 * Immutable URL-and-view pair; cancel matches the view by identity, the thread compares url with
 * its tag.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class PlainImageRequest {
    public final View view;
    public final String url;
    final PlainImageLoader loader;

    public PlainImageRequest(final PlainImageLoader loaderr, final String url, View imageView){
        loader = loaderr;
        this.url = url;
        this.view = imageView;
    }
}
