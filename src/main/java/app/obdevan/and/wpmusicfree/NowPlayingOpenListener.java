/*
 * On tap, asks the playback service to queue recent tracks and opens PlayerActivity only when that
 * call returns true. A false result or any exception leaves the screen unchanged.
 * FLAG_ACTIVITY_NEW_TASK lets the start work even when adapter.context is not an Activity.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;

final class NowPlayingOpenListener implements View.OnClickListener
{

	final PlaylistsAdapter adapter;
	private final PlaybackService playbackService;
	
	NowPlayingOpenListener(PlaylistsAdapter adapter, PlaybackService playbackService)
	{
		this.adapter = adapter;
		this.playbackService = playbackService;
	}
	
	public final void onClick(final View v)
	{
		
		try
		{
			if(this.playbackService.queueRecentTracks())
			{
				final Intent intent24 = new Intent(
						this.adapter.context, PlayerActivity.class);
				intent24.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.adapter.context
						.startActivity(intent24);
			}
		}
		catch (Exception e)
		{
		}
	}
}
