/*
 * Caches a lyrics row's two text views for LyricsAdapter. The byte constructor only forwards to
 * the private one.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

final class LyricsRowHolder {
    TextView title;
    TextView subtitle;
    final LyricsAdapter adapter;

    private LyricsRowHolder(LyricsAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    LyricsRowHolder(LyricsAdapter adapter, byte unused) {
        this(adapter);
    }
}
