/*
 * Caches the views of one featured row so getView can refill recycled rows: a header, two content
 * bars, and six item text views with six matching containers, indexed alike.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.TextView;

final class FeaturedViewHolder
{

    View contentBarTwo;
    TextView header;
    final FeaturedAdapter adapter;
    View contentBar;
    TextView rows[];
    View itemContainers[];

    private FeaturedViewHolder(FeaturedAdapter featuredadapter)
    {
        super();
        adapter = featuredadapter;
    }

    FeaturedViewHolder(FeaturedAdapter featuredadapter, byte byte0)
    {
        this(featuredadapter);
    }
}
