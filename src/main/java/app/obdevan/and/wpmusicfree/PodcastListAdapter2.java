/*
 * Feeds the list of started podcasts from the history cursor, one row per entry with title,
 * summary, artwork and a progress bar. Without history it shows a single hint row instead. Rows
 * are recycled through PodcastRowHolder2 tags, so each call resets the visibility and text that
 * the other state may have changed.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.net.URLDecoder;

/**
 * Adapter for the list of started podcasts that can be resumed.
 */
final class PodcastListAdapter2 extends BaseAdapter {

    /**
     * Supplies the inflater, history cursor, hasHistory flag, image cache and row height.
     */
    final PodastsList list;

    PodcastListAdapter2(PodastsList paramPodcastsList) {
        this.list = paramPodcastsList;
    }

    public final int getCount() {
        // Without history, the one hint row counts as the whole list.
        if (!this.list.hasHistory.booleanValue()) {
            return 1;
        } else {
            return this.list.historyCursor.getCount();
        }
    }

    public final Object getItem(int paramInt) {
        // Items are read from the cursor by position in getView, so no item object is returned.
        return null;
    }

    public final long getItemId(int paramInt) {
        return paramInt;
    }

    public final View getView(int paramInt, View paramView, ViewGroup viewGroup) {

        PodcastRowHolder2 podcastRowHolder2 = null;
        // Views and fonts are looked up only when a row is first inflated; recycled rows reuse the
        // tagged holder.
        if(paramView == null) {
            paramView = list.inflater.inflate(R.layout.podcast_row_history, null);
            podcastRowHolder2 = new PodcastRowHolder2(this);
            podcastRowHolder2.titleView = (TextView)paramView.findViewById(R.id.track);
            podcastRowHolder2.titleView.setTypeface(FontManager.regularTypeface);
            podcastRowHolder2.summaryView = (TextView)paramView.findViewById(R.id.summary);
            podcastRowHolder2.summaryView.setTypeface(FontManager.regularTypeface);
            podcastRowHolder2.summaryView.setTextColor(ThemeColors.mutedTextColor);
            podcastRowHolder2.progressBar = (SeekBar)paramView.findViewById(R.id.seekBar);
            podcastRowHolder2.progressBar.setEnabled(false);
            podcastRowHolder2.imageView = (ImageView)paramView.findViewById(R.id.img);
            podcastRowHolder2.progressBar.setEnabled(false);
            podcastRowHolder2.progressBar.setProgress(0);
            paramView.setTag(podcastRowHolder2);
        } else {
            podcastRowHolder2 = (PodcastRowHolder2)paramView.getTag();
        }

        // The hint row hides the summary, image and bar, so the history branch must show them
        // again on a recycled view.
        if (!list.hasHistory) {
            podcastRowHolder2.titleView.setText(R.string.resume_started_podcasts_from);
            podcastRowHolder2.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
            podcastRowHolder2.titleView.setTypeface(FontManager.regularTypeface);
            podcastRowHolder2.titleView.setTextColor(ThemeColors.mutedTextColor);
            podcastRowHolder2.summaryView.setVisibility(View.GONE);
            podcastRowHolder2.imageView.setVisibility(View.GONE);
            podcastRowHolder2.progressBar.setVisibility(View.GONE);
        } else {
            podcastRowHolder2.imageView.setVisibility(View.VISIBLE);
            podcastRowHolder2.progressBar.setVisibility(View.VISIBLE);
            podcastRowHolder2.summaryView.setVisibility(View.VISIBLE);
            try {
                list.historyCursor.moveToPosition(paramInt);
                // Column 0 holds the URL-encoded title.
                podcastRowHolder2.titleView.setText(URLDecoder.decode(list.historyCursor.getString(0), "UTF-8"));
                // Column 5 holds the summary, shown with an ellipsis.
                podcastRowHolder2.summaryView.setText((URLDecoder.decode(list.historyCursor.getString(5), "UTF-8")) + "...");
                // Column 2 is the image URL, also kept as the title's tag.
                podcastRowHolder2.titleView.setTag(URLDecoder.decode(this.list.historyCursor.getString(2), "UTF-8"));
                podcastRowHolder2.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25.0f);
                podcastRowHolder2.titleView.setTypeface(FontManager.regularTypeface);
                podcastRowHolder2.titleView.setTextColor(Color.WHITE);
                // Column 3 is the total length and column 4 the saved position: 3600 and 900 fill
                // a quarter of the bar.
                podcastRowHolder2.progressBar.setMax(this.list.historyCursor.getInt(3));
                podcastRowHolder2.progressBar.setProgress(this.list.historyCursor.getInt(4));
                String str = URLDecoder.decode(this.list.historyCursor.getString(2), "UTF-8");
                podcastRowHolder2.imageView.setTag(str);
                // Loads artwork for column 2 at row height. The image view's tag holds the same
                // URL.
                this.list.imageCache.displayImage(str, podcastRowHolder2.imageView, this.list.rowHeight, 1);
            } catch (Exception localException) {
                // On any cursor or decoding error the row is blanked, so a recycled view never
                // shows another entry's data.
                podcastRowHolder2.titleView.setText("");
                podcastRowHolder2.titleView.setTag(null);
                podcastRowHolder2.summaryView.setText("");
                podcastRowHolder2.progressBar.setProgress(0);
                podcastRowHolder2.imageView.setTag(null);
                podcastRowHolder2.imageView.setBackgroundColor(ThemeColors.darkBackground);

            }
        }
        return paramView;
    }
}
