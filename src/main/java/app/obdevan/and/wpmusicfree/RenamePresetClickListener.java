/*
 * Renames the selected preset when its dialog is confirmed: the trimmed input is URL-encoded the
 * same way a new preset's name is, set on every row that has the old stored name, and the preset
 * list is reloaded.
 */
package app.obdevan.and.wpmusicfree;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.EditText;

import java.net.URLEncoder;

final class RenamePresetClickListener implements DialogInterface.OnClickListener
{
    final PresetMenuClickListener menu;
    private final EditText input;
    
    RenamePresetClickListener(PresetMenuClickListener menuClickListener, EditText input)
    {
        this.menu = menuClickListener;
        this.input = input;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        String presetName = input.getText().toString().trim();
        // A blank or whitespace-only entry leaves the preset unchanged.
        if(presetName.length() > 0)
        {
            // If encoding fails, the raw trimmed text is stored.
            try{presetName = URLEncoder.encode(presetName, "UTF-8");} catch(Exception ex) {}
            final ContentValues cv = new ContentValues();
            cv.put("PRESET_NAME", presetName);
            Database.update("EQ_PRESETS", cv, "PRESET_NAME = ?", new String[] { menu.parent.parent.selectedPresetName });
            EqPresetManager.loadPresets(menu.parent.parent);
        }
    }
}
