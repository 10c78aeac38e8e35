/*
 * Single-row adapter for the podcast detail view, showing the description, the trimmed genre in
 * the title view, and artwork loaded from imageUrl at thumbWidth. The views are kept in fields of
 * the adapter instead of a holder, since getCount is always 1.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class PodcastReviewAdapter extends BaseAdapter {
	final PodcastLinkSelected activity;
    TextView titleView;

    TextView dataView;

    ImageView artworkView;
    
    public PodcastReviewAdapter(final PodcastLinkSelected atv) {
    	activity = atv;
    }

    public Object getItem(int i) {
        return 1;
    }

    public long getItemId(int i) {
        return 0L;
    }

    public int getCount() {
        return 1;
    }

	@Override
	public View getView(int i, View v, ViewGroup parent) {
		// Views are only looked up when the row is inflated; later calls reuse the fields.
		if(v == null) {
			v = activity.getLayoutInflater().inflate(R.layout.podcast_review, null);
			titleView = (TextView)v.findViewById(R.id.TextView_rowsong_big);
			titleView.setTypeface(FontManager.regularTypeface);
			artworkView = (ImageView)v.findViewById(R.id.ImageView_album_big);
			dataView = (TextView)v.findViewById(R.id._reviewdata);
			dataView.setTypeface(FontManager.regularTypeface);
		}
		
		dataView.setText(activity.description);
		// genre must be non-null here, since trim is called on it.
		titleView.setText(activity.genre.trim());
		artworkView.setTag(activity.imageUrl);
		activity.lifecycleHelper.displayImage(activity.imageUrl, artworkView, activity.thumbWidth, 1);
		
		return v;
	}
}
