/*
 * Opens the album screen for a tapped album row, passing the album title, the activity's artist
 * name and the album key as extras.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class AlbumClickListener implements View.OnClickListener {
	final ArtistSelected activity;

	AlbumClickListener(ArtistSelected activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity.getApplicationContext(),
				AlbumSelected.class);
		Bundle bundle = new Bundle();
		// The view tag must be the row's Integer position in the albums cursor; columns 1 and 3
		// are then read from that row.
		activity.albumsAdapter.cursor.moveToPosition((Integer) v.getTag());
		bundle.putString("album", activity.albumsAdapter.cursor.getString(1));
		bundle.putString("artist", activity.artistName);
		bundle.putString("albumkey", activity.albumsAdapter.cursor.getString(3));
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
