/*
 * Click handler that closes the mini launcher by finishing its activity, with no other action
 * taken.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final MiniLauncher launcher;

    CloseClickListener(MiniLauncher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View view) {
        this.launcher.finish();
    }
}
