/*
 * Opens the album screen for a tapped album row. The row's tag holds the image URL, album name and
 * artist in that order, and these go into the extras "url", "album" and "artist". The array is
 * also kept on the owner as fieldValues.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class ArtistAlbumClickListener implements View.OnClickListener {

	final RemoteArtistSelected owner;
	
	ArtistAlbumClickListener(RemoteArtistSelected remoteArtistSelected) {
		owner = remoteArtistSelected;
	}

	@Override
	public final void onClick(View v) {
		Intent albumsels = new Intent(owner.getApplicationContext(), RemoteAlbumSelected.class);
		Bundle b = new Bundle();
		owner.fieldValues = (String[]) v.getTag();
		b.putString("url", owner.fieldValues[0]);
		b.putString("album", owner.fieldValues[1]);
		b.putString("artist", owner.fieldValues[2]);
		albumsels.putExtras(b);
		owner.startActivity(albumsels);
	}
}
