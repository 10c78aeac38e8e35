/*
 * Feeds the image grid of ArtistImageGallery. The constructor copies each image's URL into an
 * array, and getView passes the URL for a position, together with the tile view, to the gallery's
 * background loader. A null image array closes the gallery, and releaseUrls empties the grid by
 * making getCount report 0.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public final class ArtistImageAdapter extends BaseAdapter {

	final ArtistImageGallery gallery;

	private String[] urls;

	public ArtistImageAdapter(ArtistImageGallery gallery,
			final ArtistImage[] images) {
		this.gallery = gallery;

		if (images != null) {
			this.urls = new String[images.length];

			int i = 0;

			// The URLs keep the images' order, so grid position i shows images[i], the same index
			// the click listener reads.
			for (ArtistImage next : images) {
			
				this.urls[i] = next.imageUrl;
				i++;
			}
		} else {

			gallery.finish();
		}
	}
	
	final void releaseUrls() {
		this.urls = null;
	}
	
	@Override
	public final int getCount() {
		// urls is null after releaseUrls or after a null image array, and the exception path then
		// reports an empty grid.
		try {
			return urls.length;
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		final ArtistImageHolder holder;

		if (v == null) {
			// Inflating against parent without attaching keeps the tile's layout parameters.
			v = gallery.getLayoutInflater().inflate(R.layout.grid_tile, parent,
					false);
			holder = new ArtistImageHolder();
			holder.tile = v.findViewById(R.id.tile0);

			v.setTag(holder);
		} else {

			holder = (ArtistImageHolder) v.getTag();

		}

		gallery.backgroundAdapter.displayImage(urls[position], holder.tile);

		return v;
	}
}
