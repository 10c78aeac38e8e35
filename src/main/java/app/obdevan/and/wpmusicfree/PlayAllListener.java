/*
 * On tap, calls queueTopRated(0) on the playback service and opens PlayerActivity in a new task
 * when it returns true. Otherwise it shows the empty-playlist toast. Any exception, including one
 * from a null service, is swallowed, so the tap then does nothing.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;

import com.taltelio.android.wp7ui.widget.WPToast;

final class PlayAllListener implements View.OnClickListener
{

	final PlaylistsAdapter adapter;
	private final PlaybackService playbackService;
	
	PlayAllListener(PlaylistsAdapter adapter, PlaybackService playbackService)
	{
		this.adapter = adapter;
		this.playbackService = playbackService;
	}
	
	public final void onClick(final View view)
	{
		
		try
		{
			
			boolean noresults = this.playbackService.queueTopRated(0);
			// A true result is the case that opens the player.
			if (noresults == true)
			{
				final Intent intent = new Intent(
						this.adapter.context, PlayerActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.adapter.context
						.startActivity(intent);

			}
			else
			{
				// Nothing to play
				WPToast.makeText(this.adapter.context,
						this.adapter.context.getString(R.string.empty_playlist))
						.show();
			}
		}
		catch (Exception e)
		{
		}
	}
}
