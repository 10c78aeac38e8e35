/*
 * Runs on the UI thread to show a decoded bitmap as the view's background through
 * BlurredBitmapDrawable, or the dark background color when no bitmap was loaded.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.view.View;

final class SetBackgroundRunnable implements Runnable
{
	final ImageLoader2 owner;
	private final Bitmap bitmap;
	private final View view;
	
	SetBackgroundRunnable(ImageLoader2 m,Bitmap b,View v)
	{
		this.owner=m;
		this.bitmap=b;
		this.view=v;
	}
	
	@Override
	public final void run()
	{
		// Exceptions are swallowed, so a failed update leaves the previous background in place.
		try {
			if (bitmap==null)
			{
				view.setBackgroundColor(ThemeColors.darkBackground);
			}else
			{
				view.setBackgroundDrawable(new BlurredBitmapDrawable(bitmap, 32));
			}
		} catch (Exception e) {
		}
	}
}
