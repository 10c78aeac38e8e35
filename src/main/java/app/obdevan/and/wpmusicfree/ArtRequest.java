/*
 * Pairs a string key with the view that asked for it; ArtLoaderThread loads by the key and shows
 * the result only while the view's tag still equals it.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class ArtRequest {
    final ScaledImageLoader loader;
	public final String key;
	public final View view;
	
	public ArtRequest(ScaledImageLoader imageLoader, String paramString, View paramView) {
        this.loader = imageLoader;
		this.key = paramString;
		this.view = paramView;
	}

}
