/*
 * Opens the equalizer preset manager when the view is long-pressed.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;

final class EqPresetLongClickListener implements View.OnLongClickListener {
    final PlayerActivity activity;

    EqPresetLongClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        Intent i = new Intent(this.activity.getApplicationContext(),EqPresetManager.class);
        this.activity.startActivity(i);
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }
}
