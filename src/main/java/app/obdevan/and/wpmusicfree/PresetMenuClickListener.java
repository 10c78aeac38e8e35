/*
 * Acts on the preset menu choice for the name the long-press listener recorded: item 1 deletes
 * that preset's row, reloads the list and toasts the decoded name, and item 0 opens a rename
 * dialog whose field goes to RenamePresetClickListener.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.os.Build;
import android.widget.EditText;

import app.obdevan.customview.ThemedAlertBuilder;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.net.URLDecoder;

final class PresetMenuClickListener implements DialogInterface.OnClickListener
{
    final PresetItemLongClickListener parent;
    
    PresetMenuClickListener(PresetItemLongClickListener parent)
    {
        this.parent = parent;
    }
    
    @Override
    public final void onClick(DialogInterface d, int which)
    {
        String presetName;
        switch(which)
        {
            // Indexes follow the array built by the long-press listener: 0 is rename, 1 is delete.
            case 1:
                try
                {
                    presetName = parent.parent.selectedPresetName;
                    // sqlEscapeString quotes the stored name so it can sit in the where clause as
                    // text.
                    Database.delete("EQ_PRESETS", "PRESET_NAME = " + DatabaseUtils.sqlEscapeString(presetName));
                    EqPresetManager.loadPresets(parent.parent);
                    presetName = URLDecoder.decode(presetName, "UTF-8");
                    WPToast.makeText(parent.parent.getApplicationContext(), presetName + " " + parent.parent.getString(R.string.deleted)).show();
                } catch(Exception ex) {}
            break;
            
            case 0:
                //rename preset
                try{presetName = URLDecoder.decode(parent.parent.selectedPresetName, "UTF-8");} catch(Exception ex) {presetName = null;}
                final ThemedAlertBuilder builder;
                if (Build.VERSION.SDK_INT < 11) builder = new ThemedAlertBuilder(parent.parent);
                else builder = new ThemedAlertBuilder(parent.parent, (byte) 0); 
                builder.setTitle(parent.parent.getString(R.string.rename) + " '" + presetName + "'");
                final EditText presetInput = builder.addEditText(presetName, presetName);
                builder.setPositiveButton(R.string.OK, new RenamePresetClickListener(this, presetInput));
                builder.show();
            break;
        }
    }
}
