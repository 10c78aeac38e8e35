/*
 * Loads GIFs from URLs into GIFViews through one background thread. load answers from a memory
 * cache of URL to local file path. On a miss it clears the view and pushes a request onto the
 * shared GifRequestStack, waking GifLoaderThread. That thread calls fetchFile to take the file
 * from the disk cache or download it, then fills the cache. destroy stops the thread and drops the
 * caches and stack, so no other call may follow it.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.util.LruCache;

import app.obdevan.customview.GIFView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

final public class GifLoader {

	GifRequestStack requestStack;
	LruCache<String, String> memoryCache;
	private CacheManager diskCache;
	private GifLoaderThread loaderThread;
    final String extension=".gif";


	public GifLoader(Activity activity) {


		requestStack = new GifRequestStack(this);
		loaderThread = new GifLoaderThread(this);

		loaderThread.setPriority(Thread.NORM_PRIORITY - 1);

		diskCache=new CacheManager(activity.getApplicationContext(),false);

		// The budget is a quarter of the memory class in bytes, e.g. 64 MB gives 16777216. Because
		// this cache weighs each entry as 1, that number caps the count of stored paths.
		int totalMemory=(((ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass()*1024*1024)/(4);
		memoryCache = new LruCache<>(totalMemory);
	}

	public final void load(String url, GIFView view) {

		
		try
		{

			if (url==null)
			{
				view.loadGif(null,null);
				view.setBackgroundColor(Color.TRANSPARENT);
			}else
			{
				String path=memoryCache.get(url);

				if (path != null)
				{
					view.loadGif(path,url);

				}
				else
				{

					view.loadGif(null,null);
					view.setBackgroundColor(Color.TRANSPARENT);
					// Older requests for the same view are dropped so a reused view only gets its
					// latest URL.
					requestStack.removeRequestsFor(view);
					GifRequest request = new GifRequest(this,url,view);
					// Pushing and notifying under the stack's lock wakes the thread waiting on it.
					synchronized(requestStack.requests)
					{
						requestStack.requests.push(request);
						requestStack.requests.notifyAll();
					}
					// The thread is started on the first miss only, since a started thread can't
					// be started again.
					if(loaderThread.getState() == Thread.State.NEW)
					{
						loaderThread.start();
					}
				}
			}
		}catch (Exception e)
		{

		}
	}

	final String fetchFile(String url)
	{
		// URLs ending in .gif keep that suffix in the cache file name.
		File f = (url.endsWith(extension)) ? diskCache.getFileWithSuffix(url, extension) : diskCache.getFile(url);
		String path=null;
		if (f.exists()){
			path=f.getPath();
		}else
		{
		
		HttpURLConnection conn=null;
		try{

			conn =(HttpURLConnection)new URL(url).openConnection(); 
			// Connecting and reading are each limited to 8 seconds; any failure leaves path null.
			conn.setConnectTimeout(8000);
			conn.setReadTimeout(8000);
			MusicInfoUtils.saveStream(conn.getInputStream(), f);
			path=f.getPath();
		} catch(Exception e) {
		} finally {
			if (conn!=null)
			{
				conn.disconnect();
			}
		}
		}
		return path;
	}
	
	
	public final void destroy()
	{
		loaderThread.interrupt();
		requestStack.requests.clear();
		requestStack=null;
		loaderThread=null;
		diskCache=null;
		memoryCache.evictAll();
		memoryCache=null;
	}

	public final void clearMemory()
	{
		memoryCache.evictAll();
	}
};
