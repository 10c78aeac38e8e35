/*
 * Saves the equalizer's current band levels as a named preset. The trimmed name is URL-encoded and
 * stored on the parent as currentPresetName. Any row with that name is deleted, a new row with one
 * BAND_n column per band and a creation time is inserted, and the list is reloaded.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class SavePresetClickListener implements DialogInterface.OnClickListener
{
    final NewPresetClickListener parent;
    private final EditText input;

    SavePresetClickListener(NewPresetClickListener parent, EditText input)
    {
        this.parent = parent;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        this.parent.parent.currentPresetName = this.input.getText().toString().trim();
        if(this.parent.parent.currentPresetName.length() > 0)
        {
            try
            {
                //get a key for the preset in the database
                this.parent.parent.currentPresetName = URLEncoder.encode(this.parent.parent.currentPresetName, "UTF-8");
                // Deleting first means saving under an existing name replaces it and keeps one row
                // per name, which the apply step needs because it uses only a single match.
                Database.delete("EQ_PRESETS", "PRESET_NAME = " + DatabaseUtils.sqlEscapeString(this.parent.parent.currentPresetName));
                final ContentValues cv = new ContentValues();
                cv.put("PRESET_NAME", this.parent.parent.currentPresetName);
                for(short i = (short) 0; i < this.parent.parent.playbackService.equalizer.getNumberOfBands(); i++)
                {
                    cv.put("BAND_" + i, this.parent.parent.playbackService.equalizer.getBandLevel(i));
                }
                // Creation time in milliseconds since the epoch.
                cv.put("DATE_CREATED", System.currentTimeMillis());
                Database.insert("EQ_PRESETS", cv);
            } catch(SQLException ex){} catch(UnsupportedEncodingException e) {}
            EqPresetManager.loadPresets(this.parent.parent);
        }
    }
}
