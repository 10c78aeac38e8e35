/*
 * Feeds the search activity's cursor to the result list, one row per cursor row: title from column
 * 0, artist from column 1, album id from column 2. Each row reuses a ResultViewHolder kept in its
 * tag. The first match of the lowercase query is wrapped in the activity's highlight tag, and the
 * player loads album art into the cover view.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class SearchResultAdapter2 extends BaseAdapter

{
	final SearchActivity activity;
	/**
	 * White at alpha 80 of 255, used for the subtitle and for titles while a typed query filters
	 * the list.
	 */
	final int highlightColor;
	
	private SearchResultAdapter2(SearchActivity activity)
	{
		this.activity=activity;
		highlightColor = Color.argb(80, 255, 255, 255);
	}

	SearchResultAdapter2(SearchActivity activity, byte ignored)
	{
		this(activity);
	}

	@Override
	public final int getCount()
	{
		// A null cursor yields an empty list.
		return activity.cursor==null? 0 : activity.cursor.getCount();
	}

	@Override
	public final Object getItem(int arg0)
	{
		return null;
	}

	@Override
	public final long getItemId(int arg0)
	{
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{


		ResultViewHolder holder;
		if(convertView==null)
		{
			convertView=activity.getLayoutInflater().inflate(R.layout.row_artists3,null);

			holder=new ResultViewHolder(this,(byte)0);
			holder.title=(TextView)convertView.findViewById(R.id.row1);
			holder.title.setTypeface(FontManager.regularTypeface);
			holder.subtitle=(TextView)convertView.findViewById(R.id.row2);
			holder.subtitle.setTypeface(FontManager.boldTypeface);
			holder.subtitle.setTextColor(highlightColor);
			holder.cover=convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ResultViewHolder) convertView.getTag();
		}

		// Titles are dimmed only while a query is typed and autoScroll is off.
		final int textColor=activity.autoScroll==true?Color.WHITE:activity.query.length()>0?highlightColor:Color.WHITE;
		holder.title.setTextColor(textColor);

		String title="";
		String subtitle="";
		int albumId=-1;

		try
		{
			activity.cursor.moveToPosition(position);	
		
			try
			{
				title=activity.cursor.getString(0);
				// The query was lowercased by the text watcher, so matching is case-insensitive;
				// when there is no match, index is -1, substring throws, and the catch shows the
				// plain title.
				final int index = title.toLowerCase().indexOf(activity.query);
				// For the title "Hello" and the query "ll", this builds He, the open tag, ll, the
				// closing font tag, then o.
				title=title.substring(0,index) + activity.highlightOpenTag + title.substring(index, index+activity.query.length()) + "</font>" + title.substring(index+activity.query.length(), title.length());
				holder.title.setText(Html.fromHtml(title));
			}
			catch(final Exception e)
			{
				holder.title.setText(activity.cursor.getString(0));
			}

			try
			{
				subtitle=activity.cursor.getString(1);
				// The artist gets the same match-and-wrap treatment and falls back to plain text
				// when the query is not found in it.
				final int index = subtitle.toLowerCase().indexOf(activity.query);
				subtitle=subtitle.substring(0,index) + activity.highlightOpenTag + subtitle.substring(index, index+activity.query.length()) + "</font>" + subtitle.substring(index+activity.query.length(), subtitle.length());
				holder.subtitle.setText(Html.fromHtml(subtitle));

			}
			catch(final Exception e)
			{
				holder.subtitle.setText(activity.cursor.getString(1));
			}

			albumId = activity.cursor.getInt(2);
			// The album id is set as the cover's tag, then passed with the row height to
			// loadAlbumArt.
			holder.cover.setTag(albumId);
			activity.player.loadAlbumArt(albumId, holder.cover, activity.itemHeight);
		}
		catch(final Exception e)
		{
			// If anything in the highlighted path fails, the row is filled again with plain
			// strings, and errors here are not caught inside this method.
			e.printStackTrace();
			activity.cursor.moveToPosition(position);
			holder.title.setText(activity.cursor.getString(0));
			holder.subtitle.setText(activity.cursor.getString(1));
			albumId = activity.cursor.getInt(2);
			holder.cover.setTag(albumId);
			activity.player.loadAlbumArt(albumId, holder.cover, activity.itemHeight);
		}
		return convertView;
	}


}
