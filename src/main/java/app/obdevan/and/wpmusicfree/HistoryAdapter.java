/*
 * Feeds the home screen's history list, showing recently played albums two per row. The
 * constructor builds an OR-joined _ID selection from home.recentAlbumIds and queries MediaStore
 * albums sorted by album key rather than history order, so getView maps each history slot back to
 * a cursor row with findCursorPosition. Albums that no longer resolve are deleted from
 * PLAYBACK_HISTORY as rows are drawn. updateCursor swaps in a new cursor and id list together,
 * closing the old cursor.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.obdevan.customview.HomeImageTextView;

final class HistoryAdapter extends BaseAdapter 
{
 final MainHome home;
 /**
  * Stays null when recentAlbumIds was null at construction; getCount then reports 0.
  */
 private Cursor cursor;
 
 
 HistoryAdapter(MainHome home)
 {
  this.home = home;
  // For history ids 5 and 9 the selection becomes _id='5' OR _id='9'.
  StringBuilder build = new StringBuilder();
  if(home.recentAlbumIds != null)
  {
   for(int i = 0; i < home.recentAlbumIds.length; i++){
    if(i == 0)
     build.append(MediaStore.Audio.Albums._ID+"='"+home.recentAlbumIds[i]+"'");
    else
     build.append(" OR "+MediaStore.Audio.Albums._ID+"='"+home.recentAlbumIds[i]+"'");
   }
   ContentResolver resolver = home.getContentResolver();
   cursor = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, home.albumColumns, 
    build.toString(), null, MediaStore.Audio.Albums.ALBUM_KEY);
  }
 }
 
 /**
  * Replaces the cursor and the shared id list in one step so slot indices in getView keep matching
  * the new cursor, then redraws the list.
  */
 public final void updateCursor(AlbumQueryResult result)
 {
  if(cursor != null)
   cursor.close();
  cursor = result.c;
  home.recentAlbumIds = result.albumIds;
  notifyDataSetChanged();
 }
 
 public final void closeCursor()
 {
  if(cursor != null)
   cursor.close();
 }
 
 @Override
 public final int getCount() 
 {
  // Two albums per row, rounded up: 5 cursor rows give ceil(2.5) = 3 rows.
  return cursor != null ? (int)Math.ceil(cursor.getCount()/2.0f) : 0;
 }
 
 @Override
 public final Object getItem(int position) 
 {
  return position;
 }
 
 @Override
 public final long getItemId(int position) 
 {
  return position;
 }
 
 /**
  * This function retrieves the cursor position of the album at the given index of the history
  * @param albumPosition The index into the history's album ids
  * @return the cursor index if successful, -3 otherwise
  */
 private int findCursorPosition(int albumPosition)
 {
  // Scans every row comparing column 0 with the wanted history id; this moves the cursor, so
  // callers reposition it with the returned index.
  for(int ci = 0; ci < cursor.getCount(); ci++){
   cursor.moveToPosition(ci);
   if(home.recentAlbumIds[albumPosition] == cursor.getInt(0))
    return ci;
  }
  // A -3 result makes the caller's moveToPosition return false, which selects the missing-album
  // branch.
  return -3;
 }
 
 @Override
 public final View getView(int position, View convertView, ViewGroup parent) 
 {
  ExtraTileViews holder;
  // Inflates and wires a row only when no recycled view is offered; recycled rows reuse the
  // ExtraTileViews holder stored in their tag.
  if(convertView == null){
   convertView = home.getLayoutInflater().inflate(R.layout.gridview_home_dual_tile, null);
   holder = new ExtraTileViews(home);
   holder.header = (TextView)convertView.findViewById(R.id.TextView_head);
   holder.tile0 = (HomeImageTextView)convertView.findViewById(R.id.tile0);
   holder.tile1 = (HomeImageTextView)convertView.findViewById(R.id.tile1);
   holder.tile2 = (HomeImageTextView)convertView.findViewById(R.id.tile2);
   
   holder.header.setTypeface(FontManager.regularTypeface);
   holder.tile0.setTypeface(FontManager.boldTypeface);
   holder.tile1.setTypeface(FontManager.boldTypeface);
   holder.tile2.setTypeface(FontManager.boldTypeface);
   
   holder.tile0.setOnClickListener(home.playClickListener);
   holder.tile1.setOnClickListener(home.playClickListener);
   holder.tile2.setOnClickListener(home.skipClickListener);
   
   holder.tile0.setOnLongClickListener(home.longClickListener);
   holder.tile1.setOnLongClickListener(home.longClickListener);
   holder.header.setText(R.string.history);
   convertView.setTag(holder);
  }
  else
   holder = (ExtraTileViews)convertView.getTag();
  
  // Only the first row shows the History header.
  holder.header.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
  // Row n shows history slots 2n and 2n+1, e.g. row 1 shows slots 2 and 3. Column 2 is stored as
  // the tile's imageText, which the click listeners use as an album key, and column 1,
  // upper-cased, goes to the thumbnail loader with the id from column 0.
  if(cursor.moveToPosition(findCursorPosition(position*2))){
   holder.tile0.imageText = cursor.getString(2);
   home.thumbnailLoader.loadThumbnail(holder.tile0, 
    cursor.getString(1).toUpperCase(), Integer.valueOf(cursor.getInt(0)));
   holder.tile0.setVisibility(View.VISIBLE);
  }
  else
  {
   // the album is gone from the media store, so drop it from the history
   Database.delete("PLAYBACK_HISTORY", 
    "Album_ID = " + home.recentAlbumIds[(position*2)]);
   holder.tile0.setVisibility(View.INVISIBLE);
  }
  
  // With an odd number of history ids the last row has no second slot, so tile1 is hidden but
  // keeps its space and tile2 is removed from layout.
  if((position*2)+1 < home.recentAlbumIds.length){
   if(cursor.moveToPosition(findCursorPosition((position*2)+1))){
    holder.tile1.imageText = cursor.getString(2);
    home.thumbnailLoader.loadThumbnail(holder.tile1, 
     cursor.getString(1).toUpperCase(), Integer.valueOf(cursor.getInt(0)));
    holder.tile1.setVisibility(View.VISIBLE);
   }
   else
   {
    Database.delete("PLAYBACK_HISTORY", 
     "Album_ID = " + home.recentAlbumIds[(position*2)+1]);
    holder.tile1.setVisibility(View.INVISIBLE);
   }
  }
  else
  {
   holder.tile1.setVisibility(View.INVISIBLE);
   holder.tile2.setVisibility(View.GONE);
  }
  return convertView;
 }
}
