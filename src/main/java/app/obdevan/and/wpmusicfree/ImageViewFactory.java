/*
 * Supplies views to a ViewSwitcher: each call builds a new ImageView from the application context
 * that fits its image centred and fills its FrameLayout parent.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

final class ImageViewFactory
    implements ViewSwitcher.ViewFactory
{
    final PlayerActivity activity;

    ImageViewFactory(PlayerActivity playeractivity)
    {
        activity = playeractivity;
    }

    public final View makeView()
    {
        ImageView imageview = new ImageView(activity.getApplicationContext());
        imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return imageview;
    }
}
