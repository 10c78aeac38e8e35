/*
 * Lists the playback queue. The constructor fetches the queue ids, loads their rows from
 * MediaStore in one _id IN query sorted by _id, and removes from the queue any id the query did
 * not return. trackIds keeps queue order while the cursor is in _id order, so getView maps each
 * queue position to a cursor row through cursorIds. The row whose _id matches lastProgress shows
 * its icon.
 */
package app.obdevan.and.wpmusicfree;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

final class TrackListAdapter4 extends BaseAdapter {
    private int trackCount;
    /**
     * Queue ids in play order, one per row.
     */
    private long[] trackIds;
    private View.OnClickListener clickListener;
    
    final PlayerActivity activity;

    /**
     * The _id of each cursor row in cursor order. It is ascending because the query sorts by _id,
     * which Arrays.binarySearch needs.
     */
    private long[] cursorIds;
    
    /**
     * getView reads songCursor without a null check, so the list must not be drawn
     * after this.
     */
    final void releaseCursor() {
        if (this.activity.songCursor != null)
            this.activity.songCursor.close();
        this.activity.songCursor = null;
        clickListener = null;
        this.activity.lifecycleHelper = null;
    }
	
    public TrackListAdapter4(PlayerActivity activity) {
    	this.activity = activity;
        // lastProgress is read before the query so getView can mark the current track from the
        // first draw.
        activity.lastProgress = activity.playbackService.getCurrentRowId();
        trackIds = activity.playbackService.getQueueIds();
        trackCount = this.trackIds.length;
        clickListener = new TrackClickListener(this);

        StringBuilder whereClause = new StringBuilder();
        whereClause.append("_id IN (");
        // Builds a list such as _id IN (12,5,9); an empty queue gives _id IN ().
        for (int i = 0; i < trackCount; i++) {
            whereClause.append(trackIds[i]);
            if (i < trackCount - 1) {
                whereClause.append(',');
            }
        }
        whereClause.append(')');

        activity.songCursor = PlaylistHelper.query(activity,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                activity.queryColumns, whereClause.toString(), MediaStore.Audio.Media._ID);

        if (activity.songCursor != null) {
            int querySize = activity.songCursor.getCount();
            cursorIds = new long[querySize];

            for (int i = 0; i < querySize; i++) {
            	activity.songCursor.moveToPosition(i);
                cursorIds[i] = activity.songCursor.getLong(0);
            }
            // drop queued tracks that no longer exist in the media store
            int removedTracks = 0;
            // Each queue id missing from the query result is removed from the service's queue, and
            // the counts removeTrackById returns are summed.
            for (int i = this.trackIds.length - 1; i >= 0; i--) {
                long trackId = trackIds[i];
                if (Arrays.binarySearch(cursorIds, trackId) < 0) {
                    removedTracks += activity.playbackService
                            .removeTrackById(trackId);
                }
            }
            if (removedTracks > 0) {
                // The queue is read again so the rows match the service; cursorIds still describes
                // the unchanged cursor.
                trackIds = activity.playbackService.getQueueIds();
                trackCount = trackIds.length;
                if (trackCount == 0) {
                    // With nothing left, the constructor stops early; trackCount is 0, so the list
                    // has no rows to draw.
                    cursorIds = null;
                    return;
                }
            }
        } else {
            // A null cursor leaves the list empty.
            trackCount = 0;
        }
    }

    @Override
    public final int getCount() {
        // The count comes from trackIds, so a track queued twice gets a row for each entry.
        return trackCount;
    }

    @Override
    public final Object getItem(int paramInt) {
        return Integer.valueOf(0);
    }

    @Override
    public final long getItemId(int paramInt) {
        return paramInt;
    }

    @Override
    public final View getView(int paramInt, View convertView, ViewGroup paramViewGroup) {
        RowHolder4 rowHolder;
        if (convertView == null) {
            convertView = this.activity.getLayoutInflater().inflate(R.layout.tracksview_playlist,
                    null);
            rowHolder = new RowHolder4(this);
            rowHolder.title = ((TextView) convertView
                    .findViewById(R.id.TextView_rowtracks));
            rowHolder.title
                    .setTypeface(FontManager.regularTypeface);
            rowHolder.subtitle = ((TextView) convertView
                    .findViewById(R.id.row2));
            rowHolder.subtitle
                    .setTypeface(FontManager.regularTypeface);
            rowHolder.subtitle.setSingleLine(true);
            rowHolder.subtitle
                    .setTextColor(ThemeColors.whiteDivider);

            rowHolder.icon = ((ImageView) convertView
                    .findViewById(R.id.ImageView01));

            convertView.setTag(rowHolder);
        } else
            rowHolder = (RowHolder4) convertView.getTag();

        // find the cursor row holding this queue entry
        Cursor localCursor = activity.songCursor;
        // For example, with trackIds {7,3,7} and cursorIds {3,7}, positions 0 and 2 both map to
        // cursor row 1, and position 1 maps to row 0.
        long l = trackIds[paramInt];
        int i = 0;
        while (true) {

            // If no match is found before i reaches the queue length, row 0 is shown.
            if (i >= trackIds.length) {
                i = 0;
                break;
            }
            if (l == cursorIds[i])
                break;
            i++;
        }
        localCursor.moveToPosition(i);
        // Column 1 fills the title, and columns 2 and 3 form the subtitle, as in "A, B".
        rowHolder.title.setText(activity.songCursor.getString(1));
        rowHolder.title.setTag(activity.songCursor.getString(1));
        rowHolder.subtitle.setText(activity.songCursor
                .getString(2)
                + ", " + activity.songCursor.getString(3));
        // The id is the queue position, which TrackClickListener passes to playIndex.
        convertView.setId(paramInt);
        // Column 0 is _id. INVISIBLE rather than GONE, so rows keep the same layout.
        if (activity.lastProgress == activity.songCursor.getInt(0))
            rowHolder.icon.setVisibility(View.VISIBLE);
        else
            rowHolder.icon.setVisibility(View.INVISIBLE);
        // One shared listener serves every row and reads the position from the view id.
        convertView.setOnClickListener(clickListener);
        return convertView;
    }
}
