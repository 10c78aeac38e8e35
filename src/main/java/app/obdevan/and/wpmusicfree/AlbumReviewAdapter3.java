/*
 * Supplies a one-row list that shows the selected album's name, artist, art and an HTML review.
 * getView inflates the review layout on first use and caches its views in an AlbumReviewHolder3
 * tag. On every call it refills those views from the activity's albumName, artistName and albumId,
 * and from the review text given at construction. Album art is requested through the activity's
 * nowPlayingController at a fixed 180 dp size.
 */
package app.obdevan.and.wpmusicfree;

import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class AlbumReviewAdapter3 extends BaseAdapter {

	final AlbumSelected activity;

	private final String reviewText;

	AlbumReviewAdapter3(AlbumSelected activity, String reviewText) {
		this.activity = activity;
	
		this.reviewText = reviewText;
		// Converts 180 dp to pixels for the current screen density; at density 2.0 this gives 360
		// px.
		this.imageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, activity.getResources().getDisplayMetrics());
	}

	private final int imageSize;

	@Override
	public int getCount() {
		// There is exactly one row, so position is always 0 and getItem and getItemId can return
		// constants.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return 1;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		AlbumReviewHolder3 holder;

		if (v==null) {
			v = activity.getLayoutInflater().inflate(R.layout.album_sel_review, null);

			holder = new AlbumReviewHolder3();

			holder.songView = (TextView) v.findViewById(R.id.TextView_rowsong_big);
			holder.songView.setTypeface(FontManager.regularTypeface);
			holder.artistView = (TextView) v.findViewById(R.id.textView1_big);
			holder.artistView.setTypeface(FontManager.regularTypeface);
			holder.albumImage = (ImageView) v.findViewById(R.id.ImageView_album_big);

			holder.reviewView = (TextView) v.findViewById(R.id._reviewdata);
			holder.reviewView.setTypeface(FontManager.regularTypeface);
			v.setTag(holder);
		}
		else {
			holder = (AlbumReviewHolder3) v.getTag();
		}
		
		holder.songView.setText(activity.albumName);
		
		holder.artistView.setText(activity.artistName);
		
		// Html.fromHtml renders markup in the review, so a <b> tag shows as bold text rather than
		// literally.
		holder.reviewView.setText(Html.fromHtml(reviewText));

		// The image view carries the album id before the art request is made, so the view is
		// labelled with the album it is meant to show.
		holder.albumImage.setTag(activity.albumId);
		
		activity.nowPlayingController.loadAlbumArt(activity.albumId, holder.albumImage, imageSize);

		return v;
	}

}
