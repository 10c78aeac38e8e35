/*
 * Holds the title, subtitle and cover views of one search result row, so the adapter can reuse
 * them through the row's tag.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.TextView;

final class ResultViewHolder

{
	final SearchResultAdapter2 adapter;
	TextView title;
	TextView subtitle;
	View cover;
	
	private ResultViewHolder(SearchResultAdapter2 adapter)
	{
		this.adapter=adapter;
	}

	ResultViewHolder(SearchResultAdapter2 adapter, byte ignored)
	{
		this(adapter);
	}
}
