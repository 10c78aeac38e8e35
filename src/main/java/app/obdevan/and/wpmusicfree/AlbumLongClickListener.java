/*
 * Opens the menu for a long-pressed album row. It reads the row's position from the view tag,
 * moves the adapter's shared cursor there, titles the dialog with the album name and offers five
 * actions. AlbumActionListener handles them with the album key as the argument.
 */
package app.obdevan.and.wpmusicfree;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

import app.obdevan.customview.ThemedAlertBuilder;

final class AlbumLongClickListener implements View.OnLongClickListener {
    final AlbumsAdapter2 owner;

    AlbumLongClickListener(final AlbumsAdapter2 owner) {
        this.owner = owner;
    }

    @SuppressLint("NewApi")
    @Override
    public final boolean onLongClick(final View view) {
        final ThemedAlertBuilder alert_fname;
        // Below API 11 the builder takes a different constructor.
        if (Build.VERSION.SDK_INT < 11) {
            alert_fname = new ThemedAlertBuilder(owner.artist);
        } else {
            alert_fname = new ThemedAlertBuilder(owner.artist, (byte) 0);
        }
        // The tag is the row position that AlbumsAdapter2.getView stores on playView, so this
        // listener only works on those views.
        owner.artist.albumsAdapter.cursor
                .moveToPosition((Integer) view
                        .getTag());
        // Column 3 of the adapter's projection is ALBUM_KEY, and column 1 is the album title.
        final String songID = owner.artist.albumsAdapter.cursor.getString(3);
        final String[] args = new String[]{songID};
        alert_fname.setTitle(owner.artist.albumsAdapter.cursor.getString(1));
        alert_fname.setItems(new String[]{owner.artist
                .getString(R.string.add_to_now_playing), owner.artist
                .getString(R.string.add_to_playlist_), owner.artist
                .getString(R.string.web_search), owner.artist
                .getString(R.string.delete_), owner.artist
                .getString(R.string.edit)}, new AlbumActionListener(
                this, args));
        alert_fname.show();
        return true;
    }
}
