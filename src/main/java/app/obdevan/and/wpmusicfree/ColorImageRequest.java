/*
 * Immutable URL-and-view pair; cancelForView matches the view by identity, the thread compares url
 * with its tag.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class ColorImageRequest {
    public final View view;
    public final String url;
    final ColorPlaceholderLoader loader;

    public ColorImageRequest(final ColorPlaceholderLoader loaderr, final String url, View imageView){
        loader = loaderr;
        this.url = url;
        this.view = imageView;
    }
}
