/*
 * Holds the label view of one row for AccentTileAdapter; the byte constructor ignores its argument
 * and only delegates.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

final class TextRowHolder
{
    TextView labelView;
    final AccentTileAdapter owner;

    private TextRowHolder(final AccentTileAdapter obj) {
        this.owner=obj;
    }

    TextRowHolder(final AccentTileAdapter obj, final byte b) {
        this(obj);
    }
}
