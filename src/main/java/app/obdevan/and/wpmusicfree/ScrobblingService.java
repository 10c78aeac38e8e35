package app.obdevan.and.wpmusicfree;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import de.umass.lastfm.Authenticator;
import de.umass.lastfm.Session;
import de.umass.util.StringUtilities;
import de.umass.lastfm.User;
import de.umass.lastfm.scrobble.ScrobbleData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Service that holds the Last.fm session and a list of unscrobbled tracks. The list is written to
 * a cache file on destroy and read back on create.
 */
public class ScrobblingService extends Service {
	
    SharedPreferences preferences;
    List<ScrobbleData> unscrobbledTracks;
	Session session = null;
    
	private final String logTag = "ScrobblingService";
	private final int cacheSize = 25;
	
	@Override
	public void onCreate() {
		
		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		
		preferences.getInt("scrobbleCacheSize", 25);
		
		// The result is null when the file is missing, unreadable or holds an empty list, so the
		// field can be null.
		unscrobbledTracks =  loadUnscrobbledTracks(this);
		if (unscrobbledTracks != null && unscrobbledTracks.size() > 0)
			Log.e(logTag, "loaded unscrobbled tracks: " + unscrobbledTracks.size());
	}
	
	@Override
	public void onDestroy() {
		
		// Save any unscrobbled tracks
		if (unscrobbledTracks != null && unscrobbledTracks.size() > 0) {
			// Nothing is written for an empty or null list; any file from an earlier run is
			// deleted instead.
			Log.e(logTag, "saving unscrobbled tracks");
			// ScrobbleData is not serializable, so each entry is saved as artist, track, timestamp.
			ArrayList<String[]> songs = new ArrayList<String[]>();
			for (ScrobbleData d : unscrobbledTracks)
				songs.add(new String[] { d.getArtist(), d.getTrack(), String.valueOf(d.getTimestamp()) });
			try {
	            ObjectOutput outputStream =
	                new ObjectOutputStream(
	                        new FileOutputStream(new File(getCacheDir(), "sCache.fil")));
	            
	            outputStream.writeObject(songs);
	            outputStream.close();
	        }
	        catch(Exception ex) {
	            Log.e("serializeObject", "error", ex);
	        }
		} else {
			new File(getCacheDir(), "sCache.fil").delete();
		}
		super.onDestroy();
	}
	
	/**
	 * Never returns an empty list. A missing file, any read error or an empty list all give null.
	 */
	private static List<ScrobbleData> loadUnscrobbledTracks(Context context) {
    	try {
    		ObjectInputStream in = 
    		new ObjectInputStream(new FileInputStream(new File(context.getCacheDir(), "sCache.fil")));
    	
    		// Now read the object from the file
    		List<String[]> saved = (List<String[]>) in.readObject();
    		List<ScrobbleData> songs = new ArrayList<ScrobbleData>();
    		for (String[] entry : saved)
    			songs.add(new ScrobbleData(entry[0], entry[1], Integer.parseInt(entry[2])));
    		in.close();
    		
    		// Return only if it has length
    		if (songs.size() > 0)
    			return songs;
    	}
    	catch (ClassNotFoundException e) {
    		Log.e("deserializeObject", "class not found error", e);
    	}
    	catch (Exception ex) {
		}
    	
    	return null;
    }
	
	public final void updateNowPlaying(final String artist, final String track) {

		new Thread(new NowPlayingTask(this, track, artist)).start();
	}
	

	public final void scrobbleTrack(String artist, String track) {
		
        // The task receives track first and artist second, the reverse of this method's parameter
        // order.
        new ScrobbleTask(this).execute(track, artist);
	}
	
	public final void loveTrack(final String artist, final String track) {
		
		// When either value is null, nothing is sent.
		if (track != null && artist != null) {
			new Thread(new LoveTask(this, track, artist)).start();
		}
	}
	
	public final void banTrack(final String artist, final String track) {
		
		if (track != null && artist != null) {
			new Thread(new UnloveTask(this, track, artist)).start();
		}
	}
	
	/**
	 * Returns false when no session could be opened.
	 */
	public final boolean shout(String artist, String title) {
		
		// Create session if it's null
		if (session == null)
			openSession();
		
		// If it's !null, we have a session
		if (session != null) {
			return User.shout(artist, title, session).isSuccessful();
		}
		
		return false;
	}
	
	/**
	 * The stored session key is tried first. Without one, it logs in with the saved user name and
	 * the MD5 of the password, then stores the new key.
	 */
	public final void openSession() {
        // Check for session.
        final String sessionkey = preferences.getString("session_key", null);

        final String APP_KEY = "YOUR_LASTFM_API_KEY";
    	final String SECRET = "YOUR_LASTFM_API_SECRET";
        if (sessionkey != null) {

            // Create session with stored key
            session = Session.createSession(
                    APP_KEY, SECRET, sessionkey);

            if (session != null) {
                return;
            }
        }

            // Without a stored key (or when it gives no session), log in and keep the new key
            String username  = preferences.getString("LASTFM_USER_KEY", null);
            String password  = preferences.getString("LASTFM_USER_PASS", null);
            session = Authenticator.getMobileSession(
                    username,
                    StringUtilities.md5(password),
                    APP_KEY,
                    SECRET);

            if (session != null) {
                // Store the key
                String key = session.getKey();
                preferences.edit().putString("session_key", key).commit();
            }
	}

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder(this);
    }
    
    @Override
	public boolean onUnbind(Intent intent) {
		// Stops the service once every client has unbound. Returning false means onRebind is never
		// called.
		stopSelf();
		return false;
	}
}
