package app.obdevan.and.wpmusicfree;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageSwitcher;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the player's album art into an ImageSwitcher on a background thread: MediaStore's art,
 * else the cover downloaded earlier for the album. The listener hears when a load begins.
 */
final class SwitcherArtLoader {
	private PlayerActivity activity;
	private final int size;
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	private SwitcherLoadListener listener;

	SwitcherArtLoader(PlayerActivity activity, int size) {
		this.activity = activity;
		this.size = size;
	}

	final void setListener(SwitcherLoadListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows the album's art once loaded, if the switcher's tag is still that album id. An album
	 * without art leaves the switcher as the listener left it.
	 */
	final void loadInto(final int albumId, final ImageSwitcher switcher) {
		if (executor == null)
			return;
		if (listener != null)
			listener.onLoadStart();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final PlayerActivity owner = activity;
				if (owner == null)
					return;
				final Bitmap bitmap = load(owner, albumId);
				if (bitmap == null)
					return;
				owner.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (Integer.valueOf(albumId).equals(switcher.getTag()))
							switcher.setImageDrawable(new BitmapDrawable(owner.getResources(), bitmap));
					}
				});
			}
		});
	}

	private Bitmap load(PlayerActivity owner, int albumId) {
		Bitmap bitmap = PlaylistHelper.loadAlbumArt(owner, albumId, size, size);
		if (bitmap != null)
			return bitmap;
		Cursor cursor = owner.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST }, "_id=?",
				new String[] { String.valueOf(albumId) }, null);
		if (cursor == null)
			return null;
		try {
			if (!cursor.moveToFirst())
				return null;
			// the key the album art loaders download covers under
			return MusicInfoUtils.decodeScaledBitmap(
					new CacheManager(owner.getApplicationContext(), true).getFile(cursor.getString(0) + cursor.getString(1)),
					size, 1);
		} finally {
			cursor.close();
		}
	}

	final void release() {
		if (executor != null)
			executor.shutdownNow();
		executor = null;
		listener = null;
		activity = null;
	}
}
