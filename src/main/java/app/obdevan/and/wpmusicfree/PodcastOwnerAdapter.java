/*
 * Builds the rows of an artist's podcast list from the JSON objects in activity.results, with
 * activity.page as the result count. Each row shows collection name, artist and genre. The row
 * carries the feed URL as the tag of the collection view and the artwork URL as the tag of the
 * image view, and the item click listeners read both back. Artwork is loaded through the
 * activity's lifecycleHelper.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

final class PodcastOwnerAdapter extends BaseAdapter{
	
	final PodcastOwnerSelected activity;
	/**
	 * JSON keys read from each result object; each is read with getString, so each is required.
	 */
	private final String artworkKey = "artworkUrl600";
	
	private final String artistKey = "artistName";
	
	private final String genreKey = "primaryGenreName";
	
	private final String collectionKey = "collectionName";
	
	private final String feedKey = "feedUrl";
	
	private PodcastOwnerAdapter(final PodcastOwnerSelected owner) {
		activity = owner;
	}

	PodcastOwnerAdapter(final PodcastOwnerSelected owner, final byte marker) {
		this(owner);
	}
	@Override
	public int getCount() {
		// A page of 0 is the no-results state; one row is still reported, and the click listeners
		// ignore taps while page is 0.
		if(activity.page == 0) {
			return 1;
		} else {
			return activity.results.length();
		}
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return (long)position;
	}
	@Override
	public View getView(int i, View view, ViewGroup parent) {
		PodcastOwnerViewHolder holder;
		JSONObject object;
		String artworkTag = null;
    	// Views are found and styled only when a row is inflated; a recycled row gets its holder
    	// back from the tag.
    	if(view == null) {
    		view = activity.getLayoutInflater().inflate(R.layout.podcast_featured_row, null);
    		holder = new PodcastOwnerViewHolder(this, (byte) 0);
    		holder.artistView = (TextView)view.findViewById(R.id.TextView_rowartist);
    		holder.collectionView = (TextView)view.findViewById(R.id.TextView_rowsong);
    		holder.collectionView.setTypeface(FontManager.regularTypeface);
    		holder.artistView.setTypeface(FontManager.regularTypeface);
    		holder.artistView.setTextColor(ThemeColors.mutedTextColor);
    		holder.genreView = (TextView)view.findViewById(R.id.TextView_rowgenre);
    		holder.genreView.setTextColor(ThemeColors.accentColor);
    		holder.genreView.setTypeface(FontManager.regularTypeface);
    		holder.artworkView = ((ImageView)view.findViewById(R.id.ImageView_album));
    		view.setTag(holder);
    	} 
    	else {
    		holder = (PodcastOwnerViewHolder)view.getTag();
    	}
		try {
			
			// A null results array is turned into a JSONException, so it takes the same path as a
			// malformed entry.
			if (activity.results == null) {
				throw new JSONException("No results");
			}
			object = activity.results.getJSONObject(i);
			// getString throws when a key is missing, so one missing field stops the rest of the
			// row from being filled.
			artworkTag = object.getString(artworkKey);
			holder.artistView.setText(object.getString(artistKey));
			holder.genreView.setText(object.getString(genreKey));
			holder.collectionView.setText(object.getString(collectionKey));
			holder.collectionView.setTag(object.getString(feedKey));
			holder.artworkView.setTag(artworkTag);
			activity.lifecycleHelper.displayImage(artworkTag, holder.artworkView, activity.itemSize, 1);

		} catch (JSONException e) {
			// Clearing both tags on failure makes a tap on this row pass null link and image
			// extras instead of values left on a recycled view.
			holder.collectionView.setTag(null);
			holder.artworkView.setTag(null);
		}
		 view.setId(i);
		 return view;
	}
}
