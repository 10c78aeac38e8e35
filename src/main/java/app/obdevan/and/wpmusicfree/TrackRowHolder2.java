/*
 * Caches the title, subtitle, image and loved-marker views of one track row, so TrackListAdapter3
 * can refill a recycled row without looking them up again.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.TextView;

import app.obdevan.customview.GIFView;

final class TrackRowHolder2 {

    final LastFmBrowser browser;

    TrackRowHolder2(LastFmBrowser browser) {
        this.browser = browser;
    }

    TextView titleView;
    TextView subtitleView;
    GIFView gifView;
    View imageView;
    View extraView;
}
