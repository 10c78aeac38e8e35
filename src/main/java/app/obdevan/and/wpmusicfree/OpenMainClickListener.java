/*
 * Click handler that opens Main from the mini launcher. CLEAR_TOP removes any activities above an
 * existing Main instance in the same task.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;

final class OpenMainClickListener implements View.OnClickListener {
    final MiniLauncher launcher;

    OpenMainClickListener(MiniLauncher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View view) {
        Intent intent0 = new Intent(launcher.getApplicationContext(), Main.class);
        intent0.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launcher.startActivity(intent0);
    }
}
