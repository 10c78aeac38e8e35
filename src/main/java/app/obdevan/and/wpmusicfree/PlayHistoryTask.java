/*
 * Records one play of a track in the PLAYBACK_HISTORY table on a background thread. It looks the
 * track up by Track_ID. If found, it updates PlayTime and increments PlayCount; if not, it inserts
 * a new row with a count of 1 and sets the HIST_Exists preference.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;

final class PlayHistoryTask extends AsyncTask<TrackKey, Void, Integer> {

    final PlaybackService service;

    PlayHistoryTask(PlaybackService service){
        this.service = service;
    }

    /**
     * Only track[0] is read. The result is the updated row count or the inserted row id cast to
     * int, and it stays 0 if any exception occurs.
     */
    protected final Integer doInBackground(TrackKey... track) {
        int id = 0 ;
        try {
            //check existence of track in db
            Cursor c = Database
                    .query(
                            "SELECT Track_ID, PlayCount FROM PLAYBACK_HISTORY WHERE Track_ID ='"
                                    + track[0].trackId + "'", null);
            // PlayCount is read from column 1 of the first matching row. With no match, count
            // stays 1 and found stays false.
            int count = 1 ;
            boolean found = false ;
            if (c != null) {
                found = c.moveToFirst();
                if (found)
                    count = c.getInt(1);
                c.close();
            }


            if (found) {

                ContentValues cv0 = new ContentValues();
                cv0.put("PlayTime", System.currentTimeMillis());
                // The pre-increment stores the old count plus one: a stored 4 becomes 5.
                cv0.put("PlayCount", ++count);
                id = Database.update("PLAYBACK_HISTORY", cv0,
                        "Album_ID = '"
                                + track[0].albumId
                                + "' AND Track_ID = '"
                                + track[0].trackId
                                + "'", null);
            } else {
                ContentValues cv00 = new ContentValues();
                // The track id is narrowed to int, and the album id is stored as a string through
                // concatenation.
                cv00.put("Track_ID", (int) track[0].trackId);
                cv00.put("MediaType", "MUSIC");
                cv00.put("Album_ID", track[0].albumId
                        + "");
                cv00.put("PlayTime", System.currentTimeMillis());
                cv00.put("PlayCount", 1);
                // commit writes the flag synchronously, which is acceptable here because this runs
                // off the UI thread.
                this.service.prefs.edit().putBoolean("HIST_Exists", true).commit() ;
                id = (int) Database.insert("PLAYBACK_HISTORY", cv00);
            }


        } catch (Exception ignored) {
        }
        return id;
    }

    protected final void onPostExecute(Integer result) {
        super.onPostExecute(result);
    }
}
