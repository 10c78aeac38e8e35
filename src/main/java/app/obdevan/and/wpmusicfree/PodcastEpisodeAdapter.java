/*
 * Feeds the episode list of PodcastLinkSelected from the activity's jin, which is read with cursor
 * calls: the row count is jin's count, and each row reads title, fancy text and summary at its
 * position. A row is inflated and styled once, wired to the activity's shared click and long-click
 * listeners, and reused afterwards through an EpisodeViewHolder stored as its tag. Title and
 * summary are URL-decoded as UTF-8 and rendered as HTML, while the fancy text is shown as stored.
 */
package app.obdevan.and.wpmusicfree;

import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

final class PodcastEpisodeAdapter extends BaseAdapter {
    final PodcastLinkSelected activity;
    final int titleColumn;
    final int summaryColumn;
    final int fancyTextColumn;

    /**
     * Column indexes are looked up once here, so jin must be set before the adapter is built and
     * must keep the same columns while it is in use.
     */
    public PodcastEpisodeAdapter(PodcastLinkSelected atv) {
        activity = atv;
        titleColumn = atv.jin.getColumnIndex("EP_TITLE");
        summaryColumn = atv.jin
                .getColumnIndex("EP_SUMMARY");
        fancyTextColumn = atv.jin
                .getColumnIndex("EP_FANCYTEXT");
    }

    /**
     * Item and id are fixed placeholders; rows are told apart by the view id set in getView.
     */
    public Object getItem(int i) {
        return 1;
    }

    public long getItemId(int i) {
        return 0L;
    }

    public int getCount() {
        return activity.jin.getCount();
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        View v;
        EpisodeViewHolder holder;

        // A new row gets its views found and styled once, and the holder goes into the tag so a
        // recycled row skips this work.
        if (view == null) {
            v = activity.getLayoutInflater().inflate(R.layout.row_episode,
                    null);
            holder = new EpisodeViewHolder(this, (byte) 0);
            holder.titleView = (TextView) v.findViewById(R.id.row1);
            holder.titleView.setTypeface(FontManager.regularTypeface);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                    24.0F);
            holder.fancyTextView = (TextView) v.findViewById(R.id.row2);
            holder.fancyTextView.setTypeface(FontManager.regularTypeface);
            holder.fancyTextView.setTextColor(ThemeColors.accentColor);

            holder.summaryView = (TextView) v.findViewById(R.id.row3);
            holder.summaryView.setTypeface(FontManager.regularTypeface);
            holder.summaryView
                    .setTextColor(ThemeColors.mutedTextColor);
            v.setOnClickListener(activity.episodeClickListener);
            v.setOnLongClickListener(activity.episodeLongClickListener);
            v.setTag(holder);
        } else {
            v = view;
            holder = (EpisodeViewHolder) v.getTag();
        }
        // Stores the position as the view id, so the position can be read back from the clicked
        // view.
        v.setId(i);

        String title = null;
        String summary = null;

        // Moves jin to row i first; every getString below reads that row.
        activity.jin.moveToPosition(i);
        try {
            // For example "Part+1%3A" decodes to "Part 1:" before HTML rendering; a null value or
            // a malformed percent escape leaves the title empty instead of failing the row.
            title = URLDecoder.decode(
                    activity.jin.getString(titleColumn), "UTF-8");
            holder.titleView.setText(Html.fromHtml(title));
        } catch (UnsupportedEncodingException | IllegalArgumentException
                | NullPointerException e) {
            holder.titleView.setText("");
        }

        holder.fancyTextView.setText(activity.jin
                .getString(fancyTextColumn));

        // The summary is hidden when it is missing or cannot be decoded
        try {
            summary = URLDecoder.decode(
                    activity.jin.getString(summaryColumn),
                    "UTF-8");
            holder.summaryView.setText(Html.fromHtml(summary));
            holder.summaryView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // The text is cleared as well as hidden, so a recycled row does not keep the previous
            // episode's summary.
            holder.summaryView.setVisibility(View.GONE);
            holder.summaryView.setText(null);
        }
        return v;
    }
}
