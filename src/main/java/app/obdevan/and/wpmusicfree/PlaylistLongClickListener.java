/*
 * Opens the options dialog for a long-pressed playlist row. The row's view id, set by
 * PlaylistsAdapter.getView, is the playlist's cursor position. That position and the playlist name
 * are stored on the adapter for its menuListener, which handles the three dialog items.
 */
package app.obdevan.and.wpmusicfree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.View;

import app.obdevan.customview.ThemedAlertBuilder;

final class PlaylistLongClickListener implements View.OnLongClickListener {
    final PlaylistsAdapter adapter;
    private final Activity activity;
    
    PlaylistLongClickListener(PlaylistsAdapter adapter, Activity activity) {
    	this.adapter = adapter;
    	this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public final boolean onLongClick(View localView) {
        boolean bool = false;
        // The position is stored even when the move below fails.
        this.adapter.selectedPosition = localView.getId();
        if (this.adapter.cursor
                .moveToPosition(this.adapter.selectedPosition)) {
        	this.adapter.selectedName = this.adapter.cursor.getString(0);
            // The item order fixes the indexes menuListener receives: 0 play, 1 rename, 2 delete.
            String[] arrayOfString = { this.adapter.context
                    .getString(R.string.play),
                    this.adapter.context
                            .getString(R.string.rename_playlist),
                    this.adapter.context.getString(R.string._delete) };
            ThemedAlertBuilder builder;
            if (Build.VERSION.SDK_INT < 11)
            	builder = new ThemedAlertBuilder(this.activity);
            else
            	builder = new ThemedAlertBuilder(this.activity, (byte) 0);
            builder.setTitle(this.adapter.selectedName);
            builder.setItems(arrayOfString,
            		this.adapter.menuListener);
            builder.show();
            // Returning true consumes the long press, so the row's click does not also fire. The
            // method returns false when the cursor row is missing.
            bool = true;
        }
        return bool;
    }
}
