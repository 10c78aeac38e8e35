/*
 * Feeds the subscribed-podcasts list, where row 0 is always a search bar and each later row shows
 * one subscription from the owner's subscribedCursor. With no subscriptions it reports a single
 * row, the search bar. Rows reuse a PodcastRowHolder stored in the view tag. The adapter also acts
 * as the search box's touch listener, so a tap there is passed on as a click on row 0.
 */
package app.obdevan.and.wpmusicfree;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class PodcastListAdapter extends BaseAdapter
    implements android.view.View.OnTouchListener
{

	final PodastsList list;

	public final int getCount()
	{
		// Counts the search bar plus every cursor row, e.g. 4 subscriptions give 5 rows.
		return !list.hasSubscriptions.booleanValue() ? 1
				: list.subscribedCursor.getCount() + 1;
	}

	public final Object getItem(int i)
	{
		return null;
	}

	public final long getItemId(int i)
	{
		return i;
	}

	public final View getView(final int position, View view, ViewGroup viewgroup)
	{
		Object obj;
		if (view == null)
		{
			view = list.inflater.inflate(R.layout.podcast_row, null);
			obj = new PodcastRowHolder(this, (byte) 0);
			((PodcastRowHolder) (obj)).artist = (TextView) view
					.findViewById(R.id.TextView_rowartist);
			((PodcastRowHolder) (obj)).song = (TextView) view
					.findViewById(R.id.TextView_rowsong);
			((PodcastRowHolder) (obj)).song.setTypeface(FontManager.regularTypeface);
			((PodcastRowHolder) (obj)).artist.setTypeface(FontManager.regularTypeface);
			((PodcastRowHolder) (obj)).artist.setTextColor(ThemeColors.mutedTextColor);
			((PodcastRowHolder) (obj)).searchBox = (TextView) view
					.findViewById(R.id.searchbox);
			((PodcastRowHolder) (obj)).searchBox.setTypeface(FontManager.regularTypeface);
			((PodcastRowHolder) (obj)).searchBox.setOnTouchListener(this);
			((PodcastRowHolder) (obj)).albumArt = (ImageView) view
					.findViewById(R.id.ImageView_album);
			view.setTag(obj);
		} else
		{
			obj = (PodcastRowHolder) view.getTag();
		}
		// Every row holds both the search bar and the content bar, and visibility picks one.
		// Recycled views can arrive in either state, so both are set each time.
		if (!list.hasSubscriptions.booleanValue() || position == 0)
		{
			view.findViewById(R.id.searchbar).setVisibility(View.VISIBLE);
			view.findViewById(R.id.contentbar).setVisibility(View.GONE);
		} else
		{
			try
			{
				// Positions are shifted by one for the search bar, so list row 1 reads cursor row
				// 0. Column 2 goes to the title's tag, and column 3, the image URL, goes to the
				// art view's tag that the long-press dialog reads back.
				list.subscribedCursor.moveToPosition(position - 1);
				((PodcastRowHolder) (obj)).artist
						.setText(java.net.URLDecoder.decode(list.subscribedCursor
								.getString(1), "UTF-8"));
				((PodcastRowHolder) (obj)).song
						.setText(java.net.URLDecoder.decode(list.subscribedCursor
								.getString(0), "UTF-8"));
				((PodcastRowHolder) (obj)).song.setTag(list.subscribedCursor
						.getString(2));
				((PodcastRowHolder) (obj)).albumArt.setTag(list.subscribedCursor
						.getString(3));
				view.findViewById(R.id.searchbar).setVisibility(View.GONE);
				view.findViewById(R.id.contentbar).setVisibility(View.VISIBLE);
				// The image is loaded through the owner's cache at thumbnailSize.
				list.imageCache.displayImage(
						list.subscribedCursor.getString(3),
						((PodcastRowHolder) (obj)).albumArt, list.thumbnailSize,
						1);
			} catch (Exception localException1)
			{
				((PodcastRowHolder) (obj)).artist.setText("");
				((PodcastRowHolder) (obj)).song.setText("");
				((PodcastRowHolder) (obj)).song.setTag(null);
				((PodcastRowHolder) (obj)).albumArt.setTag(null);
				((PodcastRowHolder) (obj)).albumArt.setBackgroundColor(ThemeColors.darkBackground);
				// A row whose cursor data can't be read is shown blank with a dark art background
				// and cleared tags, instead of failing the list.
				view.findViewById(R.id.searchbar).setVisibility(View.GONE);
				view.findViewById(R.id.contentbar).setVisibility(View.VISIBLE);
			}
		}
		return view;
	}

	// A tap released on the search box acts as a click on the first row
	public final boolean onTouch(View view, MotionEvent motionevent)
	{
		// Returning true consumes every touch on the search box. Only ACTION_UP fires the click,
		// passing the box's parent view as row 0.
		if (motionevent.getAction() == MotionEvent.ACTION_UP)
			list.subscribedList.performItemClick((View) view.getParent(), 0, 0L);
		return true;
	}

	PodcastListAdapter(PodastsList p1)
	{
		super();
		list = p1;
	}

	PodcastListAdapter(PodastsList p1, byte byte0)
	{
		this(p1);
	}
}
