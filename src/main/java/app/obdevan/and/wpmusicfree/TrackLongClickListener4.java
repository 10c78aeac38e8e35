/*
 * On long click of a list row, moves the adapter's cursor to the position stored in the view's
 * tag. It reads the album name from column 0 and the key from column 3, then shows a themed dialog
 * titled with the album. The dialog offers five actions, which AlbumActionListener2 handles.
 */
package app.obdevan.and.wpmusicfree;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

import app.obdevan.customview.ThemedAlertBuilder;

final class TrackLongClickListener4 implements View.OnLongClickListener {
    final AlbumAdapter owner;
    private final PlaybackService service;

    TrackLongClickListener4(AlbumAdapter owner, PlaybackService service) {
        this.owner = owner;
        this.service = service;
    }

    @SuppressLint("NewApi")
	@Override
    public final boolean onLongClick(final View view) {
        // The tag must be an Integer row position. If the cursor cannot move there, the method
        // returns false and the long press is not consumed.
        if (this.owner.cursor.moveToPosition((Integer) view.getTag())) {
            final String[] key = {this.owner.cursor.getString(3)};
            final String album = this.owner.cursor.getString(0);
            ThemedAlertBuilder builder;
            // Below API 11, the builder is created with only the activity; newer versions use the
            // constructor that takes the extra byte.
            if(Build.VERSION.SDK_INT < 11)
            	builder = new ThemedAlertBuilder(this.owner.activity);
            else
            	builder = new ThemedAlertBuilder(this.owner.activity, (byte) 0);
            builder.setTitle(album);
            builder.setItems(new String[] {
                    this.owner.activity.getString(R.string.add_to_now_playing),
                    this.owner.activity.getString(R.string.add_to_playlist_),
                    this.owner.activity.getString(R.string.web_search),
                    this.owner.activity.getString(R.string.delete_),
                    this.owner.activity.getString(R.string.edit)
            }, new AlbumActionListener2(this, key, service, album));
            builder.show();
            return true;
        }
        return false;
    }
}
