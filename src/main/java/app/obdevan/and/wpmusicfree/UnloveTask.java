/*
 * Runnable that removes a track's loved mark on Last.fm. It opens the scrobbling service's session
 * if needed, then calls unlove only when a session exists and "submit_likes" is enabled.
 */
package app.obdevan.and.wpmusicfree;

import de.umass.lastfm.Track;

final class UnloveTask implements Runnable

{
	final ScrobblingService service;
	private final String track;
	private final String artist;

	UnloveTask(ScrobblingService service,String track, String artist)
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

					Track.unlove(track, artist,service.session); 
				}
			}
		}
		catch(Exception e)
		{

		}
	}

}
