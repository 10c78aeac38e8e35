/*
 * Lists one artist's albums from MediaStore, newest first year first, and can follow them with a
 * related-albums section drawn from artist.pages. The cursor is opened in the constructor and
 * shared with the long-click listeners, which move it to the pressed row. A content observer is
 * registered on the albums URI. release() unregisters it, closes the cursor and shuts down both
 * image loaders, so it must be called when the screen goes away. Rows past the cursor's end belong
 * to the related section.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.graphics.Color;

final class AlbumsAdapter2 extends BaseAdapter implements View.OnClickListener {
	final ArtistSelected artist;
	private Handler handler = new Handler();
	final String artistName;

	Cursor cursor;
	ContentObserver observer;
	private final View.OnLongClickListener coverLongClickListener;
	private final View.OnLongClickListener rowLongClickListener;

	/**
	 * The second parameter is the artist name and is used as the ARTIST=? selection argument.
	 */
	public AlbumsAdapter2(final ArtistSelected artistSelected,
                                 final String album) {

		this.artist = artistSelected;
		this.artistName = album;

		final String[] albumArgs = {artistName};
		this.cursor = this.artist.contentResolver.query(
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Audio.Albums.FIRST_YEAR,
                        MediaStore.Audio.Albums.ALBUM,
                        MediaStore.Audio.Albums._ID,
                        MediaStore.Audio.Albums.ALBUM_KEY}, MediaStore.Audio.Albums.ARTIST
                + "=?", albumArgs, MediaStore.Audio.Albums.FIRST_YEAR + " DESC");
        // A failed query closes the screen; the null checks in this class and in getCount keep the
        // adapter usable until then.
        if (this.cursor == null) {
            artistSelected.finish();
        }

        // The first row is the newest album, because of the FIRST_YEAR DESC sort, and its title
        // becomes the screen's album title.
        if (this.cursor != null && this.cursor.moveToFirst()) {
            this.artist.albumTitle = this.cursor
                    .getString(1);
		}

		if (this.observer == null) {
			this.observer = new AlbumChangeObserver2(this, handler);
			if (this.observer != null) {
				// The true flag also reports changes on URIs below the albums URI.
				this.artist.contentResolver.registerContentObserver(
						MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, true,
						this.observer);
			}
		}
		coverLongClickListener = new MetaContainerLongClickListener(this);
        rowLongClickListener = new AlbumLongClickListener(this);
	}

	/**
	 * After this call the cursor is null, so getCount returns 0. The handler is also null, so the
	 * adapter cannot be reused.
	 */
	public final void release() {
		if (this.observer != null) {
			this.artist.contentResolver.unregisterContentObserver(this.observer);
		}
		this.observer = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;
		if (this.cursor != null) {
			this.cursor.close();
		}
		this.observer = null;
		this.handler = null;
		this.artist.mediaLoader.clearCache();
		this.artist.mediaLoader.release();
		this.artist.imageLoader.clearMemory();
		this.artist.imageLoader.destroy();
		if (this.cursor != null)
			this.cursor.close();
		this.cursor = null;
	}

	@Override
	public final int getCount() {
	    if (this.cursor == null)
	        return 0;
	    // Without related albums, the count is the cursor rows. While related albums are still
	    // loading, one extra row holds the header and placeholder. Once they load, every page is
	    // added; for example, 4 albums and 6 pages give 10 rows, and positions 4 to 9 map to
	    // pages[0] to pages[5].
	    return !this.artist.showRelated ? this.cursor.getCount() : !this.artist.relatedLoaded ? this.cursor
                .getCount() + 1 : this.cursor.getCount() + this.artist.pages.length;
	}

	@Override
	public final Object getItem(final int position) {
		return position;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
        final AlbumRowHolder holder;
		if (convertView == null) {
			convertView = this.artist.getLayoutInflater().inflate(
					R.layout.xtra_albums_listview, null);

			holder = new AlbumRowHolder(this, (byte) 0);

			holder.menuView = convertView.findViewById(R.id.contentholder);
			holder.playView = convertView.findViewById(R.id.metacontainer);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.TextView_rowartist);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.TextView_rowsong);
			holder.thumbnailView = convertView
					.findViewById(R.id.ImageView_album);
			holder.badgeView = convertView
					.findViewById(R.id.ImageView_album_playicon);
            holder.durationView = (TextView) convertView.findViewById(R.id.typeofitem);
            holder.durationView.setTypeface(FontManager.boldTypeface);
            holder.subtitleView.setTypeface(FontManager.regularTypeface);
            holder.titleView.setTypeface(FontManager.regularTypeface);
            holder.titleView.setTextColor(ThemeColors.mutedTextColor);
            convertView.setTag(holder);
		} else {
			holder = (AlbumRowHolder) convertView.getTag();
		}
		// moveToPosition returns false for any position at or past the cursor's end, and that is
		// how a row is recognised as part of the related section.
		if(this.cursor.moveToPosition(position)){
			holder.menuView.setVisibility(View.VISIBLE);
			if (position == 0) {
				holder.durationView.setVisibility(View.VISIBLE);
				holder.durationView.setTextColor(Color.WHITE);
				holder.durationView.setText(R.string.in_my_library);
				// Padding and click are reset here because a recycled view may have been a related
				// header with offset padding and a click handler.
				holder.durationView.setPadding(0, 0, 0, 0);
				holder.durationView.setOnClickListener(null);
			} else {
				holder.durationView.setVisibility(View.GONE);
			}
			holder.subtitleView.setText(this.cursor.getString(1));
			// AlbumLongClickListener reads this position back, and the thumbnail tag below holds
			// the album id that onClick queues.
			holder.playView.setTag(position);
			holder.titleView.setText(this.cursor.getString(0));
			final int albumId = this.cursor.getInt(2);
			holder.thumbnailView.setTag(albumId);
			this.artist.mediaLoader.loadAlbumArt(albumId, holder.thumbnailView,
					this.artist.artworkSize);
			holder.badgeView.setVisibility(View.VISIBLE);
			holder.playView.setOnClickListener(artist.similarTabClick);
			holder.playView.setOnLongClickListener(rowLongClickListener);
			holder.thumbnailView.setOnClickListener(this);
			holder.thumbnailView.setOnLongClickListener(coverLongClickListener);
		}else{
			// Related albums, listed after the albums from the library.
			holder.durationView.setText(R.string.related_albums);
			holder.playView.setOnClickListener(null);
			holder.playView.setOnLongClickListener(null);
			holder.thumbnailView.setOnLongClickListener(null);
			// realPos is the index into the related section; with 4 library albums, position 4
			// gives 0, which carries the section header.
			final int realPos = position - this.cursor.getCount();
            if (realPos == 0) {
                holder.durationView.setVisibility(View.VISIBLE);
                if (this.artist.showRelated) {
                    holder.menuView.setVisibility(View.VISIBLE);
                    holder.durationView.setTextColor(Color.WHITE);
                    holder.durationView.setPadding(0, this.artist.headerOffset, 0, 0);
                }
            } else {

            holder.durationView.setVisibility(View.GONE);
            }
			// Before loading finishes, the single extra row is a placeholder whose header opens
			// the bio tab.
			if (this.artist.relatedLoaded) {
                holder.playView.setOnClickListener(artist.albumTabClick);
                holder.thumbnailView.setOnClickListener(artist.songTabClick);
                holder.badgeView.setVisibility(View.GONE);
                final TabPage _artistAlbum = this.artist.pages[realPos];
                holder.subtitleView.setText(_artistAlbum.albumName);
                holder.titleView.setText(_artistAlbum.yearAndExplicit);
                // Related rows tag playView with the TabPage itself instead of a position, for the
                // album tab handler.
                holder.playView.setTag(_artistAlbum);
                holder.menuView.setVisibility(View.VISIBLE);
                holder.thumbnailView.setTag(_artistAlbum.artworkUrl);
                this.artist.imageLoader.displayImage(
                        _artistAlbum.artworkUrl,
                        holder.thumbnailView,
                        this.artist.artworkSize, 1);

			}else{
                holder.durationView.setPadding(0,this.artist.headerOffset,0,this.artist.headerOffset);
                holder.durationView.setTextColor(ThemeColors.whiteDivider);
                holder.menuView.setVisibility(View.GONE);
                holder.durationView
                        .setOnClickListener(this.artist.bioTabClick);
            }
		}
		return convertView;
	}

	@Override
	public final void onClick(final View item) {
		try {
			// The thumbnail tag is the MediaStore album id. The player opens only if queueing
			// reports success. Any exception, such as a missing service, leaves the click doing
			// nothing.
			if (artist.playbackService
					.queueAlbumById(Integer.valueOf(item.getTag().toString()))) {
				final Intent foo = new Intent(artist.getApplicationContext(),
						PlayerActivity.class);
				artist.startActivity(foo);
			}

		} catch (final Exception ex) {
			// Ignore
		}
	}
}
