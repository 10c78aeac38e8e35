/*
 * Per-tile view cache for FeaturedTileAdapter, holding the title, subtitle and cover views found
 * once when a tile is inflated.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.ImageView;
import android.widget.TextView;

final class FeaturedTileHolder {
	final FeaturedTileAdapter adapter;
	TextView title,subtitle;
	ImageView cover;
	FeaturedTileHolder(FeaturedTileAdapter adapter) {
		this.adapter = adapter;
	}
}
