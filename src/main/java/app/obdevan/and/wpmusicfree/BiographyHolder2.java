/*
 * Caches the text view of the one biography row so that a recycled view can be refilled without
 * another findViewById.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

final class BiographyHolder2 {

    final BiographyAdapter adapter;

    BiographyHolder2(BiographyAdapter adapter) {
        this.adapter = adapter;
    }

    TextView textView;
}
