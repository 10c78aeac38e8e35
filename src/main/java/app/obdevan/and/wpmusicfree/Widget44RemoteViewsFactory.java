/*
 * Supplies the rows of a collection widget listing the tracks of a playlist of MediaStore ids,
 * taken from the intent's "playlist" extra and kept in the static Widget44extService.playlist.
 * refreshCursor queries the title, artist, id and duration of all those ids in one query.
 * getViewAt maps each playlist position back to its cursor row by id and formats the duration.
 * Each row's fill-in intent carries its playlist position as "ROW". onDataSetChanged requeries,
 * and onDestroy closes the cursor and clears the shared playlist.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

final class Widget44RemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
	private Cursor cursor;
	final Widget44extService service;
	
	public Widget44RemoteViewsFactory(final Widget44extService service, final Context context, final Intent intent){
		this.service = service;
		this.projection = new String[]{
			MediaStore.Audio.Media.TITLE,
			MediaStore.Audio.Media.ARTIST,
			MediaStore.Audio.Media._ID,
			MediaStore.Audio.Media.DURATION
	};

		this.zeroText = "0";
		this.separator = ":";
		this.context = context;
		// The list is stored in a static field, so it is shared with the service and any other
		// code that reads that field.
		Widget44extService.playlist = intent.getExtras().getLongArray("playlist");
		if(Widget44extService.playlist != null)
			refreshCursor();
	}

private final String[] projection;
    /**
     * Alpha 30 out of 255 gives the duration text a faint white.
     */
    private final int textColor = Color.argb(30, 255, 255, 255);
    private final String zeroText;
    private final String separator;
	private Context context;
	@Override
	public final void onCreate() {
	}
	@Override
	public final void onDestroy() {
	    if(cursor != null)
	        cursor.close();
	   cursor = null;
	   this.context = null;
	   Widget44extService.playlist = null;
	}
	@Override
	public final int getCount() {
		// One row per playlist entry, so a track queued twice gets a row for each entry.
		return cursor != null && Widget44extService.playlist != null ? Widget44extService.playlist.length : 0;
	}
	/**
	 * For a playlist of [5, 9, 12] this builds "_id IN (5,9,12)". Duplicate or missing ids yield
	 * fewer cursor rows than the playlist has entries, and the rows come back in provider order.
	 */
	private void refreshCursor(){
		if(cursor != null)
			cursor.close();
		cursor = null;
		if(Widget44extService.playlist != null){
			final int ssize =  Widget44extService.playlist.length;
			final StringBuilder builder = new StringBuilder();
			builder.append(MediaStore.Audio.Media._ID + " IN (");
			for(int colItem = 0; colItem < ssize; colItem++){
				builder.append(Widget44extService.playlist[colItem]);
				if(colItem < ssize - 1){
					builder.append(',');
				}
			}
			builder.append(')');
			cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,projection, builder.toString(), null ,null);
		}
	}
	// The query result is not in playlist order, so look up the row holding the id at this playlist position
	private int findPosition(final int position){
		// The scan runs over the playlist length, and moveToPosition returns false past the
		// cursor's end. For playlist [9, 5] with cursor rows 5, 9, position 0 finds id 9 at row 1.
		// When no row matches, row 0 is used.
		for(int i = 0; i < Widget44extService.playlist.length; i++){
			if(cursor.moveToPosition(i)){
				if(Widget44extService.playlist[position] == cursor.getLong(2))
					return i;
			}
		}
		return 0;
	}
	/**
	 * The row shown is the one whose id equals playlist[i]. An empty cursor gives blank text.
	 */
	@Override
	public final RemoteViews getViewAt(final int i) {
		final RemoteViews rporviews = new RemoteViews(this.context.getPackageName(),R.layout.rowwidget44ext);
		int duration;
		String format;
		if(cursor.moveToFirst()){
			final int i_ = findPosition(i);
			cursor.moveToPosition(i_);
			rporviews.setTextViewText(android.R.id.text1, cursor.getString(0));
			rporviews.setTextViewText(android.R.id.text2, cursor.getString(1));
			rporviews.setTextColor(android.R.id.text2,ThemeColors.mutedTextColor);
			duration = cursor.getInt(3);
		    // Duration in milliseconds: 3725000 gives hrs 1, mns 2, scs 5.
		    int hrs = duration / 3600000;                
            int mns = (duration / 60000) % 60;
            int scs = (duration / 1000) % 60;
            
		    // The format is h:mm:ss with hours and m:ss without, with a zero added below 10:
		    // 3725000 gives 1:02:05 and 65000 gives 1:05.
		    if(hrs > 0)
		    format = String.valueOf(hrs) + separator + (mns < 10 ? zeroText + mns : Integer.valueOf(mns)) + separator + (scs < 10 ? zeroText + scs : Integer.valueOf(scs));
		    else
		    	format = String.valueOf(mns) + separator + (scs < 10 ? zeroText + scs : Integer.valueOf(scs));
			rporviews.setTextViewText(R.id.text3, format);
			rporviews.setTextColor(R.id.text3, textColor);
				final Intent intent = new Intent();
				final Bundle extras = new Bundle();
				// ROW is the playlist position, not the cursor row, and is merged into the
				// collection's pending intent template when R.id.backk is clicked.
				extras.putInt("ROW", i);
				intent.putExtras(extras);
				rporviews.setOnClickFillInIntent(R.id.backk, intent);
		}
		else{
			rporviews.setTextViewText(android.R.id.text1, null);
			rporviews.setTextViewText(android.R.id.text2, null);		
			rporviews.setTextViewText(R.id.text3, null);		
		}
		return rporviews;
	}
	@Override
	public final RemoteViews getLoadingView() {
		// Returning null makes the widget host use its default loading view.
		return null;
	}
	@Override
	public final int getViewTypeCount() {
		return 1;
	}
	@Override
	public final long getItemId(final int position) {
		return position;
	}
	@Override
	public final boolean hasStableIds() {
		return true;
	}
	@Override
	public final void onDataSetChanged(){
		// Called after the widget's data is marked changed, and requeries with the current static
		// playlist.
		refreshCursor();
	}
}
