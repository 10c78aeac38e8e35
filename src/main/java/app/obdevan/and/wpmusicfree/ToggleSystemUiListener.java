/*
 * On API 14 and above, switches the decor view between no system UI flags and flag 1,
 * View.SYSTEM_UI_FLAG_LOW_PROFILE, then stores the resulting value under the UI preference.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class ToggleSystemUiListener
    implements android.view.View.OnClickListener
{
    final PlayerActivity activity;

    ToggleSystemUiListener(PlayerActivity playeractivity)
    {
        activity = playeractivity;
    }

    public final void onClick(View view)
    {
        if(android.os.Build.VERSION.SDK_INT < 14)
        {
            return;
        }
        if(activity.decorView.getSystemUiVisibility() == 0)
        {
            activity.decorView.setSystemUiVisibility(1);
        } else
        {
            activity.decorView.setSystemUiVisibility(0);
        }
        activity.preferences.edit().putInt("UI", activity.decorView.getSystemUiVisibility()).commit();
    }
}
