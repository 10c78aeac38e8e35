/*
 * Maps a tapped row to a preset source and applies it to the service's equalizer. Saved presets
 * are read from EQ_PRESETS by name, taking one BAND_n column per band, while rows after them
 * become built-in preset indexes. Every index is shifted by one for the leading create row.
 */
package app.obdevan.and.wpmusicfree;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

/**
 * Applies the tapped equalizer entry: row 0 creates a new preset, then come the saved presets,
 * then the equalizer's own presets.
 */
final class PresetItemClickListener implements AdapterView.OnItemClickListener
{
    final EqPresetManager parent;
    
    PresetItemClickListener(EqPresetManager parent)
    {
        this.parent = parent;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parentAdapter, View view, int position, long id)
    {
        switch(position)
        {
            case 0:
                EqPresetManager.showBandConfigDialog(parent);
            break;
            
            default:
                // Both branches sit inside this check, so a tap on any row but the first does
                // nothing when the adapter reports no saved presets or the cursor is missing.
                if(parent.presetAdapter.hasSavedPresets && parent.presetCursor != null)
                {
                    //this is a preset saved in the database
                    if(parent.presetCursor != null && (parent.presetCursor.getCount() > position - 1))
                    {
                        parent.presetCursor.moveToPosition(position - 1);
                        try
                        {
                            // Builds a list like BAND_0, BAND_1, BAND_2 with one column per band,
                            // so column i of the result is band i's level.
                            StringBuilder projection = new StringBuilder();
                            final short bands = parent.playbackService.equalizer.getNumberOfBands();
                            for(short i = (short) 0; i < bands; i++)
                            {
                                if(i == 0) projection.append("BAND_").append(i);
                                else projection.append(", BAND_").append(i);
                            }
                            
                            final Cursor c = Database.query("SELECT " + projection.toString() + " FROM EQ_PRESETS WHERE PRESET_NAME = ?", new String[] { parent.presetCursor.getString(0) });
                            // A name is applied only when it matches exactly one row; with no
                            // match or duplicates the bands are left unchanged.
                            if(c.getCount() == 1) 
                            {
                                c.moveToFirst();
                                for(short i = (short) 0; i < bands; i++) parent.playbackService.equalizer.setBandLevel(i, c.getShort(i));
                            }
                            c.close();
                        } catch(Exception ex) {}
                    } else {
                        //otherwise it is one of the equalizer's built-in presets
                        try
                        {
                            // With 3 saved rows, position 4 fails the count test above and maps to
                            // built-in preset 4 - 3 - 1 = 0; any exception from the equalizer is
                            // swallowed.
                            parent.playbackService.equalizer.usePreset((short)(position - parent.presetCursor.getCount() - 1));
                        } catch(Exception ex) {}
                    }
                }
            break;
        }
    }
}
