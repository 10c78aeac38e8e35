/*
 * Builds the artist screen's album list from a collection of Last.fm albums. Only albums whose
 * artist name contains the selected artist's name, ignoring case, are kept, each as a map of name,
 * artist and extra-large image link. Each row shows that data, loads a thumbnail, and tags its
 * clickable area with the values ArtistAlbumClickListener reads. A null or empty collection yields
 * one placeholder row saying no top albums were found.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.umass.lastfm.Album;
import de.umass.lastfm.ImageSize;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

final class ArtistAlbumsAdapter extends BaseAdapter {

	final RemoteArtistSelected owner;

	/**
	 * Stays null when the constructor receives a null or empty collection. getCount and getView
	 * treat that null as the signal for the placeholder row.
	 */
	Collection albums = null;
	/**
	 * Holds the kept albums in the source collection's iteration order.
	 */
	ArrayList filteredAlbums = null;
	/**
	 * Holds only the most recently built map. Each kept album gets a new map, so the entries in
	 * filteredAlbums are distinct.
	 */
	HashMap albumData;

	ArtistAlbumsAdapter(RemoteArtistSelected remoteArtistSelected, Collection albums) {
		owner = remoteArtistSelected;
		if(albums != null) {
			if(albums.size() > 0) {
				this.albums = albums;
				filteredAlbums = new ArrayList();
				String part1 = owner.artistName.toLowerCase();
				// keep only albums whose artist matches the selected one
				for (Iterator iterator = this.albums .iterator(); iterator.hasNext();) {
					Album i = (Album) iterator.next();
					// This is a substring test, not equality. For example, a selected artist
					// "Nova" keeps albums by "Nova Trio" and by "Supernova".
					if(i.getArtist().toLowerCase().contains(part1)) {
						albumData = new HashMap();
						albumData.put("name", i.getName());
						albumData.put("artist", i.getArtist());
						albumData.put("link", i.getImageURL(ImageSize.EXTRALARGE));
						filteredAlbums.add(albumData);
					}
				}
			}
		}
	}

	@Override
	public int getCount()
	{
		// For example, 5 albums with 3 matches give 3 rows. If none match, filteredAlbums is empty
		// and the count is 0, not the placeholder row.
		return albums != null ? filteredAlbums.size() : 1;
	}

	@Override
	public Object getItem(int position)
	{
		return "";
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArtistAlbumsHolder holder;
		// Views are looked up and fonts set once per inflation. The type and play icons are hidden
		// for every row this adapter builds.
		if (convertView == null) {
			convertView = owner.getLayoutInflater().inflate(R.layout.xtra_albums_listview, null);
			holder = new ArtistAlbumsHolder(this);
			holder.albumName = (TextView) convertView.findViewById(R.id.TextView_rowsong);
			holder.albumName.setTypeface(FontManager.regularTypeface);
			holder.contentHolder = convertView.findViewById(R.id.contentholder);
			holder.contentHolder.setOnClickListener(owner.albumClickListener);
			holder.cover = convertView.findViewById(R.id.ImageView_album);
			convertView.findViewById(R.id.typeofitem).setVisibility(View.GONE);
			convertView.findViewById(R.id.ImageView_album_playicon).setVisibility(View.GONE);
			holder.artistName = (TextView) convertView.findViewById(R.id.TextView_rowartist);
			holder.artistName.setTypeface(FontManager.regularTypeface);
			holder.artistName.setTextColor(ThemeColors.mutedTextColor);
			convertView.setTag(holder);
		} else {
			holder = (ArtistAlbumsHolder) convertView.getTag();
		}

		if(albums != null) {			
				String part1 = (String) ((HashMap)filteredAlbums.get(position)).get("name");
				String part2 = (String) ((HashMap)filteredAlbums.get(position)).get("artist");
				String part3 = (String) ((HashMap)filteredAlbums.get(position)).get("link");

				holder.artistName.setText(part2);
				holder.albumName.setText(part1);
				holder.artistName.setTag(Integer.valueOf(position));
				holder.albumName.setTag(Integer.valueOf(position));
				holder.cover.setTag(part3);
				owner.contextHelper.displayImage(part3, holder.cover, owner.thumbSize, 1);			
				// The array order is URL, name, artist, matching the indices 0, 1 and 2 that
				// ArtistAlbumClickListener reads.
				holder.contentHolder.setTag(new String[] { part3, part1, part2 });
		} else {
			// The placeholder hides the cover and album name and removes the click listener, so
			// the message row cannot open an album.
			holder.artistName.setText(R.string.top_albums_not_found_for_artist);
			holder.artistName.setTextColor(ThemeColors.mutedTextColor);
			holder.cover.setVisibility(View.GONE);
			holder.albumName.setVisibility(View.GONE);
			holder.contentHolder.setOnClickListener(null);
		}
		return convertView;
	}
}
