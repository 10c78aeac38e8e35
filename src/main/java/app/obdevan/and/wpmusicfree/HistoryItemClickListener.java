/*
 * Resumes a podcast from the listening history when a history row is tapped, then removes that
 * entry from HISTPODCAST. The tapped position picks a title from the owner's history cursor, and
 * the full record is re-read by that title. The playback service is stopped if it is playing and
 * is then told about the podcast. PodcastActivity is started with the saved location and the
 * decoded names. Any exception is swallowed.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.AdapterView;

import java.net.URLDecoder;

final class HistoryItemClickListener
    implements AdapterView.OnItemClickListener
{

    final PodastsList list;

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Taps are ignored while the owner reports no history.
        if (list.hasHistory)
            try
            {
                // The shown row comes from the joined history cursor; its title picks the entry.
                list.historyCursor.moveToPosition(i);
                Cursor cursor = Database.query("SELECT POD_TITLE, POD_OWNER, POD_LINK, POD_IMGURL, POD_DURATION, POD_LOCATION, POD_ALBUM FROM HISTPODCAST WHERE POD_TITLE = ?", new String[] {list.historyCursor.getString(0)});
                // s carries the matched title out of the cursor block so the delete below can use
                // it.
                String s = "";
                try {
                if (cursor.moveToFirst())
                {
                    String s1 = cursor.getString(0);
                    if (list.playbackService.isPlaying())
                        list.playbackService.stopPlayer();
                    PlaybackService service = list.playbackService;
                    // Stored text columns are URL-encoded and are decoded as UTF-8 here; the image
                    // URL in column 3 is passed on as stored.
                    String title = URLDecoder.decode(cursor.getString(0), "UTF-8");
                    String owner = URLDecoder.decode(cursor.getString(1), "UTF-8");
                    String album = URLDecoder.decode(cursor.getString(6), "UTF-8");
                    service.logNewPodcast(URLDecoder.decode(cursor.getString(2), "UTF-8"),
                    owner,
                    title,
                    album,
                    cursor.getString(3));
                    Intent intent = new Intent(list.getApplicationContext(), PodcastActivity.class);
                    // jumpTo carries the POD_LOCATION column, read as an int.
                    intent.putExtra("jumpTo", cursor.getInt(5));
                    intent.putExtra("title", title);
                    intent.putExtra("artist", owner);
                    intent.putExtra("album", album);
                    cursor.close();
                    list.startActivity(intent);
                    s = s1;
                }
                } finally { cursor.close(); }
                // The entry is deleted after the activity is started, so resuming an item removes
                // it from the history. sqlEscapeString quotes the title as an SQL literal.
                Database.delete("HISTPODCAST", (new StringBuilder("POD_TITLE = ")).append(DatabaseUtils.sqlEscapeString(s)).toString());
            }
            catch (Exception exception) { }
    }

    HistoryItemClickListener(PodastsList paramPodastsList)
    {
        list = paramPodastsList;
    }
}
