/*
 * Makes square video thumbnails from MediaStore on one lower-priority worker thread and sets them
 * as view backgrounds. displayThumbnail records each view's current media id in a synchronized
 * weak map, then serves a cached bitmap or shows the dark color and queues a request.
 * loadThumbnail center-crops the mini thumbnail into a 120dp square, and the worker applies the
 * result only if the map still holds that id for the view.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.provider.MediaStore;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.View;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class VideoThumbnailLoader {
	private float frameSize = 0;
	private int frameSizePx = 0;
	private VideoLoaderThread loaderThread;
	final VideoRequestStack requestStack;
	/**
	 * Weak keys let views be collected without explicit removal; synchronized because the UI
	 * thread writes and the worker reads.
	 */
	Map viewTags = Collections.synchronizedMap(new WeakHashMap());
	private final Paint paint;
	LruCache<Integer, Bitmap> memoryCache;
	Activity activity;
	public VideoThumbnailLoader(Activity act) {
		paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		loaderThread = new VideoLoaderThread(this);
		requestStack = new VideoRequestStack(this);
		loaderThread.setPriority(Thread.NORM_PRIORITY-1);
		activity = act;
		ActivityManager am = (ActivityManager)act.getSystemService(Context.ACTIVITY_SERVICE);
		int memSize = am.getMemoryClass();
		// A quarter of the memory class; e.g. 64 MB gives 16,777,216 bytes.
		memSize = (memSize * 1024 * 1024) / 4;
		// The cache measures with getByteCount above API 11 and with the allocation size from API
		// 19.
		boolean us = Build.VERSION.SDK_INT > 11 ? true : false;
		boolean ba = Build.VERSION.SDK_INT >= 19 ? true : false;
		memoryCache = new VideoThumbnailLruCache(this, memSize, us, ba);
		// 120dp in pixels; e.g. at density 2.0 this is 240, and frameSizePx drops any fraction.
		frameSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, act.getResources().getDisplayMetrics());
		frameSizePx = (int)frameSize;
	}
	/**
	 * Clears loader's assets to avoid leak
	 */
	final void shutdown(){
		viewTags.clear();
		requestStack.requests.clear();
        loaderThread.interrupt();
		memoryCache.evictAll();
		activity = null;
		loaderThread = null;
		viewTags = null;
		memoryCache = null;
	}
	
	final void trimMemory(){
		memoryCache.evictAll();
	}
	/**
	 * Sets image to view. Some of the main threading occurs here
	 */
	final void displayThumbnail(int mediaId, View imageView){
		// Recorded before the cache check so a worker still loading an older id for this view sees
		// the change and does not apply it.
		viewTags.put(imageView, mediaId);
		Bitmap bmp = memoryCache.get(mediaId);
		if(bmp != null)
			imageView.setBackgroundDrawable(new BitmapDrawable(bmp));
		else {
			imageView.setBackgroundColor(ThemeColors.darkBackground);
			try{
			// Removes older queued requests for this view so only the latest id is loaded.
			requestStack.cancelRequests(imageView);
			} catch(Exception e) {}
			VideoRequest request = new VideoRequest(this, mediaId, imageView); 
			synchronized(requestStack.requests){
				requestStack.requests.push(request);
				requestStack.requests.notifyAll();
			}
			if(loaderThread.getState() == Thread.State.NEW)
				loaderThread.start();
		}
	}
	final Bitmap loadThumbnail(int mediaId){
		try{
		Bitmap bmp = MediaStore.Video.Thumbnails.getThumbnail(activity.getContentResolver(), mediaId, MediaStore.Video.Thumbnails.MINI_KIND, null);
		if(bmp != null){
			Bitmap resizedBmp = Bitmap.createBitmap(frameSizePx, frameSizePx, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(resizedBmp);
			Matrix matrix = new Matrix();
			float smallSide = frameSize;
			// The larger ratio makes the shorter side fill the frame and crops the longer one;
			// e.g. a 512x384 source into a 240 frame scales by 0.625 to 320x240.
			float scale = Math.max(smallSide / (float) bmp.getWidth(), smallSide / (float) bmp.getHeight());
			// The source center moves to the origin, is scaled, then moves to the frame center.
			matrix.setTranslate(-(bmp.getWidth() / 2), -(bmp.getHeight() / 2));
			matrix.postScale(scale, scale);
			matrix.postTranslate(frameSize / 2.0f, frameSize / 2.0f);
			canvas.drawBitmap(bmp, matrix, paint);
			// Only the cropped copy is returned, so the source is recycled.
			bmp.recycle();
			return resizedBmp;
		}
		}catch(Exception | OutOfMemoryError err){
			// On any exception or out-of-memory error the whole cache is evicted to free memory,
			// and null is returned.
			memoryCache.evictAll();
		}
		return null;
	}
}
