/*
 * Opens a rename and delete menu when a saved preset row is long-pressed. It records that row's
 * stored name on the parent and installs a new PresetMenuClickListener there, which the menu
 * calls. Row 0 and the rows after the saved presets show no menu.
 */
package app.obdevan.and.wpmusicfree;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import app.obdevan.customview.ThemedAlertBuilder;

import java.net.URLDecoder;

final class PresetItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final EqPresetManager parent;
    
    PresetItemLongClickListener(EqPresetManager parent)
    {
        this.parent = parent;
    }
    
    @Override
    public final boolean onItemLongClick(AdapterView<?> parentAdapter, View view, int position, long id)
    {
        boolean result = false;
        if(position != 0)
        {
            // The menu listener is replaced for every row except the first, even when no menu
            // follows.
            parent.dialogClickListener = new PresetMenuClickListener(this);
            if(parent.presetAdapter.hasSavedPresets && parent.presetCursor != null && parent.presetCursor.getCount() > position - 1)
            {
                final boolean moved = parent.presetCursor.moveToPosition(position - 1);
                try
                {
                    if(moved)
                    {
                        // The stored, URL-encoded name stays the key for the later rename and
                        // delete; only the title shows it decoded.
                        parent.selectedPresetName = parent.presetCursor.getString(0);
                        final ThemedAlertBuilder builder;
                        if (Build.VERSION.SDK_INT < 11) builder = new ThemedAlertBuilder(parent);
                        else builder = new ThemedAlertBuilder(parent, (byte) 0);         
                        builder.setItems( new String[] { parent.getString(R.string.rename), parent.getString(R.string._delete) }, parent.dialogClickListener);
                        // Decoding reverses the URLEncoder step used on save, so a stored
                        // "My+Rock" is titled "My Rock".
                        builder.setTitle(URLDecoder.decode(parent.selectedPresetName, "UTF-8"));
                        builder.show();
                        result = true;
                    }
                } catch(Exception ex) {}
            }
        }
        // True only once the menu is shown, so only then is the long press reported as consumed.
        return result;
    }
}
