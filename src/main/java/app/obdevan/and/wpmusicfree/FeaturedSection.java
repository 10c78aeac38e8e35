/*
 * Holder pairing one featured section's header text with its JSON items, filled in by the loading
 * task.
 */
package app.obdevan.and.wpmusicfree;

import org.json.JSONArray;

final class FeaturedSection
{

    JSONArray items;
    String header;
    final PodastsList list;

    private FeaturedSection(PodastsList p1)
    {
        super();
        list = p1;
    }

    FeaturedSection(PodastsList p1, byte byte0)
    {
        this(p1);
    }
}
