package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches one song row's views: a header section that is visible only in row 0, and the track
 * section that every row uses.
 */
final class AlbumSongsHolder2 {
	TextView headerTitle;
	TextView headerArtist;
	
	View headerImage;
	
	View trackSection;

	TextView trackTitle;
	TextView trackArtist;

	RelativeLayout headerSection;

}
