/*
 * List adapter over all MediaStore tracks flagged as music, in the default sort order. It also
 * holds the state its row listeners share: the cursor, the resolver, the activity and the
 * long-pressed position. The constructor builds the listeners once and getView wires them into
 * each row; a long press records the row and opens the menu that TrackMenuListener2 handles. The
 * media observer registered here stays until releaseResources() unregisters it and closes the
 * cursor.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.Audio.PlaylistsColumns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public final class TrackAdapter extends BaseAdapter implements OnTouchListener 
{
	private LayoutInflater inflater=null;
	Dialog dialog;
	Activity activity;
	final ContentResolver resolver;
	private OnClickListener rowClickListener;
	private OnLongClickListener longClickListener;
	DialogInterface.OnClickListener menuListener;
	private OnClickListener shuffleClickListener;
	private OnClickListener firstBarClickListener;
	/**
	 * Row of the last long-pressed title; TrackLongClickListener3 sets it and the menu and its
	 * dialogs read it.
	 */
	int selectedPosition;
	/**
	 * One cursor shared with the listeners; getView moves it, so code that reads a row must move
	 * to that row first.
	 */
	Cursor cursor;
    private Handler handler = new Handler();
    ContentObserver observer;
	
	public TrackAdapter(Activity mainActivity, PlaybackService player, ListView lv, SharedPreferences scpref) 
	{
	activity = mainActivity;
	resolver = activity.getContentResolver();
	inflater= activity.getLayoutInflater();
	// Columns in order are 0 title, 1 artist, 2 album id and 3 _ID; the listeners read them by
	// these indexes, so the order must not change.
	cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
			new String[] { AudioColumns.TITLE, AudioColumns.ARTIST, AudioColumns.ALBUM_ID, BaseColumns._ID }, AudioColumns.IS_MUSIC+" =1", null,
			MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
	menuListener=new TrackMenuListener2(this, player, activity);
	longClickListener=new TrackLongClickListener3(this, activity);
	firstBarClickListener=new JumpViewOpener(this, scpref, activity, lv);
	rowClickListener=new PlayTagClickListener(this, player);
	shuffleClickListener=new PlayAllClickListener(this, player);
	observer=new MediaChangeObserver2(this,handler);
	// Registered with notifyForDescendants set to true, so changes to single-track URIs under the
	// table also reach the observer.
	if(observer!=null)
		resolver.registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, observer); 
	}
		
	/**
	 * Unregisters the observer, drops pending handler messages, closes the cursor and nulls the
	 * references; afterwards getCount() returns 0, and getView and the listeners must not be used.
	 */
	final void releaseResources() 
	{ 
		if(observer!=null)
			resolver.unregisterContentObserver(observer);
		observer=null;
		handler.removeCallbacksAndMessages(null);
		handler=null;
		activity=null;
		inflater=null;
		if(cursor!=null)
			cursor.close();
		longClickListener=null;
		menuListener=null;
		firstBarClickListener=null;
		rowClickListener=null;
		shuffleClickListener=null;
		cursor=null;
		dialog=null;
	}

	public final void dismissDialog() {
	if(dialog!=null)
		dialog.dismiss();
	}
	
	@Override
	public final int getCount() 
	{return cursor!=null ? cursor.getCount() : 0;}
	
    @Override
    public final Object getItem(int position) 
    {cursor.moveToPosition(position); return cursor;}

    @Override
    public final long getItemId(int position) 
    {return position;}

    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
    	RowHolder2 rowHolder=null;
        // New views get a RowHolder2 whose fonts, colours and listeners are set once; recycled
        // views reuse the holder stored in the view's tag.
        if(view==null)
        		{
        		view= inflater.inflate(R.layout.tracksview_songsonly, null);
				rowHolder=new RowHolder2(this, (byte) 0);
				rowHolder.titleView=(TextView) view.findViewById(R.id.TextView_rowtracks);
				rowHolder.titleView.setTypeface(FontManager.regularTypeface);
				rowHolder.titleView.setOnClickListener(rowClickListener);
				rowHolder.titleView.setOnTouchListener(this);
				rowHolder.titleView.setOnLongClickListener(longClickListener);
				rowHolder.artistView=(TextView) view.findViewById(R.id.TextView_rowartists);
				rowHolder.artistView.setTypeface(FontManager.regularTypeface);
				rowHolder.artistView.setTextColor(ThemeColors.mutedTextColor);
				rowHolder.artistView.setOnClickListener(rowClickListener);
				rowHolder.rowLayout=(LinearLayout) view.findViewById(R.id.shufflebar);
				rowHolder.rowLayout.setOnClickListener(shuffleClickListener);
				rowHolder.extraView = (TextView) view.findViewById(R.id.shuff);
				rowHolder.extraView.setTypeface(FontManager.regularTypeface);
				rowHolder.albumView = (TextView) view.findViewById(R.id.TextView_firstbar);
				rowHolder.albumView.setTypeface(FontManager.regularTypeface);
				rowHolder.albumView.setOnClickListener(firstBarClickListener);
		        view.setTag(rowHolder);
        		}
        
		else rowHolder=(RowHolder2)view.getTag();
		cursor.moveToPosition(position);
		rowHolder.artistView.setText(cursor.getString(1));
		rowHolder.titleView.setText(cursor.getString(0));
		// TrackLongClickListener3 reads this position tag to know which row was pressed.
		rowHolder.artistView.setTag(position);
		rowHolder.titleView.setTag(position);
		String filterbuffer = MusicInfoUtils.getFirstLetter(cursor.getString(0));
		rowHolder.albumView.setText(filterbuffer);
		
		// The shuffle bar appears only above row 0.
		if(position!=0) 
			rowHolder.rowLayout.setVisibility(View.GONE);
		else
			rowHolder.rowLayout.setVisibility(View.VISIBLE);
		
		// The letter header shows on row 0 and wherever the first letter differs from the previous
		// row's; for example, Abba, Alone, Beta show it on rows 0 and 2 only. When the feature is
		// disabled, visibility is left as the view last had it.
		if(MusicInfoUtils.enabled)
		{
			// This leaves the shared cursor on the previous row, or before the first row when
			// position is 0.
			boolean test = cursor.moveToPosition(position-1);
			if(test)
			{
				String filterbuffer2 = MusicInfoUtils.getFirstLetter(cursor.getString(0));
				if(filterbuffer2.startsWith(filterbuffer))
				{
					rowHolder.albumView.setVisibility(View.GONE);
				}	
				else
				{
					rowHolder.albumView.setVisibility(View.VISIBLE);
			    	rowHolder.albumView.setBackgroundColor(ThemeColors.accentColor);
			    	rowHolder.albumView.setTextColor(ThemeColors.whiteColor);
				}
			}
			else
			{
				rowHolder.albumView.setVisibility(View.VISIBLE);
		    	rowHolder.albumView.setBackgroundColor(ThemeColors.accentColor);
		    	rowHolder.albumView.setTextColor(ThemeColors.whiteColor);
			}
		}
		return view;
    }

	// Id of the playlist with the given name, or -1 if there is none
	static int playlistIdForName(String name, Context context)
	{
		// Matches the name exactly; if several playlists share the name, the first row in name
		// order wins.
		Cursor cursor=context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[] { BaseColumns._ID }, PlaylistsColumns.NAME+"=?", new String[] { name }, PlaylistsColumns.NAME);
		int id = -1;
		if (cursor != null) {
			cursor.moveToFirst();
			if (!cursor.isAfterLast())
				id = cursor.getInt(0);
			cursor.close();
		}
		return id;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) 
	{return false;}
}
