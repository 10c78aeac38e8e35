/*
 * Loads images from URLs as view backgrounds through one background thread. displayImage shows a
 * cached bitmap at once when its width matches. Otherwise it shows a dark background and pushes an
 * ImageRequest onto RequestStack, waking ImageLoaderThread. That thread calls decodeBitmap to read
 * the disk cache or download, caches the bitmap and posts a SetBackgroundRunnable. fetchImageAsync
 * and addViewAsTarget pair a request with a view by slot, in either order. destroy ends the thread
 * and drops the caches, after which the loader can't be used.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.util.SparseArray;
import android.view.View;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;


public final class ImageLoader2
{
	/**
	 * This is set only by the Activity constructor. The thread posts results to it when
	 * usesActivity is true, and otherwise to the view's context, which must then be an Activity.
	 */
	Activity activity;
	boolean usesActivity = false;
	/**
	 * Read by the memory cache's sizeOf, it is true above API 14.
	 */
	boolean useByteCountApi=false;
	
	final RequestStack requestStack;
	LruCache<String, Bitmap> memoryCache;
	private CacheManager diskCache;
	private ImageLoaderThread loaderThread; 
	/**
	 * Holds the top-left pixel of the latest bitmap decoded straight from the disk cache.
	 */
	private int firstPixel;
	/**
	 * Views registered per slot by addViewAsTarget.
	 */
	private final SparseArray<View> targets = new SparseArray<View>();
	/**
	 * The latest request per slot; a later call for the same slot replaces it.
	 */
	private final SparseArray<ImageRequest> slotRequests = new SparseArray<ImageRequest>();

	public ImageLoader2(Activity activity)
	{
		requestStack = new RequestStack(this);
		loaderThread = new ImageLoaderThread(this);
		
		
		usesActivity=true;
		this.activity=activity;
		
		// The cache budget is a quarter of the memory class in bytes, e.g. 48 MB gives 12582912
		// bytes.
		int totalMemory=(((ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass()*1024*1024)/4;
		
		if(android.os.Build.VERSION.SDK_INT>14){
			useByteCountApi=true;
		}
		// The allocation byte count is used from API 19 on.
		boolean useAllocationCount=(android.os.Build.VERSION.SDK_INT>=19);
		memoryCache = new BitmapMemoryCacheHc(this,totalMemory,useAllocationCount);
		loaderThread.setPriority(Thread.NORM_PRIORITY - 1);
		diskCache=new CacheManager(activity.getApplicationContext(),true);
	}
	
	/**
	 * This constructor leaves usesActivity false, so results are posted through each view's own
	 * context.
	 */
	public ImageLoader2(Context context)
	{
		requestStack = new RequestStack(this);
		loaderThread = new ImageLoaderThread(this);
		
		int totalMemory=(((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass()*1024*1024)/4;
		
		if(android.os.Build.VERSION.SDK_INT>14){
			useByteCountApi=true;
		}
		boolean useAllocationCount=(android.os.Build.VERSION.SDK_INT>=19);
		memoryCache = new BitmapMemoryCache2(this,totalMemory,useAllocationCount);
		loaderThread.setPriority(Thread.NORM_PRIORITY-1);
		diskCache=new CacheManager(context,true);
	}

	final void destroy()
	{
		loaderThread.interrupt();
		memoryCache.evictAll();
		usesActivity=false;
		activity=null;
		memoryCache=null;
		diskCache=null;
		loaderThread=null;
	}
	
	
	final void clearMemory()
	{
		memoryCache.evictAll();
	}

	public final void displayImage(String url, View view, int width, int height) {



		// A null URL only shows the dark background and queues nothing.
		if (url==null)
		{
			view.setBackgroundColor(ThemeColors.darkBackground);
		}else
		{
			Bitmap cBitmap= memoryCache.get(url);

			// A cached bitmap of another width, say 200 when 300 is asked, is fetched again, and
			// the new bitmap replaces it under the same URL key.
			if (cBitmap != null && cBitmap.getWidth()==width)
			{
				view.setBackgroundDrawable(new BitmapBackground(cBitmap));
			}
			else
			{
				view.setBackgroundColor(ThemeColors.darkBackground);
				// Older requests for this view are dropped so a reused view only gets its latest
				// URL.
				requestStack.removeRequestsFor(view);
				ImageRequest request = new ImageRequest(this,url,view,width,height);
				synchronized(requestStack.requests)
				{
					requestStack.requests.push(request);
					requestStack.requests.notifyAll();
				}
				// The thread is started on the first miss only, since a started thread can't be
				// started again.
				if(loaderThread.getState() == Thread.State.NEW)
				{
					loaderThread.start();
				}
			}
		}
	}

	public final void loadImage(String url, View view, int width, int height) {
		displayImage(url, view, width, height);
	}

	public final void load(String url, View view, int width, int height) {
		displayImage(url, view, width, height);
	}

	/**
	 * Shows the image of url on the view given, else on the view registered for slot with
	 * addViewAsTarget, which may also come later.
	 */
	final void fetchImageAsync(String url, int slot, int width, int height, View view) {
		// The request is stored with the given view, possibly null, so addViewAsTarget replays
		// only requests that had no view.
		slotRequests.put(slot, new ImageRequest(this, url, view, width, height));
		if (view == null) {
			view = targets.get(slot);
		}
		if (view != null) {
			// The tag is set to the URL because the thread applies a result only while the view's
			// tag still equals it.
			view.setTag(url);
			displayImage(url, view, width, height);
		}
	}

	/**
	 * Registers the view that shows the image fetched for slot, and shows it at once if it was
	 * already requested.
	 */
	final void addViewAsTarget(View view, int slot) {
		targets.put(slot, view);
		ImageRequest pending = slotRequests.get(slot);
		// A request that came with its own view was already shown there, so it isn't repeated.
		if (pending != null && pending.view == null) {
			view.setTag(pending.url);
			displayImage(pending.url, view, pending.width, pending.height);
		}
	}

	final Bitmap decodeBitmap(String url, int width, int height)
	{
		// The disk file is tried first. A null result from decodeScaledBitmap leads to a download
		// into that same file and a second decode.
		File f = diskCache.getFile(url);
		Bitmap b = MusicInfoUtils.decodeScaledBitmap(f,width ,height);
		if(b != null) {
			firstPixel = b.getPixel(0, 0);
		} else {
			b = null ;
			HttpURLConnection conn = null;
			try{

				conn =(HttpURLConnection)new URL(url).openConnection(); 
				// Connecting may take up to 3 seconds and reading up to 8; any failure leaves b
				// null.
				conn.setConnectTimeout(3000);
				conn.setReadTimeout(8000);
				MusicInfoUtils.saveStream(conn.getInputStream(), f);
				b = MusicInfoUtils.decodeScaledBitmap(f, width ,height);
			} catch(Exception e) {
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		return b;
	}
};
