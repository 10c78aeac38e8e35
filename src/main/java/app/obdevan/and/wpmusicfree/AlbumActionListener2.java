/*
 * Carries out the item picked in an album's action dialog, where each `which` index from 0 to 4
 * runs one album action against the MediaStore audio tables. Every query filters on album_key=?
 * and binds albumKeys to that single placeholder. Indexes 0 and 1 collect the album's track ids in
 * track order, then either enqueue them on the playback service or hand them to
 * AddToPlaylistListener behind a playlist picker. Index 2 starts a web search, 3 opens a delete
 * confirmation and 4 opens a tag editor, and the follow-up listeners receive this object as their
 * owner.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.text.InputType;
import android.util.TypedValue;

import com.taltelio.android.wp7ui.widget.WPToast;

final class AlbumActionListener2
    implements DialogInterface.OnClickListener
{

    final PlaybackService service;
    private final String albumName;
    /**
     * owner.owner supplies the content resolver and the activity that every case uses.
     */
    final TrackLongClickListener4 owner;
    /**
     * These are the selection arguments for album_key=?, shared by every query here and passed on
     * unchanged to the delete and edit listeners.
     */
    private final String[] albumKeys;

    AlbumActionListener2(TrackLongClickListener4 trackLongClickListener, String keys[], PlaybackService playbackService, String s)
    {
		owner = trackLongClickListener;
        service = playbackService;
        albumName = s;
        albumKeys = keys;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        // which is the index of the tapped item; any index outside 0 to 4 reaches default and does
        // nothing.
        switch(which)
        {
        case 0:
            // Only the _id column is read, sorted by the track column so the queued ids follow
            // album order.
            Cursor cursor2 = owner.owner.resolver.query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
                "_id"
            }, "album_key=?", albumKeys, "track");
            // The array is sized from the row count before the loop, so i1 ends equal to its
            // length.
            long al_tracks[] = new long[cursor2.getCount()];
            int i1 = 0;
            while(cursor2.moveToNext()) 
                al_tracks[i1++] = cursor2.getInt(0);
            service.enqueueTracks(al_tracks, 3);
            // The confirmation toast is built from the application context, so it does not depend
            // on the dialog that has just closed.
            WPToast.makeText(owner.owner.activity.getApplicationContext(), owner.owner.activity.getString(R.string.added_to_now_playing)).show();
            cursor2.close();
            return;

        case 1:
            Cursor cursor = owner.owner.resolver.query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
                "_id"
            }, "album_key=?", albumKeys, "track");
            // This collects the same ids as case 0; they are captured now because the cursor
            // variable is reused for playlists below.
            long tracks[] = new long[cursor.getCount()];
            int i = 0;
            while(cursor.moveToNext())
                tracks[i++] = cursor.getInt(0);
            cursor.close();
            // This lists every playlist name in alphabetical order; a null cursor breaks out of
            // the switch and no picker is shown.
            cursor = owner.owner.resolver.query(android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[] {
                "name"
            }, null, null, "name");
            if(cursor == null) break;
            // Slot 0 is reserved for the new-playlist entry, so with three playlists the array has
            // four items and the names sit at 1 to 3.
            String list[] = new String[cursor.getCount() + 1];
            
            // The comma in the initializer writes the new-playlist label into slot 0 and resets i,
            // which still held the track count, back to zero.
            for(list[0] = owner.owner.activity.getString(R.string.new_playlist), i = 0;
                i < cursor.getCount(); i++)
            {
                cursor.moveToPosition(i);
                list[i + 1] = cursor.getString(0);
            }

            cursor.close();
            app.obdevan.customview.ThemedAlertBuilder builder;
            // The builder constructor is chosen by API level: the one-argument form below 11 and
            // the two-argument form otherwise.
            if(Build.VERSION.SDK_INT < 11)
                builder = new app.obdevan.customview.ThemedAlertBuilder(owner.owner.activity);
            else
                builder = new app.obdevan.customview.ThemedAlertBuilder(owner.owner.activity, (byte) 0);
            
            // The title is the localized add-to-playlist text, a colon and a space, then the album
            // name.
            builder.setTitle((new StringBuilder(String.valueOf(owner.owner.activity.getString(R.string.add_to_playlist)))).append(": ").append(albumName).toString());
            // AddToPlaylistListener gets the picker's item index together with the track ids
            // collected above.
            builder.setItems(list, new AddToPlaylistListener(this, tracks));
            builder.show();
            return;

        case 2:
            // The query extra is added only when the album row is found, so a missing row starts a
            // search without a query.
            Intent intent = new Intent("android.intent.action.WEB_SEARCH");
            cursor = owner.owner.resolver.query(android.provider.MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[] {
                "album", "artist"
            }, "album_key=?", albumKeys, null);
            if(cursor.moveToFirst())
                intent.putExtra("query", (new StringBuilder(String.valueOf(cursor.getString(1)))).append(" ").append(cursor.getString(0)).toString());
            cursor.close();
            owner.owner.activity.startActivity(intent);
            return;

        case 3:
            int i3 = 0;
            // This reads album, artist and title for every track in track order; the album and
            // artist shown come from the first row.
            Cursor cursor1 = owner.owner.resolver.query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
                "album", "artist", "title"
            }, "album_key=?", albumKeys, "track");
            // No dialog appears when the album has no matching tracks.
            if(cursor1.moveToFirst())
            {
                com.taltelio.android.wp7ui.widget.WPDialog del_album = new com.taltelio.android.wp7ui.widget.WPDialog(owner.owner.activity);
                del_album.setTitle((new StringBuilder(String.valueOf(owner.owner.activity.getString(R.string._delete_album).toUpperCase()))).append("?").toString());
                del_album.setCancelable(true);
                StringBuilder sb = new StringBuilder();
                // The message is built as HTML for Html.fromHtml: a bold album, a grey artist, a
                // blank line, the track count line, then one grey title per row.
                sb.append("<b>" + cursor1.getString(0) + "</b>");
                sb.append("<br />");
                sb.append((new StringBuilder("<font color=\"grey\">")).append(cursor1.getString(1)).append("</font>").toString());
                sb.append("<br /><br />");
                // For a 12-track album this line reads 12, a space, the localized tracks text and
                // a colon.
                sb.append((new StringBuilder(String.valueOf(cursor1.getCount()))).append(" ").append(owner.owner.activity.getString(R.string.tracks_on_album)).toString()).append(":");
                sb.append("<br />");
                for(int k3 = i3; k3 < cursor1.getCount(); k3++)
                {
                    cursor1.moveToPosition(k3);
                    sb.append((new StringBuilder("<font color=\"grey\">")).append(cursor1.getString(2)).append("</font>").toString());
                    sb.append("<br />");
                }

                del_album.addMessage(Html.fromHtml(sb.toString()));
                // OK passes the same album keys to AlbumDeleteListener, and Cancel goes to
                // DialogCancelListener4.
                del_album.setPositiveButton(owner.owner.activity.getString(R.string.OK), new AlbumDeleteListener(this, albumKeys));
                del_album.setNegativeButton(owner.owner.activity.getString(R.string.cancel), new DialogCancelListener4(this));
                del_album.show();
            }
            // The cursor is closed whether or not a dialog was shown, because the message text was
            // already copied out of it.
            cursor1.close();
            return;

        case 4:
            com.taltelio.android.wp7ui.widget.WPDialog editDialog = new com.taltelio.android.wp7ui.widget.WPDialog(owner.owner.activity);
            editDialog.setTitle(owner.owner.activity.getString(R.string.editomatic));
            editDialog.setCancelable(true);
            View v = owner.owner.activity.getLayoutInflater().inflate(R.layout.edit_album_layout, null);
            v.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
            // These stay null when no album row matches, which leaves the edit fields and hints
            // empty.
            String al_title = null;
            String al_artist = null;
            String al_year = null;
            // The Albums table supplies the title, artist and minyear of the first matching row.
            Cursor cr_track = owner.owner.resolver.query(android.provider.MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[] {
                "album", "artist", "minyear"
            }, "album_key=?", 
                albumKeys, null);
            if(cr_track.moveToFirst())
            {
                 al_title = cr_track.getString(0);
                 al_artist = cr_track.getString(1);
                 al_year = cr_track.getString(2);
            }
            cr_track.close();
            // One TextView variable is reused for each heading; after the last assignment it holds
            // progress_t, and that view is the one handed to TrackWriteClickListener.
            TextView tvat = (TextView)v.findViewById(R.id.al_hd);
            tvat.setTypeface(app.obdevan.and.wpmusicfree.FontManager.boldTypeface);
            tvat.setText(v.getContext().getString(R.string.album).toUpperCase());
            tvat = (TextView)v.findViewById(R.id.art_hd);
            tvat.setText(v.getContext().getString(R.string.artist).toUpperCase());
            tvat.setTypeface(app.obdevan.and.wpmusicfree.FontManager.boldTypeface);
            tvat = (TextView)v.findViewById(R.id.al_yr);
            tvat.setText(v.getContext().getString(R.string.year).toUpperCase());
            tvat.setTypeface(app.obdevan.and.wpmusicfree.FontManager.boldTypeface);
            tvat = (TextView)v.findViewById(R.id.progress_t);
            tvat.setTypeface(app.obdevan.and.wpmusicfree.FontManager.regularTypeface);
            tvat.setText(R.string.id3_desclaimer);
            tvat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10F);
            // The progress bar starts hidden and is handed to TrackWriteClickListener together
            // with the text view above.
            CustomSeekbar prg = (CustomSeekbar)v.findViewById(R.id.frame);
            prg.setActive(Boolean.valueOf(true));
            prg.setVisibility(View.GONE);
            EditText ed_track = (EditText)v.findViewById(R.id.edit_album);
            ed_track.setTypeface(app.obdevan.and.wpmusicfree.FontManager.regularTypeface);
            // Each field is prefilled with the current value and also uses it as the hint, so a
            // cleared field still shows the old value.
            ed_track.setText(al_title);
            ed_track.setHint(al_title);
            ed_track = (EditText)v.findViewById(R.id.edit_artist);
            ed_track.setTypeface(app.obdevan.and.wpmusicfree.FontManager.regularTypeface);
            ed_track.setText(al_artist);
            ed_track.setHint(al_artist);
            ed_track = (EditText)v.findViewById(R.id.edit_year);
            ed_track.setTypeface(app.obdevan.and.wpmusicfree.FontManager.regularTypeface);
            // The year field takes digits only.
            ed_track.setInputType(InputType.TYPE_CLASS_NUMBER);
            ed_track.setText(al_year);
            ed_track.setHint(al_year);
            editDialog.setContent(v);
            // The fields are looked up again by id because ed_track now refers only to the year
            // field; the order passed is artist, album, year, then the album keys.
            editDialog.setPositiveButton(owner.owner.activity.getString(R.string.OK), new TrackWriteClickListener(this, (EditText)v.findViewById(R.id.edit_artist), (EditText)v.findViewById(R.id.edit_album), (EditText)v.findViewById(R.id.edit_year), prg, tvat, editDialog, albumKeys));
            editDialog.setNegativeButton(owner.owner.activity.getString(R.string.cancel), new DialogCancelListener(this));
            editDialog.show();
            return;

        default:
            break;
        }
    }
}
