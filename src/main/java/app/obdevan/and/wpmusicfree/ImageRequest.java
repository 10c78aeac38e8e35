/*
 * Parameters of one image load: the URL, the target view (null for a slot request made before its
 * view exists), and the width and height to decode at.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class ImageRequest
{
	final ImageLoader2 owner;
	final String url ;
	final View view ;
	final int width;
	final public int height;
	
	public ImageRequest(ImageLoader2 manager,String url,View view,int width,int height)
	{
		this.owner=manager;
		this.url = url;
		this.view = view;
		this.width = width;
		this.height= height;
	}
};
