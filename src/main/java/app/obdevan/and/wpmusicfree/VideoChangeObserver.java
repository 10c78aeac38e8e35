/*
 * Requeries the adapter's video list when the MediaStore video table changes, using the same
 * filter, projection and order as the adapter's constructor, then redraws the list. The callback
 * runs on the handler given to the constructor and swaps the cursor while holding the adapter's
 * context as a lock.
 */
package app.obdevan.and.wpmusicfree;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.MediaStore;

final class VideoChangeObserver extends ContentObserver {
	final VideoAdapter adapter;
	public VideoChangeObserver(VideoAdapter adapter, Handler handler) {
		super(handler);
		this.adapter = adapter;
	}
	@Override
	public final boolean deliverSelfNotifications() {
		// Returning true means changes notified with this observer as their origin also reach
		// onChange.
		return true;
	}
	@Override
	public final void onChange(final boolean selfChange) {
		super.onChange(selfChange);
		synchronized (adapter.context){
				if(adapter.cursor != null){
					// The old cursor is closed before the new query replaces it. A null query
					// result leaves cursor null, so getCount returns 0.
					adapter.cursor.close();
				}
				if(adapter.directory != null){
					adapter.cursor = adapter.context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, adapter.projection, MediaStore.Video.Media.DATA + " LIKE ?", new String[]{adapter.directory.concat("/%")}, "date_added DESC");
					adapter.emptyText = adapter.context.getString(R.string.no_videos_found).concat(" at directory: ") + adapter.directory;
				}
				else{
		    		adapter.cursor = adapter.context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, adapter.projection, null, null, "date_added DESC");
		    		adapter.emptyText = adapter.context.getString(R.string.no_videos_found_all);
				}
						
		    	if (adapter.cursor == null || adapter.cursor.getCount() == 0)
		    		adapter.isEmpty = true;
		    	
		    	adapter.notifyDataSetChanged();
		}
	}
}
