/*
 * Submits one scrobble in the background and maintains the scrobbling service's list of pending
 * failed scrobbles. doInBackground takes the artist and then the track and opens a session if
 * needed. When scrobbling is enabled, it first resends the pending list and drops each entry that
 * succeeded, then scrobbles the new track with the current UTC time in seconds. onPostExecute
 * queues the track for retry whenever the result is false.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;

import de.umass.lastfm.scrobble.ScrobbleData;
import de.umass.lastfm.scrobble.ScrobbleResult;
import de.umass.lastfm.Track;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

final class ScrobbleTask extends AsyncTask<String, Void, Boolean>

{
		final ScrobblingService service;
		String artist;
		String track;
		
		ScrobbleTask(ScrobblingService service)
		{
			this.service=service;
		}

		ScrobbleTask(ScrobblingService service, byte ignored)
		{
			this(service);
		}

		@Override
		protected final Boolean doInBackground(String... params)
		{
			try
			{
				// The pair is kept in fields so onPostExecute can queue it; with fewer than two
				// params the index throws, which is caught and yields false.
				artist=params[0];
				track=params[1];
				if(service.session==null)
				{
					service.openSession();
				}

				if(service.session!=null && service.preferences.getBoolean("scrobble_check", false)==true)
				{
					final long timestamp=Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis()/1000;

					if(service.unscrobbledTracks!=null && service.unscrobbledTracks.size()>0)
					{
						final List<ScrobbleResult> scrResults=Track.scrobble(service.unscrobbledTracks, service.session);
						for(int i=0;i<scrResults.size();i++)
						{
							if(scrResults.get(i).isSuccessful()==true)
							{
								final String resultTrack=scrResults.get(i).getTrack();
								final String resultArtist=scrResults.get(i).getArtist();
								// drop the submitted entry from the pending queue, restarting the scan after each removal
								for(int j=0;j<service.unscrobbledTracks.size();j++)
								{
									if(service.unscrobbledTracks.get(j).getTrack().equalsIgnoreCase(resultTrack) && service.unscrobbledTracks.get(j).getArtist().equalsIgnoreCase(resultArtist))
									{
										service.unscrobbledTracks.remove(j);
										// Every pending entry matching the returned track and
										// artist ignoring case is dropped, duplicates included.
										j=-1;
									}
								}
							}
						}
					}
					final ScrobbleResult res=Track.scrobble(params[0], params[1],(int)timestamp,service.session);
					return res.isSuccessful();

				}
			}
			catch(final Exception e)
			{

			}
			return false;
		}
		
		@Override
		protected final void onPostExecute(Boolean result)
		{
			try
			{
				// A disabled "scrobble_check" setting or a missing session also returns false and
				// lands here, so the track is queued even when scrobbling is off.
				if(result==false)
				{
					if(service.unscrobbledTracks==null)
					{
						service.unscrobbledTracks=new ArrayList<ScrobbleData>();
					}
					
					final int size=service.unscrobbledTracks.size();
					// An older pending entry for the same pair is removed first, so the track
					// appears once with a fresh timestamp.
					for(int j=0;j<size;j++)
					{
						if(service.unscrobbledTracks.get(j).getTrack().equalsIgnoreCase(ScrobbleTask.this.track) && service.unscrobbledTracks.get(j).getArtist().equalsIgnoreCase(artist))
						{
							service.unscrobbledTracks.remove(j);
							break;
						}
					}
					
						long timestamp=Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis()/1000;
						// keep the pending queue bounded
						if(service.unscrobbledTracks.size()>25)
						{
							// At 26 entries the oldest one at index 0 goes, leaving 25, and the
							// add brings the list back to 26.
							service.unscrobbledTracks.remove(0);
						}
						service.unscrobbledTracks.add(new ScrobbleData(artist, track,(int)timestamp));
					}
				}
			
			catch(Exception er)
			{
				
			}
		}
		
	}
