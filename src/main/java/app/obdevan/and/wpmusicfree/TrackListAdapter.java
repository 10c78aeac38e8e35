/*
 * List adapter for an artist's top tracks. The constructor copies each Track's name and artist
 * into a HashMap row. getView inflates row_artists2 only when no recycled view is given and keeps
 * its two TextViews in a TrackRowHolder stored as the view's tag. The name view gets the owner's
 * trackClickListener and carries the track name as its tag; the artist view carries the row
 * position.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.umass.lastfm.Track;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

final class TrackListAdapter extends BaseAdapter {
    final RemoteArtistSelected owner;
    final Collection tracks;
    final ArrayList rows;
    /**
     * Holds the last row built in the constructor; getView reads rows, not this field.
     */
    HashMap currentRow;

    TrackListAdapter(RemoteArtistSelected owner, Collection tracks) {
        this.owner = owner;
        this.tracks = tracks;

        this.rows = new ArrayList();
        // tracks must hold only Track objects; any other element throws ClassCastException here.
        for (Track track : (Collection<Track>) this.tracks) {
            currentRow = new HashMap();
            currentRow.put("name", track.getName());
            currentRow.put("artist", track.getArtist());
            this.rows.add(currentRow);
        }
    }

    @Override
    public final int getCount() {
        return this.rows.size();
    }

    @Override
    public final Object getItem(int position) {
        // Every position returns an empty string, so callers must not rely on getItem for row
        // data.
        return "";
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        TrackRowHolder holder;
        // A null convertView means no recycled row, so a new one is inflated and its holder built;
        // otherwise the holder comes from the tag.
        if (v == null) {
            v = this.owner.getLayoutInflater().inflate(R.layout.row_artists2, null);

            holder = new TrackRowHolder(this, (byte) 0);
            holder.nameView = (TextView) v.findViewById(R.id.row1);
            holder.nameView.setTypeface(FontManager.regularTypeface);
            holder.nameView.setOnClickListener(this.owner.trackClickListener);
            holder.artistView = (TextView) v.findViewById(R.id.row2);
            holder.artistView.setTypeface(FontManager.regularTypeface);
            holder.artistView.setTextColor(ThemeColors.mutedTextColor);

            v.setTag(holder);
        } else {
            holder = (TrackRowHolder) v.getTag();
        }
        // Text and tags are rebound on every call because a recycled view still shows its previous
        // row.
        holder.artistView.setText((CharSequence) ((HashMap) this.rows.get(position)).get("artist"));
        holder.artistView.setTag(position);
        holder.nameView.setText((CharSequence) ((HashMap) this.rows.get(position)).get("name"));
        // Tags differ by view: the name view holds the track name, the artist view the row
        // position.
        holder.nameView.setTag(((HashMap) this.rows.get(position)).get("name"));

        return v;
    }
}
