/*
 * Supplies a single-row list for the album screen with the title, artist, large cover and a review
 * text area. When the row is first inflated, its review view is published on the owner as
 * extraText and the owner's startLoading is called. AlbumReviewTask writes to extraText, so it
 * needs this row to be built before it runs.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class AlbumReviewAdapter extends BaseAdapter {
    
	final RemoteAlbumSelected owner;

	AlbumReviewAdapter(RemoteAlbumSelected remoteAlbumSelected) {
		owner = remoteAlbumSelected;
	}

	/**
	 * Always exactly one row, so position is ignored throughout.
	 */
	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		AlbumReviewHolder holder;
		// Only a freshly inflated row looks up views, publishes extraText and triggers
		// startLoading. A recycled row takes its holder from the tag, so loading is not started
		// again for it.
		if (convertView == null) {
			convertView = owner.getLayoutInflater().inflate(R.layout.album_sel_review, null);
			holder = new AlbumReviewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.TextView_rowsong_big);
			holder.title.setTypeface(FontManager.regularTypeface);
			holder.subtitle = (TextView) convertView.findViewById(R.id.textView1_big);				
			holder.subtitle.setTypeface(FontManager.regularTypeface);
			holder.cover = (ImageView) convertView.findViewById(R.id.ImageView_album_big);
			owner.extraText = (TextView) convertView.findViewById(R.id._reviewdata);
			owner.extraText.setTypeface(FontManager.regularTypeface);
			convertView.setTag(holder);
			owner.startLoading();
		} else {
			holder = (AlbumReviewHolder) convertView.getTag();
		}
		// Title, artist and cover are rebound on every call, whether the row is new or recycled.
		holder.title.setText(owner.albumTitle);
		holder.subtitle.setText(owner.artistName);
		holder.cover.setTag(owner.albumUrl);

		owner.contextHelper.displayImage(owner.albumUrl, holder.cover, owner.largeSize, 1);

		return convertView;
	}
}
