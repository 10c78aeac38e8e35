/*
 * On tap, calls queueMostPlayed on the playback service. A true result opens PlayerActivity in a
 * new task, and a false one shows the empty-playlist toast. Any exception from the service or from
 * starting the activity is swallowed, so the tap then does nothing visible.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;

import com.taltelio.android.wp7ui.widget.WPToast;

final class PlayShuffleListener implements View.OnClickListener
{

	final PlaylistsAdapter adapter;
	private final PlaybackService playbackService;
	
	PlayShuffleListener(PlaylistsAdapter adapter, PlaybackService playbackService)
	{
		this.adapter = adapter;
		this.playbackService = playbackService;
	}
	
	public final void onClick(final View view)
	{
		
		try
		{
			
			boolean noresults = this.playbackService.queueMostPlayed();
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
