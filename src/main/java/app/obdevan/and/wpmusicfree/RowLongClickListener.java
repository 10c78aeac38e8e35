/*
 * On a long press of a remote album track row, shows a themed menu titled with the track and
 * artist names. The menu offers copy track, copy artist, copy album and info, and
 * TrackMenuListener handles the choice by its index.
 */
package app.obdevan.and.wpmusicfree;

import android.os.Build;
import android.view.View;
import android.view.View.OnLongClickListener;

import app.obdevan.customview.ThemedAlertBuilder;

final class RowLongClickListener implements OnLongClickListener {
	final RemoteAlbumSelected parent;
	
	RowLongClickListener(RemoteAlbumSelected parent){
		this.parent = parent;
	}
	
	@Override
	public boolean onLongClick(View view) {
		ThemedAlertBuilder copymenu;
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			copymenu = new ThemedAlertBuilder(parent);
		else copymenu = new ThemedAlertBuilder(parent, (byte) 0);
		String [] copylist = new String[] {parent.getString(R.string.copy_track_name),
		parent.getString(R.string.copy_artist_name),
		parent.getString(R.string.copy_album_name),
		parent.getString(R.string.info)};
		int idxx = ((Integer) view.getTag()).intValue();
		final TrackInfo thisitem = parent.albumDetails.tracks[idxx];
		copymenu.setMultiLineTitle(thisitem.trackName + "\n"
				+ thisitem.artistName);
		copymenu.setItems(copylist,
				new TrackMenuListener(this, thisitem));
		copymenu.show();
		// Returning true consumes the long press, so the row's click handler does not also run.
		return true;
	}
}
