/*
 * Fetches the playlist of the tapped search result off the main thread. On success it stops any
 * current playback and launches RadioActivity with the result's name, bitrate and first stream
 * URL. The index saved in doInBackground is reused in onPostExecute, so the results list must not
 * change while the task runs. Each outcome cancels the loading dialog, and failures end in a
 * connection error toast.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.util.HashMap;

final class SearchStationLoadTask extends AsyncTask<Integer, Void, String> 
{
    final RadioStationSearchPicker picker;
    
    private int position;
    
    SearchStationLoadTask(RadioStationSearchPicker owner)
    {
        picker = owner;
    }
    
    @Override
    protected String doInBackground(Integer... positions)
    {
        String playlistData = null;
        try
        {
            position = positions[0];
            // Any failure, such as a bad index or an unreadable link, leaves playlistData null,
            // which onPostExecute treats as a failed load.
            playlistData = MusicInfoUtils.readPlaylistText((String) ((HashMap)picker.results.get(positions[0])).get("link"));

        }
        catch (Exception e)
        {

        }
        return playlistData;
    }

    @Override
    protected void onPostExecute(String result)
    {
        try
        {
            PlaylistParser pp = new PlaylistParser(result);
            String[][] list = pp.parse();
            // Playback starts only when the parser returns a list with a non-zero entry count.
            if(list != null && pp.numberOfEntries != 0)
            {
                Intent i = new Intent(picker, RadioActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", ((HashMap<String, String>)picker.results.get(position)).get("station"));
                bundle.putString("bitrate", ((HashMap<String, String>)picker.results.get(position)).get("bitrate"));            
                // The stream URL is the first field of the first entry; other entries are not
                // used.
                bundle.putString("url", list[0][0]);
                i.putExtras(bundle);
                if(picker.playbackService.isPlaying())
                {
                    picker.playbackService.stopPlayer();
                }
                PlaybackService service = picker.playbackService;
                ((HashMap<String, String>)picker.results.get(position)).get("station");
                service.showFreeVersionNotice();
                // The loading dialog is closed before RadioActivity opens.
                picker.dialog.cancel();
                picker.startActivity(i);
            }
            else
            {
                picker.dialog.cancel();
                WPToast.makeText(picker, R.string.connection_error, Toast.LENGTH_SHORT).show();
            }
        }
        catch(Exception e)
        {
            // Covers exceptions from any step above, such as a null playbackService; the dialog is
            // closed if it exists and the error toast is shown.
            if(picker.dialog != null)
            {
                picker.dialog.cancel();
            }
            WPToast.makeText(picker, R.string.connection_error, Toast.LENGTH_SHORT).show();
        }
    }
}
