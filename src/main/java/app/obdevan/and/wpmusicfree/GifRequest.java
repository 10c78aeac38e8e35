/*
 * Holds one pending GIF load: the URL and the GIFView that should receive it.
 */
package app.obdevan.and.wpmusicfree;

import app.obdevan.customview.GIFView;

final class GifRequest
{
	final GifLoader owner;
	final public String url ;
	final public GIFView view ;
	
	public GifRequest(GifLoader manager,String url,GIFView view)
	{
		this.owner=manager;
		this.url = url;
		this.view = view;
	}
};
