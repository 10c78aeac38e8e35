/*
 * Subscribes to a long-pressed featured podcast by saving its JSON record through
 * MusicInfoUtils.saveSubPodcast, locating the record with the same "section>>item" tag used for
 * taps. On success, it vibrates, shows a toast, re-queries the SUBPODCAST table into the list's
 * subscribedCursor, updates hasSubscriptions and refreshes subscribedAdapter. A false result shows
 * the already-subscribed toast.
 */
package app.obdevan.and.wpmusicfree;

import android.database.Cursor;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

import org.json.JSONObject;

final class PodcastLongClickListener implements View.OnLongClickListener
{
	
	final PodastsList podcastList;
	PodcastLongClickListener(final PodastsList listActivity)
	{
	    this.podcastList = listActivity;
	}

	@Override
    public  final boolean onLongClick(final View view)
	{
        boolean handled = false;
        // Featured list
        if (this.podcastList.hasFeatured)
        {
            // The long press counts as handled whenever featured entries exist, even if the lookup
            // or save then throws. Without featured entries, false is returned so the view can
            // fall back to its default handling.
            handled = true;
            try
            {
                final String[] location = ((String) view.getTag())
                        .split(">>");
                final JSONObject recordvalue = this.podcastList.historyAdapter.sections[Integer
                        .valueOf(location[0])].items.getJSONObject(Integer
                        .valueOf(location[1]));
                // Add to subscriptions
                final String name = recordvalue.getString("collectionName");
                final String url = recordvalue.getString("feedUrl");
                final String ImgUrl = recordvalue
                        .getString("artworkUrl600");
                final String owner = recordvalue.getString("artistName");

                // A false return from saveSubPodcast is treated as the podcast already being
                // subscribed.
                final boolean added = MusicInfoUtils.saveSubPodcast(
                        this.podcastList.getApplicationContext(),
                        name, owner,
                        url, ImgUrl);
                // A 25 ms vibration confirms the add.
                if (added == true)
                {
                    ((Vibrator) this.podcastList
                            .getSystemService("vibrator"))
                            .vibrate(25);
                    WPToast.makeText(
                            this.podcastList.getApplicationContext(),
                            R.string.added_to_subscriptions,
                            Toast.LENGTH_SHORT).show();
                    // The old cursor is held and closed only after the new query has been
                    // assigned, so the field never points at a closed cursor.
                    final Cursor cursor = this.podcastList.subscribedCursor;
                    this.podcastList.subscribedCursor = Database
                            .query("SELECT NAME, OWNER, LINK, IMGURL FROM SUBPODCAST", (String[]) null);
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                    // If the new query returns null, hasSubscriptions keeps its previous value.
                    if (this.podcastList.subscribedCursor != null)
                    {
                        this.podcastList.hasSubscriptions = this.podcastList.subscribedCursor
                                .getCount() > 0;
                    }
                    this.podcastList.subscribedAdapter
                            .notifyDataSetChanged();

                }
                else
                {
                    WPToast.makeText(
                            this.podcastList.getApplicationContext(),
                            R.string.already_in_subscriptions,
                            Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception ex)
            {
            }
        }
        return handled;
    }
}
