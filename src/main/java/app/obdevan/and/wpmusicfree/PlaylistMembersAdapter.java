/*
 * Lists the tracks of one MediaStore playlist, in play order, for a ListView. The constructor
 * queries the members and builds the click, long-click and menu listeners, which all share this
 * adapter's cursor and selectedPosition. getView tags each title view with its position so those
 * listeners can find the row. When the playlist has no members, the adapter switches to an empty
 * state with a single message row, and release drops the cursor and references once the list is
 * done.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Adapter for the members of a playlist
 *
 */
public final class PlaylistMembersAdapter extends BaseAdapter
{
    private LayoutInflater mInflater = null;

    DialogInterface.OnClickListener menuListener;

    /**
     * Columns are fixed by the projection as 0 _ID, 1 TITLE, 2 ARTIST and 3 AUDIO_ID, and the
     * listeners read them by these indexes.
     */
    Cursor cursor;

    /**
     * Row position of the last long-pressed member, written by MemberLongClickListener and read by
     * MemberMenuListener.
     */
    int selectedPosition;
    Activity activity;
    /**
     * When true, getCount reports 1 and getView draws emptyMessage instead of a track.
     */
    Boolean isEmpty = false;
    String emptyMessage;
    final int playlistId;
    private View.OnClickListener onClickItem;

    private View.OnLongClickListener onLongClickItem;

    public PlaylistMembersAdapter(final Activity _activity, final int id, final PlaybackService playbackService)
    {
        this.activity = _activity;
        this.playlistId = id;
        this.mInflater = this.activity.getLayoutInflater();

        this.cursor = this.activity
                .getContentResolver()
                .query(MediaStore.Audio.Playlists.Members.getContentUri("external", this.playlistId),
                        new String[] { MediaStore.Audio.Playlists.Members._ID,
                                MediaStore.Audio.Playlists.Members.TITLE,
                                MediaStore.Audio.Playlists.Members.ARTIST,
                                MediaStore.Audio.Playlists.Members.AUDIO_ID },
                                null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
        // A null cursor is treated like an empty playlist, so getCount never dereferences it while
        // isEmpty is true.
        if (this.cursor == null || this.cursor.getCount() == 0)
        {
            this.isEmpty = true;
            this.emptyMessage = this.activity
                    .getString(R.string.empty_playlist_to_add);
        }
        this.onClickItem = new MemberClickListener(this, this.activity, playbackService, this.playlistId);
        this.onLongClickItem = new MemberLongClickListener(this, this.activity);

        this.menuListener = new MemberMenuListener(this, playbackService, this.activity, this.playlistId);
    }

    /**
     * After release, cursor and activity are null, so the adapter must not be drawn or reloaded
     * again. getCount would fail on the null cursor unless isEmpty is set.
     */
    final void release()
    {
        if (this.cursor != null)
        {
            this.cursor.close();
        }
        this.mInflater = null;
        this.menuListener = null;
        this.onLongClickItem = null;
        this.cursor = null;
        this.onClickItem = null;
        this.emptyMessage = null;
        this.activity = null;
    }

    /**
     * Queries the playlist members again and flags the adapter as empty when none are left.
     */
    static void reloadCursor(final PlaylistMembersAdapter adapter)
    {
        // The old cursor is closed first so it isn't left open once the field is overwritten.
        if (adapter.cursor != null)
        {
            adapter.cursor.close();
        }
        adapter.cursor = adapter.activity
                .getContentResolver()
                .query(MediaStore.Audio.Playlists.Members.getContentUri("external", adapter.playlistId),
                        new String[] { MediaStore.Audio.Playlists.Members._ID,
                                MediaStore.Audio.Playlists.Members.TITLE,
                                MediaStore.Audio.Playlists.Members.ARTIST,
                                MediaStore.Audio.Playlists.Members.AUDIO_ID },
                                null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
        if (adapter.cursor == null || adapter.cursor.getCount() == 0)
        {
            adapter.isEmpty = true;
            adapter.emptyMessage = adapter.activity
                    .getString(R.string.empty_playlist_to_add);
        }
    }

    public final int getCount()
    {
        // For example, a playlist with 5 members gives 5, and an empty one gives 1 for the message
        // row.
        return (this.isEmpty == false) ? this.cursor.getCount() : 1;
    }

    public final Object getItem(final int position)
    {
        // Returns the shared cursor itself, moved to position, so the result is only valid until
        // the next move.
        this.cursor.moveToPosition(position);
        return this.cursor;
    }

    public final long getItemId(final int position)
    {
        return position;
    }

    public final View getView(final int position, View convertView,
            final ViewGroup parent)
    {

        MemberRowHolder2 holder = null;
        // Listeners are attached once, when the row is inflated, so recycled rows keep the same
        // listener instances.
        if (convertView == null)
        {
            convertView = this.mInflater.inflate(R.layout.row_artists2,
                    null);

            holder = new MemberRowHolder2(this, (byte) 0);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.row1);
            holder.titleView.setTypeface(FontManager.regularTypeface);
            holder.titleView.setOnLongClickListener(this.onLongClickItem);

            holder.titleView.setOnClickListener(this.onClickItem);
            holder.subtitleView = (TextView) convertView
                    .findViewById(R.id.row2);
            holder.subtitleView.setTypeface(FontManager.regularTypeface);
            holder.subtitleView.setTextColor(ThemeColors.mutedTextColor);
            convertView.setTag(holder);
        }
        else
        {
            holder = (MemberRowHolder2) convertView.getTag();
        }
        if (this.isEmpty == false)
        {

            this.cursor.moveToPosition(position);
            holder.subtitleView.setText(this.cursor
                    .getString(2));
            holder.titleView.setText(this.cursor.getString(1));
            // The tag feeds MemberLongClickListener and the id feeds MemberClickListener as the
            // start index. For example, row 3 gets tag 3 and id 3.
            holder.titleView.setTag(Integer.valueOf(position));
            holder.titleView.setId(position);
        }
        else
        {
            holder.subtitleView.setText(this.emptyMessage);
            holder.subtitleView.setTextColor(ThemeColors.mutedTextColor);
            holder.subtitleView.setSingleLine(false);
            // In the empty state, the title row is hidden and its listeners removed, so taps on
            // the message do nothing.
            holder.titleView.setVisibility(View.GONE);
            holder.titleView.setOnLongClickListener(null);
            holder.titleView.setOnClickListener(null);
        }

        // Return the view
        return convertView;
    }
}
