package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the remote artist screen for the tapped artist, passing the name under "artist". The
 * position indexes cache, which is filled as rows are drawn.
 */
final class SimilarGalleryItemClickListener implements AdapterView.OnItemClickListener
{
	final ArtistSimilarGallery gallery;
	SimilarGalleryItemClickListener(ArtistSimilarGallery gallery)
	{
		this.gallery = gallery;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent artistIntent = new Intent(this.gallery.getApplicationContext(), RemoteArtistSelected.class);
		Bundle data = new Bundle();
		data.putString("artist", this.gallery.cache[position]);
		artistIntent.putExtras(data);
		this.gallery.startActivity(artistIntent);
	}
}
