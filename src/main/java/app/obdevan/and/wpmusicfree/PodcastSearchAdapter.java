/*
 * Builds the search result rows from picker.results, with picker.selectedIndex as the result
 * count. When the count is 0, it reports one row that hides everything but the artist view, which
 * shows the no-results text. Otherwise each row shows collection, artist and genre, tags the
 * collection view with the feed URL and the image with the artwork URL, and loads the artwork
 * through picker.cPlayBack.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

final class PodcastSearchAdapter extends BaseAdapter {
	
	final PodcastSearchResultsPicker picker;
	private final String artworkKey = "artworkUrl600";
	
	private final String artistKey = "artistName";
	
	private final String collectionKey = "collectionName";
	
	private final String feedKey = "feedUrl";
	
	private final String genreKey = "primaryGenreName";
	
	private PodcastSearchAdapter(final PodcastSearchResultsPicker owner) {
		picker = owner;
	}

	PodcastSearchAdapter(final PodcastSearchResultsPicker owner, final byte marker) {
		this(owner);
	}
	
	@Override
	public final int getCount() {
		// selectedIndex holds the filtered result count set by PodcastSearchTask; 0 gives the
		// single no-results row.
		if(picker.selectedIndex == 0) {
			return 1;
		} else {
			return picker.results.length();
		}
	}
	@Override
	public final Object getItem(final int position) {
		return null;
	}
	@Override
	public final long getItemId(final int position) {
		return (long)position;
	}
	@Override
	public final View getView(final int i, View view, final ViewGroup parent) {
		PodcastSearchViewHolder holder;
		JSONObject object;
		String artworkTag = null;
    	if(view == null) {
    		view = picker.inflater.inflate(R.layout.podcast_featured_row, null);
    		holder = new PodcastSearchViewHolder(this, (byte) 0);
    		holder.artistView = (TextView)view.findViewById(R.id.TextView_rowartist);
    		holder.songView = (TextView)view.findViewById(R.id.TextView_rowsong);
    		holder.songView.setTypeface(FontManager.regularTypeface);
    		holder.artistView.setTypeface(FontManager.regularTypeface);
    		holder.artistView.setTextColor(ThemeColors.mutedTextColor);
    		holder.genreView = (TextView)view.findViewById(R.id.TextView_rowgenre);
    		holder.genreView.setTextColor(ThemeColors.accentColor);
    		holder.genreView.setTypeface(FontManager.regularTypeface);
    		holder.artworkView = ((ImageView)view.findViewById(R.id.ImageView_album));
    		view.setTag(holder);
    	} 
    	else {
    		holder = (PodcastSearchViewHolder)view.getTag();
    	}
		// Visibility is set in both branches, because a recycled row may come from the other
		// state.
		if(picker.selectedIndex == 0) {
			holder.songView.setVisibility(View.GONE);
			holder.genreView.setVisibility(View.GONE);
			holder.artworkView.setVisibility(View.GONE);
			holder.artistView.setText(R.string.no_results_found);
		} else {
			holder.songView.setVisibility(View.VISIBLE);
			holder.artworkView.setVisibility(View.VISIBLE);
			holder.genreView.setVisibility(View.VISIBLE);
			try {
				
				object = picker.results.getJSONObject(i);
				// optString gives an empty string for a missing key, so only a missing or
				// non-object entry, or null results, reaches the catch.
				holder.artistView.setText(object.optString(artistKey));
				holder.genreView.setText(object.optString(genreKey));
				holder.songView.setText(object.optString(collectionKey));
				// The null fallback makes a missing feedUrl give a null link instead of an empty
				// one.
				holder.songView.setTag(object.optString(feedKey, null));

			} catch (Exception e) {
				// The artwork is skipped when the row data cannot be read
				view.setId(i);
				return view;
			}
			try {
				// Unlike the text fields, artwork uses getString, so a missing artworkUrl600 skips
				// only the image load and keeps the text.
				artworkTag = object.getString(artworkKey);
				holder.artworkView.setTag(artworkTag);
				picker.cPlayBack.displayImage(artworkTag, holder.artworkView, picker.itemWidth, 1);
			} catch (Exception e) {
				view.setId(i);
				return view;
			}
			 // Stores the position as the view id on the normal path, as the early returns also
			 // do.
			 view.setId(i);
		}
		
		 return view;
	}
}
