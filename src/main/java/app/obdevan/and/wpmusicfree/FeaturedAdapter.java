/*
 * Shows featured podcast sections in a list, each section a header plus up to six items taken from
 * a JSONArray. Sections arrive one at a time through addSection, which grows the array by copying
 * and requests a redraw. Until the first section arrives, getCount reports one row, and getView
 * shows the owner's loading or error message in that row's header. Row views are recycled through
 * a FeaturedViewHolder kept in the view tag. Item taps go to the owner's click and long-click
 * listeners, which receive a "section>>item" tag on the tapped text view.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

final class FeaturedAdapter extends BaseAdapter
{

	/**
	 * Null until the first section is added; entries keep the order in which addSection was
	 * called.
	 */
	FeaturedSection sections[];
	final PodastsList list;

	public final void addSection(FeaturedSection featuredsection)
	{
		if (sections == null)
		{
			sections = new FeaturedSection[1];
			sections[0] = featuredsection;
			notifyDataSetChanged();
		} else
		{
			// Copying into an array one element longer keeps earlier sections at their positions,
			// e.g. two sections become three with the new one at index 2.
			FeaturedSection afeaturedsection[] = new FeaturedSection[1 + sections.length];
			System.arraycopy(sections, 0, afeaturedsection, 0, sections.length);
			afeaturedsection[sections.length] = featuredsection;
			sections = afeaturedsection;
			notifyDataSetChanged();
		}
	}

	public final int getCount()
	{
		// One placeholder row is reported when there are no sections, so the loading message has a
		// row to appear in.
		return sections == null || sections.length == 0 ? 1 : sections.length;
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
		FeaturedViewHolder holder;

		if (view == null)
		{
			// The six fixed slots are wired once per newly inflated row; the layout supplies
			// exactly six item text views and six matching containers.
			view = list.inflater.inflate(R.layout.podcast_featured_row3, null);
			holder = new FeaturedViewHolder(this, (byte) 0);
			holder.header = (TextView) view.findViewById(R.id.header);
			holder.header.setTypeface(FontManager.regularTypeface);
			holder.contentBar = view.findViewById(R.id.contentbar);
			holder.contentBarTwo = view.findViewById(R.id.contentbar1);
			holder.itemContainers = new View[6];
			holder.itemContainers[0] = view.findViewById(R.id.item10);
			holder.itemContainers[1] = view.findViewById(R.id.item20);
			holder.itemContainers[2] = view.findViewById(R.id.item30);
			holder.itemContainers[3] = view.findViewById(R.id.item110);
			holder.itemContainers[4] = view.findViewById(R.id.item210);
			holder.itemContainers[5] = view.findViewById(R.id.item310);
			holder.rows = new TextView[6];
			holder.rows[0] = (TextView) view.findViewById(R.id.item1);
			holder.rows[0].setTypeface(FontManager.boldTypeface);
			holder.rows[0].setOnClickListener(list.clickListener);
			holder.rows[0].setOnLongClickListener(list.longClickListener);
			holder.rows[1] = (TextView) view.findViewById(R.id.item2);
			holder.rows[1].setTypeface(FontManager.boldTypeface);
			holder.rows[1].setOnClickListener(list.clickListener);
			holder.rows[1].setOnLongClickListener(list.longClickListener);
			holder.rows[2] = (TextView) view.findViewById(R.id.item3);
			holder.rows[2].setTypeface(FontManager.boldTypeface);
			holder.rows[2].setOnClickListener(list.clickListener);
			holder.rows[2].setOnLongClickListener(list.longClickListener);
			holder.rows[3] = (TextView) view.findViewById(R.id.item11);
			holder.rows[3].setTypeface(FontManager.boldTypeface);
			holder.rows[3].setOnClickListener(list.clickListener);
			holder.rows[3].setOnLongClickListener(list.longClickListener);
			holder.rows[4] = (TextView) view.findViewById(R.id.item21);
			holder.rows[4].setTypeface(FontManager.boldTypeface);
			holder.rows[4].setOnClickListener(list.clickListener);
			holder.rows[4].setOnLongClickListener(list.longClickListener);
			holder.rows[5] = (TextView) view.findViewById(R.id.item31);
			holder.rows[5].setTypeface(FontManager.boldTypeface);
			holder.rows[5].setOnClickListener(list.clickListener);
			holder.rows[5].setOnLongClickListener(list.longClickListener);
			view.setTag(holder);
		} else
		{
			holder = (FeaturedViewHolder) view.getTag();
		}
		// The placeholder row hides both content bars and shows the message in the muted color,
		// wrapped over several lines.
		if (sections == null || sections.length == 0)
		{
			holder.contentBar.setVisibility(View.GONE);
			holder.contentBarTwo.setVisibility(View.GONE);
			holder.header.setText(list.loadingMessage);
			holder.header.setTextColor(ThemeColors.mutedTextColor);
			holder.header.setSingleLine(false);
		} else
		{
			holder.contentBar.setVisibility(View.VISIBLE);
			holder.contentBarTwo.setVisibility(View.VISIBLE);
			holder.header.setTextColor(Color.WHITE);
			holder.header.setTypeface(FontManager.boldTypeface);
			holder.header.setVisibility(View.VISIBLE);
			// Items fill slots by their index, so a section is expected to hold no more than six
			// items.
			JSONArray jsonarray = sections[position].items;
			for (int k = 0; k < jsonarray.length(); k++)
			{
				// A failure reading an item's collectionName hides only that slot instead of the
				// whole row.
				try
				{
					JSONObject jsonobject = jsonarray.getJSONObject(k);
					holder.header.setText(sections[position].header);
					holder.rows[k].setText(jsonobject
							.getString("collectionName"));
					// Tag encodes "section>>item" for the click listeners
					holder.rows[k].setTag((new StringBuilder()).append(position)
							.append(">>").append(k).toString());
					holder.rows[k].setVisibility(View.VISIBLE);
					holder.itemContainers[k].setVisibility(View.VISIBLE);
				} catch (Exception localException2)
				{
					Log.d("ZPP", "TXT GONEEE");
					holder.rows[k].setVisibility(View.GONE);
					holder.itemContainers[k].setVisibility(View.GONE);
				}
				// Artwork is handled in a separate try, so a missing artworkUrl600 hides the
				// container even when the text was set. The URL is also stored as the container's
				// tag.
				try
				{
					String aurl = jsonarray.getJSONObject(k).getString(
							"artworkUrl600");
					holder.itemContainers[k].setTag(aurl);
					list.artworkLoader.displayImage(aurl, holder.itemContainers[k]);
					holder.itemContainers[k].setVisibility(View.VISIBLE);
				} catch (Exception localException3)
				{
					Log.d("ZPP", "IMG GONEEE");
					holder.itemContainers[k].setVisibility(View.GONE);
				}
			}
			// Slots past the item count are hidden. This also clears slots left visible by a
			// recycled view that showed a longer section.
			for (int i1 = jsonarray.length(); i1 < 6; i1++)
			{
				holder.rows[i1].setVisibility(View.GONE);
				holder.itemContainers[i1].setVisibility(View.GONE);
			}
			view.setId(position);
		}
		return view;
	}

	FeaturedAdapter(PodastsList p1)
	{
		super();
		list = p1;
	}

	/**
	 * The byte overload only delegates to the one-argument constructor.
	 */
	FeaturedAdapter(PodastsList p1, byte byte0)
	{
		this(p1);
	}
}
