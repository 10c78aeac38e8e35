/*
 * Turns pages of Last.fm recent tracks into list rows and opens a track detail screen when a row
 * is clicked. The constructor and addPage copy every track of a page into a TrackRow; each row is
 * marked loved against browser.lovedTracks and gets a played-time text worked out in advance.
 * addPage grows the array by the page size and notifies the list. getView fills a lastfm_user_row
 * from the row at the given position, and onItemClick starts RemoteTrackSelected with that row's
 * fields. Every played time is measured against creationTime, taken once when the adapter is
 * built, so rows added later are aged from that moment and not from when their page arrives.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.umass.lastfm.ImageSize;
import de.umass.lastfm.PaginatedResult;
import de.umass.lastfm.Track;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;

final class TrackListAdapter3 extends BaseAdapter implements AdapterView.OnItemClickListener {

    /**
     * Rows in list order; each addPage replaces this array with a larger copy.
     */
    private TrackRow[] tracks;

    final LastFmBrowser browser;

    /**
     * The reference instant for every "ago" text, fixed when the adapter is constructed.
     */
    private long creationTime;
    /**
     * currentCalendar holds the construction time and supplies the present year; trackCalendar is
     * reused to read each track's year.
     */
    private Calendar currentCalendar = new GregorianCalendar();
    private Calendar trackCalendar = new GregorianCalendar();

    /**
     * The full form, with the year, is for plays in an earlier year; the short form is for plays
     * in the present year.
     */
    private final SimpleDateFormat fullDateFormat = new SimpleDateFormat(
            "d MMM h:mm a yyyy");
    private final SimpleDateFormat shortDateFormat = new SimpleDateFormat(
            "d MMM h:mm a");

    TrackListAdapter3(final LastFmBrowser browser,
            PaginatedResult recentTracksResult) {
        this.browser = browser;
        final Collection<Track> pageResults = recentTracksResult
                .getPageResults();
        // The array is sized to the page, so an empty page gives zero rows.
        tracks = new TrackRow[pageResults.size()];
        creationTime = currentCalendar.getTimeInMillis();
        int index = 0;
        for (Track t : pageResults) {

            tracks[index] = new TrackRow();
            tracks[index].name = t.getName();
            tracks[index].artist = t.getArtist();
            tracks[index].album = t.getAlbum();
            tracks[index].imageUrl = t.getImageURL(ImageSize.LARGE);
            tracks[index].hiImageUrl = t.getImageURL(ImageSize.EXTRALARGE);
            tracks[index].mbid = t.getMbid();
            tracks[index].loved = isLoved(t);
            
            // A null played date throws inside formatTimeAgo, and the row then gets an empty
            // played text.
            try {
                tracks[index].playedText = formatTimeAgo(t.getPlayedWhen());
            } catch (Exception e) {
                tracks[index].playedText = "";
            }
            index++;
        }

    }

    // A track counts as loved when the user's loved tracks hold the same name and artist.
    private boolean isLoved(Track t) {
        if (browser.lovedTracks != null)
            for (Track loved : browser.lovedTracks)
                if (loved.getName().equalsIgnoreCase(t.getName())
                        && loved.getArtist().equalsIgnoreCase(t.getArtist()))
                    return true;
        return false;
    }

    public void addPage(PaginatedResult result) {
        final Collection<Track> pageResults = result.getPageResults();
        // The new array holds the old rows first and then the page's rows from offset
        // tracks.length. For example, 30 existing rows plus a 30-track page give 60 rows, with the
        // new ones at positions 30 to 59.
        TrackRow[] gridRowsExtended = new TrackRow[tracks.length
                + pageResults.size()];
        System.arraycopy(tracks, 0, gridRowsExtended, 0, tracks.length);

        int index = 0;

        for (Track t : pageResults) {
            gridRowsExtended[tracks.length + index] = new TrackRow();
            gridRowsExtended[tracks.length + index].name = t.getName();
            gridRowsExtended[tracks.length + index].artist = t.getArtist();
            gridRowsExtended[tracks.length + index].album = t.getAlbum();
            gridRowsExtended[tracks.length + index].imageUrl = t
                    .getImageURL(ImageSize.LARGE);
            gridRowsExtended[tracks.length + index].hiImageUrl = t
                    .getImageURL(ImageSize.EXTRALARGE);
            gridRowsExtended[tracks.length + index].mbid = t.getMbid();
            gridRowsExtended[tracks.length + index].loved = isLoved(t);
            try {
                gridRowsExtended[tracks.length + index].playedText = formatTimeAgo(t
                        .getPlayedWhen());
            } catch (Exception e) {
                gridRowsExtended[tracks.length + index].playedText = "";
            }
            index++;

        }

        // The array is swapped before notifyDataSetChanged so that the list redraws with the new
        // count.
        tracks = gridRowsExtended;
        notifyDataSetChanged();
    }

    /**
     * Returns a text that starts with ", ", to be appended after the artist name. Played 45
     * minutes before creationTime gives ", 45 " plus the minutes_ago string. Played 150 minutes
     * before gives 150 / 60 = 2, so ", 2 " plus the hours_ago string. Played 24 hours or more
     * before gives a formatted date.
     */
    private String formatTimeAgo(Date played) {
        long thenTime = played.getTime();
        long millis = creationTime - thenTime;
        // Integer division truncates, so 119 seconds counts as 1 minute.
        int minutes = (int) (millis / 1000) / 60;
        if (minutes < 60) {
            return ", " + minutes + " " + browser.getString(R.string.minutes_ago);
        }
        int hours = minutes / 60;
        if (hours < 24) {
            return ", " + hours + " " + browser.getString(R.string.hours_ago);
        }
        
        trackCalendar.setTime(played);
        final int presentYear = currentCalendar.get(Calendar.YEAR);
        final int trackYear = trackCalendar.get(Calendar.YEAR);
        // sameYear is true unless the track's year is earlier than the present year.
        final boolean sameYear = presentYear - trackYear > 0 ? false : true;
        String formatted = ", " + (sameYear ? shortDateFormat : fullDateFormat).format(played);
        // Joins the AM/PM marker to the time, so "3:07 PM" becomes "3:07pm".
        return formatted.replaceAll(" PM", "pm").replaceAll(" AM", "am");
    }

    @Override
    public int getCount() {
        return tracks != null ? tracks.length : 0;
    }

    @Override
    public Object getItem(int arg0) {
        // The position serves as both item and id; rows are always read straight from tracks by
        // index.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TrackRowHolder2 holder = null;
        // The first inflation looks up and styles the views and caches them in a TrackRowHolder2
        // tag; recycled rows reuse them.
        if (convertView == null) {
            convertView = browser.getLayoutInflater().inflate(
                    R.layout.lastfm_user_row, null);
            holder = new TrackRowHolder2(browser);
            holder.titleView = (TextView) convertView.findViewById(R.id.row1);
            holder.titleView.setTypeface(FontManager.regularTypeface);
            holder.titleView.setPaintFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.row2);
            holder.subtitleView.setTypeface(FontManager.regularTypeface);
            holder.imageView
                    = convertView.findViewById(R.id.img);
            holder.extraView = convertView.findViewById(R.id.ext);
            convertView.setTag(holder);
        } else {
            holder = (TrackRowHolder2) convertView.getTag();
        }
        // The ext view is shown only for loved tracks and hidden for every other track.
        holder.extraView.setVisibility(tracks[position].loved ? View.VISIBLE : View.GONE);
        holder.titleView.setText(tracks[position].name);
        // playedText is either empty or starts with ", ", so the subtitle is the artist name,
        // optionally followed by the time text.
        holder.subtitleView.setText(tracks[position].artist + tracks[position].playedText);
        // Tracks without an album are drawn light grey; onItemClick also ignores them.
        holder.titleView.setTextColor(tracks[position].album != null ? Color.WHITE : Color.LTGRAY);
        // smallImageLoader loads the large image URL into the row's image view.
        browser.smallImageLoader.displayImage(tracks[position].imageUrl, holder.imageView);

        return convertView;
    }


    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
        // Rows that lack an album or an artist do nothing when clicked.
        if(tracks[index].album != null && tracks[index].artist != null) {
            Intent remoteTrackSelectedIntent = new Intent(
                    browser.getApplicationContext(), RemoteTrackSelected.class);
            remoteTrackSelectedIntent.putExtra("mbid", tracks[index].mbid);
            remoteTrackSelectedIntent.putExtra("artist", tracks[index].artist);
            remoteTrackSelectedIntent.putExtra("url", tracks[index].imageUrl);
            remoteTrackSelectedIntent.putExtra("hiurl", tracks[index].hiImageUrl);
            remoteTrackSelectedIntent.putExtra("track", tracks[index].name);
            remoteTrackSelectedIntent.putExtra("album", tracks[index].album);
            // Passes the played text exactly as formatted, including its leading ", ".
            remoteTrackSelectedIntent.putExtra("currentlistendate", tracks[index].playedText);
            remoteTrackSelectedIntent.putExtra("user", browser.userName);
            browser.startActivity(remoteTrackSelectedIntent);
        }
    }
}
