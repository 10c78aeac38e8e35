/*
 * Requeries the media store each time the search text changes and swaps the new cursor into the
 * search activity. A non-empty query turns off auto-scroll and lists music whose title or artist
 * contains the text, unsorted. An empty query lists all music sorted by title. In both cases the
 * old cursor is closed only after the new one is assigned; then the adapter refreshes and the list
 * jumps to the top.
 */
package app.obdevan.and.wpmusicfree;

import android.database.Cursor;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher2 implements TextWatcher

{
	final SearchActivity activity;
	
	SearchTextWatcher2(SearchActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public final void onTextChanged(final CharSequence s,final int start,final int before,final int count)
	{

	}

	@Override
	public final void beforeTextChanged(final CharSequence s,final int start,final int count,final int after)
	{

	}

	@Override
	public final void afterTextChanged(Editable s)

	{
		// The query is stored lowercased because the adapter searches lowercased titles and
		// artists for it.
		activity.query=s.toString().toLowerCase();
		String theQuery=activity.query;

		if(activity.query.length()>0)

		{
			SearchActivity.disableAutoScroll(activity);
			// Doubling single quotes keeps the text inside the quoted LIKE literal, so rock'n'roll
			// becomes rock''n''roll.
			theQuery=theQuery.replaceAll("'","''");

			final Cursor old = activity.cursor;
			activity.cursor = activity.getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
					MediaStore.Audio.AudioColumns.TITLE,
					MediaStore.Audio.AudioColumns.ARTIST,
					MediaStore.Audio.Media.ALBUM_ID,
					MediaStore.Audio.Media._ID }, MediaStore.Audio.AudioColumns.IS_MUSIC+ "=1 and (" + MediaStore.Audio.AudioColumns.TITLE + " LIKE '%" + theQuery + "%' OR "+ MediaStore.Audio.AudioColumns.ARTIST+" LIKE '%"+theQuery+"%')",null, null);
			if (old!=null)
			{
				old.close();
			}
			activity.adapter.notifyDataSetChanged();
			activity.listView.setSelection(0);
		}
		else
		{
			final Cursor old = activity.cursor;
			activity.cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
					MediaStore.Audio.AudioColumns.TITLE,
					MediaStore.Audio.AudioColumns.ARTIST,
					MediaStore.Audio.Media.ALBUM_ID,
					MediaStore.Audio.Media._ID},
					MediaStore.Audio.AudioColumns.IS_MUSIC+"=1",null,
					MediaStore.Audio.Media.TITLE);
			
			if (old!=null)
			{
				old.close();
			}
			activity.adapter.notifyDataSetChanged();
			activity.listView.setSelection(0);
		}

	}
}
