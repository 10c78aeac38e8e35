/*
 * Opens a page for the tapped item of the similar-artists grid.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class RemoteItemClickListener implements android.widget.AdapterView.OnItemClickListener 
{
	final RemoteAlbumsTask owner;

	RemoteItemClickListener(final RemoteAlbumsTask albumsTask) {
		this.owner=albumsTask;
	}

	@Override
	public final void onItemClick(final AdapterView<?> p, final View v, final int pos, final long id) {
		// Positions below the similarArtists length open that artist, passed under the "artist"
		// extra; any later position opens the gallery for the current artist. With 6 names,
		// positions 0 to 5 open artists and position 6 opens the gallery.
		if(pos<owner.owner.similarArtists.length){
			final Intent intent = new Intent(owner.owner.getApplicationContext(),
					RemoteArtistSelected.class);
			final Bundle bundle = new Bundle();
			bundle.putString("artist", owner.owner.similarArtists[pos]);
			intent.putExtras(bundle);
			owner.owner.startActivity(intent);
		}else{
			// entry past the list opens the full gallery
			final Intent intent = new Intent(owner.owner.getApplicationContext(),
					ArtistSimilarGallery.class);
			final Bundle bundle = new Bundle();
			bundle.putString("artist", owner.owner.artistName);
			intent.putExtras(bundle);
			owner.owner.startActivity(intent);
		}
	}
}
