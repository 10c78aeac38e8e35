/*
 * UI-thread step for VideoThumbnailLoader that shows the thumbnail as a BitmapDrawable background,
 * or the dark theme color when loading returned null; exceptions from the view are swallowed.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

final class VideoBackgroundTask implements Runnable {
	final VideoThumbnailLoader owner;
	private final Bitmap bitmap;
	private final View view;
	
	VideoBackgroundTask(VideoThumbnailLoader owner, Bitmap bmp, View view){
		this.owner = owner;
		bitmap = bmp;
		this.view = view;
	}
	
	public final void run() {
		try{
			if(bitmap == null){
				view.setBackgroundColor(ThemeColors.darkBackground);	
			} else {
				Drawable drawable = new BitmapDrawable(bitmap);
				view.setBackgroundDrawable(drawable);
			}
		}catch(Exception e){}
	}
}
