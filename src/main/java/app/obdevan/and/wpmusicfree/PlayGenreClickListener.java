/*
 * On a tap of a genre's play icon, parses the genre id from the icon's tag and asks the playback
 * service to queue that genre. PlayerActivity opens only if the service reports success. Any
 * exception, including a non-numeric tag, is caught, and the tap then does nothing.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;

final class PlayGenreClickListener implements View.OnClickListener
{
	final GenresAdapter owner;
	private final PlaybackService service;
	
	PlayGenreClickListener(final GenresAdapter owner,
			final PlaybackService service) {
		this.owner = owner;
		this.service = service;
	}

	@Override
	public final void onClick(final View paramView) {
		try {
			final Integer paramAdapterView = Integer.valueOf((String) paramView
					.getTag());

			final boolean status = this.service.queueGenreById(paramAdapterView.longValue());
			if(status)
			{
				final Intent localIntent = new Intent(this.owner.context,
						PlayerActivity.class);
				// NEW_TASK is needed because the adapter holds the application context, not an
				// activity.
				localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	
				this.owner.context.startActivity(localIntent);
			}
		} catch (final Exception e) {
		}

	}
}
