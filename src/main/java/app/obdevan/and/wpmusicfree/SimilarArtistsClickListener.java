/*
 * Opens RemoteArtistSelected for the tapped artist, sending under "artist" the name that
 * SimilarGalleryAdapter stored in gallery.cache at that position when the cell was drawn.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class SimilarArtistsClickListener implements AdapterView.OnItemClickListener
{
	final SimilarArtistsTask2 task;
	SimilarArtistsClickListener(SimilarArtistsTask2 task)
	{
		this.task = task;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent artistIntent = new Intent(this.task.gallery.getApplicationContext(), RemoteArtistSelected.class);
		Bundle data = new Bundle();
		data.putString("artist", this.task.gallery.cache[position]);
		artistIntent.putExtras(data);
		this.task.gallery.startActivity(artistIntent);
	}
}
