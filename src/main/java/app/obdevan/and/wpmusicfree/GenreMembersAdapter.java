/*
 * Lists the tracks of one genre, queried once in the constructor and sorted by title, with each
 * row showing the title and artist. The cursor stays open for the adapter's life. release closes
 * it and nulls the cursor and inflater, after which getCount and getView cannot run, so release
 * belongs after the list is done with the adapter. getItem returns the shared cursor moved to the
 * requested row.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Audio.Genres;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * This is an Adapter for showing a list of tracks populated from a
 * single genre.
 */
public final class GenreMembersAdapter extends BaseAdapter {
	private Cursor cursor = null;
	private LayoutInflater inflater = null;

	public GenreMembersAdapter(final Activity activity, final int id) {
		inflater = activity.getLayoutInflater();

		final Uri uri = Genres.Members.getContentUri("external", id);
		final String[] content = { Genres.Members._ID,
				Genres.Members.TITLE,
				Genres.Members.ARTIST };
		final ContentResolver resolver = activity.getContentResolver();
		final Cursor c = resolver.query(uri, content,
				null, null, Genres.Members.TITLE);
		cursor = c;
	}

	final void release()
	{
		if (cursor != null) {
			cursor.close();
		}
		cursor = null;
		inflater = null;
	}
	
	final Cursor getCursor()
	{
		return cursor;
	}
	
	@Override
	public final int getCount()
	{
		return cursor.getCount();
	}

	@Override
	public final Object getItem(final int i)
	{
		// Every call moves the one shared cursor, so a caller holding the returned object sees it
		// move on the next getItem or getView.
		cursor.moveToPosition(i);
		return cursor;
	}

	@Override
	public final long getItemId(final int i)
	{
		// The item id is the row position, not the MediaStore _ID.
		return i;
	}
	
	@Override
	public final View getView(final int i, final View convertView, final ViewGroup viewgroup)
	{
		final View view;
		MemberRowHolder rowHolder;

		// Fonts and colours are set only when a row is first inflated; recycled rows take their
		// holder from the tag and only get new text.
		if (convertView == null) {
			view = inflater.inflate(R.layout.row_artists2, null);
			rowHolder = new MemberRowHolder(this, (byte) 0);

			rowHolder.titleView = (TextView) view.findViewById(R.id.row1);
			rowHolder.titleView.setTypeface(FontManager.regularTypeface);

			rowHolder.artistView = (TextView) view.findViewById(R.id.row2);
			rowHolder.artistView.setTypeface(FontManager.regularTypeface);
			rowHolder.artistView.setTextColor(ThemeColors.mutedTextColor);

			view.setTag(rowHolder);
		}
		else
		{
			view = convertView;
			rowHolder = (MemberRowHolder) view.getTag();
		}
		
		cursor.moveToPosition(i);
		rowHolder.artistView.setText(cursor.getString(2));
		rowHolder.titleView.setText(cursor.getString(1));
		
		// The row view's id is set to the member's _ID value from column 0.
		view.setId(cursor.getInt(0));

		return view;
	}
}
