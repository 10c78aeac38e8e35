/*
 * Acts on the long-press menu of a search result, using the row stored in longClickPosition and
 * the search cursor's columns: 0 is the title, 1 the artist, 3 the media id. Items 0 and 1 enqueue
 * the song in the playback service with modes 2 and 3. Item 2 starts a web search, item 3 sets the
 * ringtone, item 4 opens the playlist chooser, and item 5 shows the file's tag properties in a
 * dialog.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Html;

import app.obdevan.customview.ThemedAlertBuilder;
import app.util.FileUtils;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.io.File;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;

final class SongMenuClickListener implements DialogInterface.OnClickListener

{
	final SearchActivity activity;

	SongMenuClickListener(SearchActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which)
	{
		final int pos = activity.longClickPosition;
		switch(which)
		{
		case 0:
		{
			// Each item that reads the search cursor first moves to the stored row, and does
			// nothing if that row no longer exists.
			if(activity.cursor.moveToPosition(pos))
			{
				activity.playbackService.enqueue(new long[]{activity.cursor.getInt(3)},2);
				WPToast.makeText(activity.getApplicationContext(), activity.getString(R.string.added_to_now_playing)).show();	
			}
			break;
		}
		case 1:
		{
			if(activity.cursor.moveToPosition(pos))
			{
				activity.playbackService.enqueue(new long[]{activity.cursor.getInt(3)},3);
				WPToast.makeText(activity.getApplicationContext(), activity.getString(R.string.added_to_now_playing)).show();
			}
			break;
		}
		case 2: //Search the web
		{
			if(activity.cursor.moveToPosition(pos))
			{
				final Intent searchWebIntent = new Intent(Intent.ACTION_WEB_SEARCH);
				searchWebIntent.putExtra("query", activity.cursor.getString(0).concat(" ").concat(activity.cursor.getString(1)));
				activity.startActivity(searchWebIntent);
			}
			break;
		}
		case 3: //Ringtone
		{
			if(activity.cursor.moveToPosition(pos))
			{
				FileUtils.setasringtone(activity.getApplicationContext(), activity.cursor.getInt(3));
			}
			break;
		}
		case 4: //Add to Playlist
		{
			final Cursor plCursor=activity.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Audio.Playlists.NAME }, null, null, MediaStore.Audio.Playlists.DEFAULT_SORT_ORDER);
			if(plCursor==null) break;
			// One extra slot holds the new-playlist entry at index 0, so existing playlist m lands
			// at m+1; with three playlists the array holds four names.
			final String[] plnames=new String[plCursor.getCount()+1];
			plnames[0]=activity.getString(R.string.new_playlist);
			for(int m=0;m<plCursor.getCount();m++)
			{
				plCursor.moveToPosition(m);
				plnames[m+1]=plCursor.getString(0);
			}
			plCursor.close();
			final ThemedAlertBuilder builder;
			if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
			{
				builder=new ThemedAlertBuilder(activity);
			}
			else
			{
				builder=new ThemedAlertBuilder(activity,(byte)0);
			}
			builder.setTitle(activity.getString(R.string.add_to_playlist));
			// The chooser is given pos rather than the id, and re-reads the song id from the
			// cursor itself when an item is picked.
			builder.setItems(plnames, new PlaylistChooserListener(this, pos));
			builder.show();
			break;

		}
		case 5: //Get Info
		{
			if(activity.cursor.moveToPosition(pos))
			{
				String path="";
				// The media id is used as a bound argument to look up the file path in the DATA
				// column.
				final String idwhere = MediaStore.Audio.Media._ID+"=?";
				final String where[] =new String[]{activity.cursor.getString(3)};
				final Cursor dax= activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[ ] { MediaStore.Audio.Media.DATA }, idwhere,where, null);
				if(dax!=null && dax.moveToFirst())
				{
					path=dax.getString(0);
					dax.close();
					final com.taltelio.android.wp7ui.widget.WPDialog dialog = new com.taltelio.android.wp7ui.widget.WPDialog(activity);
					dialog.setTitle(activity.getString(R.string.properties).toUpperCase());
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(true);
					// tag stays null when the file cannot be read as audio, and that null is still
					// passed to getTagInfoHtml together with the path.
					Tag tag=null;
					try
					{
						final AudioFile dfile=AudioFileIO.read(new File(path));
						tag=dfile.getTag();
					}
					catch(final Exception e)
					{

					}
					dialog.addMessage(Html.fromHtml(MusicInfoUtils.getTagInfoHtml(activity.getApplicationContext(), tag, path)));
					dialog.setPositiveButton(R.string.close, new DialogDismissListener4(this, dialog));
					dialog.setNegativeButton(R.string.OK, null);
					dialog.hideSecondaryButton();
					dialog.show();
				}
				else if(dax!=null)
				{
					dax.close();
				}
			}
			break;
		}
		}
	}
}
