/*
 * Immutable name-or-URL and view pair queued by EventLoader; the view is matched by identity when
 * cancelling.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class ImageRequest2 {
    public final View view;
    public final String url;
    final EventLoader loader;

    public ImageRequest2(EventLoader loaderr, String u, View v){
        loader = loaderr;
        url = u;
        view = v;
    }
}
