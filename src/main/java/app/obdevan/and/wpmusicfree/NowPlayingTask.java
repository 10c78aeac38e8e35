/*
 * Runnable that sends a Last.fm now-playing update for one track. It opens the service's session
 * if needed, then calls updateNowPlaying only when a session exists and "nowplaying_check" is
 * enabled.
 */
package app.obdevan.and.wpmusicfree;

import de.umass.lastfm.Track;

final class NowPlayingTask implements Runnable

{
	final ScrobblingService service;
	private final String track;
	private final String artist;

	NowPlayingTask(ScrobblingService service,String track, String artist)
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
				if(service.preferences.getBoolean("nowplaying_check", false)==true)
				{

					Track.updateNowPlaying(track, artist,service.session); 
				}
			}
		}
		catch(Exception e)
		{

		}
	}

}
