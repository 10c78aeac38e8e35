/*
 * Immutable job for VideoThumbnailLoader: the MediaStore video id, also the cache key, and the
 * view that receives the thumbnail.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class VideoRequest {
	final VideoThumbnailLoader owner;
    public final int mediaId;
    public final View view;

    public VideoRequest(VideoThumbnailLoader owner, int mediaId, View v)
    {
    	this.owner = owner;
        this.mediaId = mediaId;
        view = v;
    }
}
