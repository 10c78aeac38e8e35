/*
 * Starts the save-preset flow: it closes the current dialog and shows a themed one asking for a
 * name, whose save button hands the text field to SavePresetClickListener, which stores the
 * current band levels.
 */
package app.obdevan.and.wpmusicfree;

import android.content.DialogInterface;
import android.os.Build;
import android.widget.EditText;

import app.obdevan.customview.ThemedAlertBuilder;

final class NewPresetClickListener implements DialogInterface.OnClickListener
{
    final EqPresetManager parent;
    private final com.taltelio.android.wp7ui.widget.WPDialog dialog;
    
    NewPresetClickListener(EqPresetManager parent, com.taltelio.android.wp7ui.widget.WPDialog dialog)
    {
        this.parent = parent;
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        final ThemedAlertBuilder builder;
        // The builder constructor is chosen by platform level, using the one-argument form below
        // API 11.
        if (Build.VERSION.SDK_INT < 11) builder = new ThemedAlertBuilder(parent);
        else builder = new ThemedAlertBuilder(parent, (byte) 0); 
        builder.setTitle(parent.getString(R.string.preset_name));
        final EditText presetNameInput = builder.addEditText(null, parent.getString(R.string.preset_name));
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.save, new SavePresetClickListener(this, presetNameInput));
        // The stored dialog is cancelled before the name dialog is shown.
        this.dialog.cancel();
        builder.show();
    }
}
