/*
 * Runnable that empties the album art switcher by giving it a null drawable; ArtClearCallbackImpl
 * runs it on the UI thread.
 */
package app.obdevan.and.wpmusicfree;

final class ClearArtTask
    implements Runnable
{
    final ArtClearCallbackImpl listener;

    ClearArtTask(ArtClearCallbackImpl artclearcallbackimpl)
    {
        listener = artclearcallbackimpl;
    }

    public final void run()
    {
        listener.activity.albumArtSwitcher.setImageDrawable(null);
    }
}
