/*
 * Receives system UI visibility changes for a SystemUiFullscreenController and updates its state.
 * If any bit of the owner's fullscreenMask is present, the UI counts as hidden; otherwise the
 * owner's showFlags are reapplied and the UI counts as shown. Below API 16 it also hides or shows
 * the action bar and sets or clears the window's FLAG_FULLSCREEN.
 */
package app.obdevan.and.wpmusicfree.fullscreen;

import android.os.Build;
import android.view.View;

final class SystemUiVisibilityHandler
        implements View.OnSystemUiVisibilityChangeListener {
    final SystemUiFullscreenController owner;

    SystemUiVisibilityHandler(SystemUiFullscreenController controller) {
        this.owner = controller;
    }

    @Override
    public final void onSystemUiVisibilityChange(int flags) {
        if ((owner.fullscreenMask & flags) != 0) {

            if (android.os.Build.VERSION.SDK_INT < 16) {
                owner.activity.getActionBar().hide();
                owner.activity.getWindow().setFlags(
                        android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
                );
            }
            // The listener is told before shown changes, so a listener that calls isShown still
            // reads the old value.
            owner.listener.onFullscreenChanged(false);

            owner.shown = false;
        } else {
            owner.view.setSystemUiVisibility(owner.showFlags);

            if (Build.VERSION.SDK_INT < 16) {
                owner.activity.getActionBar().show();
                owner.activity.getWindow().setFlags(
                        0,
                        android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
                );
            }

            owner.listener.onFullscreenChanged(true);
            owner.shown = true;
        }
    }
}
