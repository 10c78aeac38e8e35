/*
 * Works through GifLoader's request stack newest first. It waits on the stack while it is empty,
 * then pops one request under the lock and resolves its URL to a file path. It caches that path
 * and loads it into the view only if the view's tag still equals the URL. It loops until
 * interrupted.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Color;

final class GifLoaderThread extends Thread {
	
	final GifLoader owner;
	
	GifLoaderThread(GifLoader owner) {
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

					GifRequest gr;
					synchronized(owner.requestStack.requests)
					{
						// The size is checked again under the lock because removeRequestsFor may
						// have emptied the stack since the unlocked check.
						if(owner.requestStack.requests.size() == 0)
							continue;
						gr = (GifRequest)owner.requestStack.requests.pop();
					}

					if(Thread.interrupted())
					{
						break;
					}

					String bit=owner.fetchFile(gr.url);
					if (bit!=null)
					{
						owner.memoryCache.put(gr.url, bit);
					}


					Object tag =gr.view.getTag();
					// This skips views that were reused for another URL while the file was being
					// fetched.
					if(tag != null && tag.equals(gr.url))
					{

						if (bit==null)
							{gr.view.setBackgroundColor(Color.TRANSPARENT);}

						gr.view.loadGif(bit,gr.url);

					}

				}
			} while(!Thread.interrupted());
		}	catch (InterruptedException ignored) {
		} 
		catch (Exception ignored) { }

	}
	
};
