/*
 * Feeds the lyrics list from the parallel lists that MeWantLyrics holds. While loaded is false, it
 * reports a single placeholder row with a sad face and a no-lyrics message. Once loaded, each row
 * shows the artist above the track, taken from the lyricFiles map at that position. Each row keeps
 * a LyricsRowHolder as its view tag, so its text views are looked up only once.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.view.Gravity;

import java.util.HashMap;

final class LyricsAdapter extends BaseAdapter {
    final MeWantLyrics lyrics;

    private LyricsAdapter(MeWantLyrics lyrics) {
        super();
        this.lyrics = lyrics;
    }

    LyricsAdapter(MeWantLyrics lyrics, byte unused) {
        this(lyrics);
    }

    @Override
    public final int getCount() {
        // For example, three parsed files give three rows. With nothing loaded the count is 1, so
        // the placeholder still shows.
        return this.lyrics.loaded ? this.lyrics.lyricFiles.size() : 1;
    }

    @Override
    public final Object getItem(int position) {
        // No item object is exposed; the click listeners read lyricFiles and trackFiles by
        // position instead.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        // The placeholder row has its own type so its styling is never recycled into a real row.
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        // The type depends only on the loaded flag, so all rows share one type at any moment.
        return this.lyrics.loaded ? 0 : 1;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup parent) {
        LyricsRowHolder holder;
        if (view == null) {
            view = this.lyrics.getLayoutInflater().inflate(R.layout.row_artists4, null);
            holder = new LyricsRowHolder(this, (byte) 0);
            holder.title = (TextView) view.findViewById(R.id.row1);
            holder.title.setTypeface(FontManager.regularTypeface);
            holder.subtitle = (TextView) view.findViewById(R.id.row2);
            holder.subtitle.setTypeface(FontManager.regularTypeface);
            holder.subtitle.setTextColor(ThemeColors.mutedTextColor);
            view.setTag(holder);
        } else {
            holder = (LyricsRowHolder) view.getTag();
        }
        if (this.lyrics.loaded) {
            HashMap map = (HashMap) this.lyrics.lyricFiles.get(position);
            holder.title.setText((CharSequence) map.get("artist"));
            holder.subtitle.setText((CharSequence) map.get("track"));
        } else {
            holder.title.setText(":(");
            holder.title.setGravity(Gravity.CENTER);
            holder.title.setTypeface(FontManager.boldTypeface);
            holder.title.setTextColor(Color.rgb(10, 10, 10));
            holder.subtitle.setText(R.string.no_lyrics_have_downloaded);
            holder.subtitle.setSingleLine(false);
        }
        return view;
    }
}
