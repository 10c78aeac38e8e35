/*
 * Caches the biography row's TextView in the row tag for reuse.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

final class BiographyHolder
{
	final ArtistBiographyAdapter2 adapter;
	TextView textView;
	BiographyHolder(ArtistBiographyAdapter2 adapter)
	{
		this.adapter = adapter;
	}
}
