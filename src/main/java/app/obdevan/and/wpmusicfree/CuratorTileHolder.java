/*
 * Caches a curator tile's title and image views so a recycled tile is reused without new view
 * lookups.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.ImageView;
import android.widget.TextView;

final class CuratorTileHolder
{
    TextView title;
    ImageView image;
    
    final CuratorGridAdapter owner;
    private CuratorTileHolder(CuratorGridAdapter owner) {this.owner = owner;}
    CuratorTileHolder(CuratorGridAdapter owner, byte b) {this(owner);}
}
