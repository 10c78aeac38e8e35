/*
 * Worker for ImageLoader2. It waits on the request stack while it is empty, pops the newest
 * request under the lock and decodes its bitmap. It caches the bitmap by URL and, if the view's
 * tag still equals the URL, posts a SetBackgroundRunnable to the UI thread so the view is changed
 * there. It runs until interrupted.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.graphics.Bitmap;

final class ImageLoaderThread extends Thread {
	
	final ImageLoader2 owner;
	
	ImageLoaderThread(ImageLoader2 owner) {
		super();
		this.owner=owner;
	};

	@Override
	public final void run()
	{
		try
		{
		do
			{
				synchronized(owner.requestStack.requests)
				{
					if (owner.requestStack.requests.size() ==0)
					{
						owner.requestStack.requests.wait();
					}
				}
				
				if(owner.requestStack.requests.size() != 0)
				{

					ImageRequest ir;
					synchronized(owner.requestStack.requests)
					{
						// The size is checked again under the lock because displayImage's
						// removeRequestsFor may have emptied the stack meanwhile.
						if(owner.requestStack.requests.size() == 0)
							continue;
						ir = (ImageRequest)owner.requestStack.requests.pop();
					}

						Bitmap bit=owner.decodeBitmap(ir.url,ir.width,ir.height);
						if (bit!=null)
						{
							owner.memoryCache.put(ir.url, bit);
						}

						// only apply if the view still waits for this url
						String tag = String.valueOf(ir.view.getTag());
						if(tag != null && tag.equals(ir.url))
						{
							if(owner.usesActivity) {
								// A null bitmap is posted as well, so the view falls back to the
								// dark background.
								owner.activity.runOnUiThread(new SetBackgroundRunnable(owner,bit, ir.view));
							} else {
								((Activity)ir.view.getContext()).runOnUiThread(new SetBackgroundRunnable(owner,bit, ir.view));
							}
						}
				}
			} while(!Thread.interrupted());
		}	catch (InterruptedException e) {
		} 
		catch (Exception e) { }

	}
	
};
