/*
 * Loads the artist's picture off the main thread and then sets it as the background of
 * ArtistSelected's root view, wrapped in an AlphaFadeBitmapDrawable.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;

final class ArtistImageTask2 extends AsyncTask<Void, Void, Bitmap>
{
	final ArtistSelected artist;
	ArtistImageTask2(ArtistSelected artist)
	{
		this.artist = artist;
	}
	@Override
	protected Bitmap doInBackground(Void... params)
	{
		Bitmap artistImage = null;
		try
		{
			artistImage = new CoverArtGenerator().loadArtistImage(this.artist.getApplicationContext(), this.artist.artistName);
		}
		catch (Exception|OutOfMemoryError ex)
		{
			// Out-of-memory while loading is caught too, so a large image just leaves the
			// background as it was.
			artistImage = null;
		}
		return artistImage;
	}
	@Override
	protected void onPostExecute(Bitmap result)
	{
		// show the fetched artist image as background
		try
		{
			if (result != null)
			{
				// setBackground exists only from API 16, so older devices use
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
					this.artist.rootView.setBackgroundDrawable(new AlphaFadeBitmapDrawable(result));
				else
					this.artist.rootView.setBackground(new AlphaFadeBitmapDrawable(result, 8));
			}
		}
		catch (Exception ex) {
		}
		return;
	}

}
