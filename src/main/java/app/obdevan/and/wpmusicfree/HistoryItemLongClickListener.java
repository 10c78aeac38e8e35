/*
 * Long-pressing a history row deletes that entry from HISTPODCAST and reloads the history cursor
 * from a join with PODCASTEP. It then refreshes the owner's featuredAdapter and confirms the
 * removal with a short toast and vibration. The press is always reported as handled.
 */
package app.obdevan.and.wpmusicfree;

import android.database.DatabaseUtils;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

final class HistoryItemLongClickListener
    implements android.widget.AdapterView.OnItemLongClickListener
{

    final PodastsList list;

    HistoryItemLongClickListener(PodastsList paramPodastsList)
    {
        list = paramPodastsList;
    }

    public final boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // Only acts when the owner has history, but true is returned either way.
        if (list.hasHistory)
            try
            {
                list.historyCursor.moveToPosition(i);
                // The title comes from column 0 of the current cursor at the pressed position.
                Database.delete("HISTPODCAST", (new StringBuilder("POD_TITLE = ")).append(DatabaseUtils.sqlEscapeString(list.historyCursor.getString(0))).toString());
                android.database.Cursor oldCursor = list.historyCursor;
                // Only rows whose history link matches an episode URL are kept, so entries without
                // a matching episode drop out of the list.
                list.historyCursor = Database.query("SELECT HISTPODCAST.POD_TITLE, HISTPODCAST.POD_LINK, HISTPODCAST.POD_IMGURL, HISTPODCAST.POD_DURATION, HISTPODCAST.POD_LOCATION, PODCASTEP.EP_SUMMARY FROM HISTPODCAST INNER JOIN PODCASTEP WHERE HISTPODCAST.POD_LINK = PODCASTEP.EP_URL", null);
                // The old cursor is closed only after its replacement exists and is a different
                // object.
                if (oldCursor != null && oldCursor != list.historyCursor)
                    oldCursor.close();
                if (list.historyCursor != null)
                {
                    boolean flag;
                    // hasHistory turns false once the last entry is removed, which makes later
                    // taps and long presses no-ops.
                    if (list.historyCursor.getCount() > 0)
                        flag = true;
                    else
                        flag = false;
                    list.hasHistory = flag;
                }
                list.featuredAdapter.notifyDataSetChanged();
                WPToast.makeText(list.getApplicationContext(), R.string.removed_item_from_history, Toast.LENGTH_SHORT).show();
                ((Vibrator)list.getSystemService("vibrator")).vibrate(25L);
            }
            catch (Exception exception) { }
        return true;
    }
}
