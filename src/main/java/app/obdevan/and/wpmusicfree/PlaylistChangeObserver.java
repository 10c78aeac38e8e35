package app.obdevan.and.wpmusicfree;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;

/**
 * Queries the playlists again and redraws the list whenever the media provider reports a change.
 */
final class PlaylistChangeObserver extends ContentObserver
{
	final PlaylistsAdapter adapter;
	public PlaylistChangeObserver(final PlaylistsAdapter playlistsAdapter, final Handler handler)
	{
		super(handler);
		this.adapter = playlistsAdapter;
	}
	
	/**
	 * Returning true means notifications this observer itself causes are delivered as well.
	 */
	public final boolean deliverSelfNotifications()
	{
		return true;
	}
	
	public final void onChange(final boolean selfChange)
	{
		super.onChange(selfChange);
		try
		{
			// Locks on the adapter's context so the close-and-query swap does not interleave with
			// other code locking the same object.
			synchronized (this.adapter.context)
			{
				// The new cursor is queried first; the old one, if any, is closed only after that
				// succeeds. Any exception is swallowed, and the adapter keeps whatever it held.
				final Cursor newCursor = this.adapter.resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
								new String[] {
										MediaStore.Audio.Playlists.NAME,
										MediaStore.Audio.Playlists._ID,
										MediaStore.Audio.Playlists.DATE_MODIFIED },
								null,
								null,
								MediaStore.Audio.Playlists.NAME);
				if (this.adapter.cursor != null)
					this.adapter.cursor.close();
				this.adapter.cursor = newCursor;
				this.adapter.notifyDataSetChanged();
			}
		}
		catch (final Exception ignored)
		{

		}
	}
}
