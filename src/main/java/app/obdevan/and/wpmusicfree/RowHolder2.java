/*
 * View holder with one song row's text views and layout, tied to its TrackAdapter; the byte
 * parameter is ignored and only selects the package-visible constructor.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.LinearLayout;
import android.widget.TextView;

final class RowHolder2 {

    TextView titleView;
    TextView artistView;
    TextView albumView;
    TextView extraView;
    LinearLayout rowLayout;
    final TrackAdapter songList;


    private RowHolder2(TrackAdapter songList) {
		this.songList = songList;
	}

    RowHolder2(TrackAdapter songList, byte unused) {
		this(songList);
	}

}
