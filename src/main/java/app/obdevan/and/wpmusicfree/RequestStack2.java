/*
 * EventLoader's pending requests, in a Stack that also serves as the loader thread's monitor.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

import java.util.Stack;

final class RequestStack2 {
    final Stack requests;
    final EventLoader loader;

    private RequestStack2(final EventLoader loaderr){
        loader = loaderr;
        requests = new Stack();
    }

    final void cancelForView(View view) {
        synchronized (requests) {
            // The index advances only when nothing is removed, since removal shifts later entries
            // down: [A(v), B(v), C(w)] removes A and B at index 0, then keeps C.
            for(int i = 0; i < requests.size();)
                if(((ImageRequest2)(requests.get(i))).view == view)
                    requests.remove(i);
                else
                    i++;
        }
    }

    RequestStack2(final EventLoader loaderr, final byte k) {
        this(loaderr);
    }
}
