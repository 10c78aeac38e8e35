/*
 * Bundles the album cursor with the history-ordered album ids and the home screen for the art
 * loader.
 */
package app.obdevan.and.wpmusicfree;

import android.database.Cursor;

final class AlbumQueryResult {
	
	final int[] albumIds;
	final Cursor c;
	final MainHome home;
	
	AlbumQueryResult(MainHome home, Cursor c, int[] albumIds){
		this.home = home;
		this.c = c;
		this.albumIds = albumIds;
	}
}
