/*
 * Opens PodcastLinkSelected for a tapped featured podcast, passing its collectionName as name and
 * its feedUrl as link. Taps do nothing unless the list has featured entries.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

final class PodcastClickListener implements View.OnClickListener
{
	
	final PodastsList podcastList;
	PodcastClickListener(final PodastsList listActivity)
	{
	    this.podcastList = listActivity;
	}

	public  final void onClick(final View view)
	{
        if (this.podcastList.hasFeatured)
        {
            try
            {
                // The tag has the form "section>>item", so "2>>5" selects item 5 of
                // historyAdapter.sections[2]. A malformed tag, a bad index or a missing JSON key
                // throws and is swallowed, so nothing opens.
                final String[] location = ((String) view.getTag())
                        .split(">>");
                final JSONObject recordvalue = this.podcastList.historyAdapter.sections[Integer
                        .valueOf(location[0])].items.getJSONObject(Integer
                        .valueOf(location[1]));
                final Intent intent = new Intent(
                        this.podcastList,
                        PodcastLinkSelected.class);
                intent.putExtra("name",
                        recordvalue.getString("collectionName"));
                intent.putExtra("link", recordvalue.getString("feedUrl"));
                this.podcastList
                        .startActivity(intent);
            }
            catch (Exception ex)
            {
            }
        }
	}
}
