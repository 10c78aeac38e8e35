/*
 * Lists up to 100 of the newest music tracks from external media storage, showing title and artist
 * in each row. The constructor runs the query and registers a change observer on the same content
 * URI. The cursor and the observer stay alive until release is called. After that, getCount,
 * getItem and getView dereference the nulled cursor. Each row's view id is set to the track's _id,
 * so a click can identify the track.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public final class MediaCursorAdapter extends BaseAdapter 
{
    private LayoutInflater inflater = null;
    /**
     * Handed to the observer so that change callbacks are delivered on this handler's thread.
     * release clears the handler's pending messages.
     */
    private Handler handler = new Handler();
    ContentResolver resolver;  
    Cursor cursor;
    
    private ContentObserver observer;
    
    public MediaCursorAdapter(Activity activity)
    {
        resolver = activity.getContentResolver();
        inflater = activity.getLayoutInflater();
        // The column order title, artist, _id matches getString(0), getString(1) and getInt(2) in
        // getView. The LIMIT clause is appended to the sort-order string, which caps the result at
        // 100 rows.
        cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"title", "artist", "_id"},  "is_music=1", null,  "date_added DESC LIMIT 100");
        observer = new MediaChangeObserver(this, handler);
        if(observer != null)
        {
            // Registered with notifyForDescendants true, so changes to any item under the audio
            // URI are reported.
            resolver.registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, observer);
        }
    }
    
    /**
     * Unregisters the observer before closing the cursor, then drops every reference. The adapter
     * cannot serve rows after this call.
     */
    public final void release()
    {
        if(observer != null)
        {
            resolver.unregisterContentObserver(observer);
        }
        observer = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if(cursor != null)
        {
            cursor.close();
        }
        resolver = null;
        cursor = null;
        inflater = null;
    }
    
    final Cursor getCursor()
    {
        return cursor;
    }

    @Override
    public int getCount()
    {
        return cursor.getCount();
    }

    @Override
    public Object getItem(int position)
    {
        // Moves the shared cursor and returns it. The result is valid only until the next move,
        // for example the next getView.
        cursor.moveToPosition(position);
        return cursor;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        
        MediaViewHolder vh;
        if(v == null)
        {
            v = inflater.inflate(R.layout.row_artists2, null);
            vh = new MediaViewHolder(this);
            vh.titleView = (TextView)v.findViewById(R.id.row1);
            vh.titleView.setTypeface(FontManager.regularTypeface);
            vh.artistView = (TextView)v.findViewById(R.id.row2); 
            vh.artistView.setTypeface(FontManager.regularTypeface);
            vh.artistView.setTextColor(ThemeColors.mutedTextColor);
            v.setTag(vh);
        }
        else vh = (MediaViewHolder)v.getTag();
        
        cursor.moveToPosition(position);
        vh.artistView.setText(cursor.getString(1));
        vh.titleView.setText(cursor.getString(0));
        vh.artistView.setTag(Integer.valueOf(position));
        vh.titleView.setTag(Integer.valueOf(position));
        // The view id carries the media _id, even though getItemId returns only the position.
        v.setId(cursor.getInt(2));
        return v;
    }
    
    
}
