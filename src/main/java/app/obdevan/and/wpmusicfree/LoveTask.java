/*
 * Runnable that marks a track as loved on Last.fm. It opens the scrobbling service's session if
 * none exists, then sends the love only when a session is available and "submit_likes" is on.
 */
package app.obdevan.and.wpmusicfree;

import de.umass.lastfm.Track;

final class LoveTask implements Runnable

{
	final ScrobblingService service;
	private final String track;
	private final String artist;

	LoveTask(final ScrobblingService service, final String track, final String artist)
	{
		this.service=service;
		this.track=track;
		this.artist=artist;
	}

	
	@Override
	public final void run()
	{
		try
		{
			if(service.session==null)
			{
				service.openSession();
			}

			if(service.session!=null)
			{
				if(service.preferences.getBoolean("submit_likes", false)==true)
				{

					Track.love(track, artist,service.session); 
				}
			}
		}
		catch(final Exception e)
		{

		}
	}

}
