/*
 * Click handler that opens MainHome from the mini launcher. CLEAR_TOP removes any activities above
 * an existing MainHome in the task before it is shown.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;

final class OpenHomeClickListener implements View.OnClickListener {
    final MiniLauncher launcher;

    OpenHomeClickListener(MiniLauncher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View view) {
        Intent intent0 = new Intent(this.launcher.getApplicationContext(), MainHome.class);
        intent0.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launcher.startActivity(intent0);
    }
}
