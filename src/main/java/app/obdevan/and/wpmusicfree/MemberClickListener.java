package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Plays the tapped member by passing the playlist id and the row position, taken from the view id
 * set in getView, to queueCollection.
 */
final class MemberClickListener implements View.OnClickListener
{

	final PlaylistMembersAdapter adapter;
	private final PlaybackService playbackService;
	private final int playlistId;
	private final Activity activity;
	MemberClickListener(final PlaylistMembersAdapter playlistMembersAdapter, final Activity activity, final PlaybackService playbackService, int playlistId)
	{
		this.adapter = playlistMembersAdapter;
		this.activity = activity;
		this.playbackService = playbackService;
		this.playlistId = playlistId;
	}

	/**
	 * On Click
	 */
	public final void onClick(final View view)
	{
		if (this.adapter.isEmpty == false)
		{
			final Intent intent = new Intent(this.activity
					.getApplicationContext(), PlayerActivity.class);
			try
			{
				this.playbackService.queueCollection(this.playlistId, view.getId());
			}
			catch (Exception ignored)
			{

			}

			// The player opens even if queueCollection throws. Taps in the empty state are ignored.
			this.activity.startActivity(intent);
		}
	}
}
