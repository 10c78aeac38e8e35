/*
 * Feeds a list with exactly one row showing the artist, track title and a large image, all read
 * from the RemoteTrackSelected activity. The row is inflated once. On that first inflation the
 * adapter also hands the header text view to the activity and calls startSearch, so the search
 * starts only after that view exists. Later calls reuse the tagged holder and only rebind the text
 * and image from the activity's current fields.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class AlbumReviewAdapter2 extends BaseAdapter {
	private final RemoteTrackSelected activity;
	
	AlbumReviewAdapter2(RemoteTrackSelected activity) {
		this.activity = activity;
	}
	
	@Override
	public final int getCount() {
		return 1;
	}

	@Override
	public final Object getItem(int position) {
		return 1;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(final int position, View viewHolder, ViewGroup viewGroup) {
		AlbumReviewHolder2 holder;
		if (viewHolder == null) {
			viewHolder = activity.getLayoutInflater().inflate(R.layout.album_sel_review, null);
			holder = new AlbumReviewHolder2();

			holder.titleView = (TextView) viewHolder.findViewById(R.id.TextView_rowsong_big);
			holder.titleView.setTypeface(FontManager.regularTypeface);
			holder.detailView = (TextView) viewHolder.findViewById(R.id.textView1_big);
			holder.detailView.setTypeface(FontManager.regularTypeface);
			holder.artView = (ImageView) viewHolder.findViewById(R.id.ImageView_album_big);
			// Set on the activity rather than in the holder, and assigned only on this first
			// inflation.
			activity.headerText = (TextView) viewHolder.findViewById(R.id._reviewdata);
			activity.headerText.setTypeface(FontManager.regularTypeface);
			
			viewHolder.setTag(holder);
			activity.startSearch();
			
		} else {
			holder = (AlbumReviewHolder2)viewHolder.getTag();
		}
		holder.titleView.setText(activity.artist);
		holder.detailView.setText(activity.trackTitle);
		// The image view is tagged with the URL it is asked to show before the load starts.
		holder.artView.setTag(activity.hiUrl);
		activity.imageLoader.displayImage(activity.hiUrl, holder.artView, activity.thumbWidth, 1);
		return viewHolder;
	}
}
