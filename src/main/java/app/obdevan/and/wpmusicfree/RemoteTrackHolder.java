/*
 * Caches the header, track-row and label views of the single remote-track row.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.ImageView;
import android.widget.TextView;

final class RemoteTrackHolder {
	TextView headTitle, headSubtitle, scrobbledOn;
	TextView firstRow;
	TextView secondRow;
	TextView foundOn;
	
	ImageView headImage;
}
