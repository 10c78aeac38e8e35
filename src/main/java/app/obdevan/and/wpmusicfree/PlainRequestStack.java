/*
 * PlainImageLoader's pending requests, held in a Stack that is both LIFO queue and the monitor the
 * thread waits on; cancelForView removes, under that lock, each request whose view is the same
 * object.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

import java.util.Stack;

final class PlainRequestStack {
    final Stack requests;
    final PlainImageLoader loader;

    private PlainRequestStack(final PlainImageLoader loaderr){
        loader = loaderr;
        requests = new Stack();
    }

    final void cancelForView(View view) {
        synchronized (requests) {
            for(int i = 0; i < requests.size();)
                if(((PlainImageRequest)(requests.get(i))).view == view)
                    requests.remove(i);
                else
                    i++;
        }
    }

    PlainRequestStack(final PlainImageLoader loaderr, final byte k) {
        this(loaderr);
    }
}
