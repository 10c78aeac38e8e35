package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;

import com.taltelio.android.wp7ui.widget.WPToast;

/**
 * Play button on a playlist row. The view's tag carries the value passed as queueCollection's first
 * argument.
 */
final class PlaylistPlayListener implements View.OnClickListener
{
    final PlaylistsAdapter adapter;
    private final PlaybackService playbackService;
    PlaylistPlayListener(final PlaylistsAdapter playlistsAdapter, final PlaybackService playbackService)
    {
        this.adapter = playlistsAdapter;
        this.playbackService = playbackService;
    }

    /**
     * On Click
     */
    public final void onClick(final View view)
    {
        // The tag is turned into text and then parsed, so an Integer tag of 42 and the string "42"
        // both give 42. A null or non-numeric tag makes Integer.valueOf throw, and the catch drops
        // the tap silently.
        try
        {
            if(this.playbackService.queueCollection(Integer.valueOf(String.valueOf(view.getTag())),0) == true)
            {
                final Intent intent = new Intent(this.adapter.context,
                        PlayerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.adapter.context.startActivity(intent);
            }
            else
            {
                // A false return from queueCollection shows the empty-playlist message instead of
                // opening the player.
                WPToast.makeText(this.adapter.context, this.adapter.context.getString(R.string.empty_playlist)).show();
            }
        }
        catch (Exception ignored)
        {

        }
    }

}
