/*
 * When a switcher load starts, clears the player's album art by having ClearArtTask run on the
 * activity's UI thread.
 */
package app.obdevan.and.wpmusicfree;

final class ArtClearCallbackImpl
    implements SwitcherLoadListener
{
    final PlayerActivity activity;

    ArtClearCallbackImpl(PlayerActivity playeractivity)
    {
        activity = playeractivity;
    }

    public final void onLoadStart()
    {
        activity.runOnUiThread(new ClearArtTask(this));
    }
}
