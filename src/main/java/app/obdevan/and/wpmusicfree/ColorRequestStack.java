/*
 * Pending ColorPlaceholderLoader requests, kept in a Stack whose monitor the loader thread waits
 * on; cancelForView drops every entry for one view object.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

import java.util.Stack;

final class ColorRequestStack {
    final Stack requests;
    final ColorPlaceholderLoader loader;

    private ColorRequestStack(final ColorPlaceholderLoader loaderr){
        loader = loaderr;
        requests = new Stack();
    }

    final void cancelForView(View view) {
        // Locked so the loader thread cannot pop while indexes shift.
        synchronized (requests) {
            for(int i = 0; i < requests.size();)
                if(((ColorImageRequest)(requests.get(i))).view == view)
                    requests.remove(i);
                else
                    i++;
        }
    }

    ColorRequestStack(final ColorPlaceholderLoader loaderr, final byte k) {
        this(loaderr);
    }
}
