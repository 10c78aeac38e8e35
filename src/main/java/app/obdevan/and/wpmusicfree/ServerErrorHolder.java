/*
 * Holds the text view of the error row so that a recycled view can be refilled without another
 * lookup.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

final class ServerErrorHolder {

    final ServerErrorAdapter adapter;

    ServerErrorHolder(ServerErrorAdapter adapter) {
        this.adapter = adapter;
    }

    TextView textView;
}
