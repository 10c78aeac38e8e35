/*
 * Feeds the home screen's 'new' list with the 20 most recently added music tracks, two per row.
 * The constructor runs one MediaStore query sorted by DATE_ADDED descending, and getView reads
 * cursor rows 2n and 2n+1 for list row n. closeCursor releases the cursor and nulls it, after
 * which getCount reports zero.
 */
package app.obdevan.and.wpmusicfree;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.obdevan.customview.HomeImageTextView;

final class RecentlyAddedAdapter extends BaseAdapter 
{
 final MainHome home;
 private Cursor cursor;
 
 @Override
 public final Object getItem(int position) 
 {
  // Returns the shared cursor itself moved to that row, so a later move by getView changes what
  // the caller sees.
  cursor.moveToPosition(position);
  return cursor;
 }
 
 public final void closeCursor()
 {
  if(cursor != null){
   cursor.close();
   cursor = null;
  }
 }
 
 RecentlyAddedAdapter(MainHome home)
 {
  this.home = home;
  String query = MediaStore.Audio.Media.IS_MUSIC + "=1";
  // Appending LIMIT 20 to the sort order caps the result at 20 rows.
  this.cursor = home.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, home.historyColumns, 
   query, null, MediaStore.Audio.Media.DATE_ADDED+" DESC LIMIT 20");
 }
 
 @Override
 public final int getCount() 
 {
  // 20 or more tracks give the fixed 10 rows; fewer are halved and rounded up, e.g. 7 tracks give
  // ceil(3.5) = 4.
  return cursor != null ? cursor.getCount() > 19 ? 10 : (int)Math.ceil(cursor.getCount()/2.0f) : 0;
 }
 
 @Override
 public final long getItemId(int i) 
 {
  return i;
 }
 
 @Override
 public final View getView(int position, View convertView, ViewGroup parent) 
 {
  ExtraTileViews holder;
  // Inflates and wires a row only when no recycled view is offered; recycled rows reuse the holder
  // stored in their tag.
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
   
   holder.tile0.setOnLongClickListener(home.longClickListener);
   holder.tile1.setOnLongClickListener(home.longClickListener);
   holder.header.setText(R.string.new_);
   convertView.setTag(holder);
  }
  else
   holder = (ExtraTileViews)convertView.getTag();
  
  // Only the first row shows the New header.
  holder.header.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
  try
  {
   if(cursor.moveToPosition(position*2))
   {
    // Column 3 becomes imageText, the key the tile click listeners query by, and column 1
    // upper-cased goes to the thumbnail loader with the id from column 0.
    holder.tile0.imageText = cursor.getString(3);
    home.thumbnailLoader.loadThumbnail(holder.tile0, 
     cursor.getString(1).toUpperCase(), Integer.valueOf(cursor.getInt(0)));
    
    // moveToNext fails on the last row of an odd count, so tile1 is hidden for that row.
    if(cursor.moveToNext())
    {
     holder.tile1.imageText = cursor.getString(3);
     home.thumbnailLoader.loadThumbnail(holder.tile1,
      cursor.getString(1).toUpperCase(), Integer.valueOf(cursor.getInt(0)));
     holder.tile1.setVisibility(View.VISIBLE);
    }
    else
     holder.tile1.setVisibility(View.INVISIBLE);
   }
  }
  catch(Exception ex)
  {}
  // If reading the cursor throws, the row is returned with whatever it showed before.
  return convertView;
 }
 
}
