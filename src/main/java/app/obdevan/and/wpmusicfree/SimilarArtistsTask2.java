package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;

import org.json.JSONArray;

/**
 * Fetches similar artists off the UI thread and fills the gallery with them, or with a message
 * row.
 */
final class SimilarArtistsTask2 extends AsyncTask<Void, Void, JSONArray>
{
	final ArtistSimilarGallery gallery;
	SimilarArtistsTask2(ArtistSimilarGallery gallery)
	{
		this.gallery = gallery;
	}
	@Override
	protected JSONArray doInBackground(Void... params)
	{
		JSONArray result = null;
		try
		{
			result = MusicInfoUtils.fetchSimilarArtists(this.gallery.artistName);
		}
		catch (Exception | ExceptionInInitializerError ex)
		{
			// Any fetch or initialization failure gives null, which shows the no-similar-artists
			// row.
			result = null;
		}
		return result;
	}

	@Override
	protected void onPreExecute()
	{
		// Shows the message row while fetching. The null-array adapter also removes item clicks.
		this.gallery.galleryAdapter = new SimilarGalleryAdapter(this.gallery, null);
		this.gallery.galleryGrid.setAdapter(this.gallery.galleryAdapter);
	}

	@Override
	protected void onPostExecute(JSONArray result)
	{
		try
		{
			this.gallery.loadingBar.hide();
			this.gallery.firstLoad = false;
			if (result != null && result.length() > 0)
			{
				// cache is sized to the result before the adapter fills it row by row. The
				// click listener is set after the adapter because the empty adapter removed it.
				this.gallery.cache = new String[result.length()];
				this.gallery.galleryGrid.setAdapter(new SimilarGalleryAdapter(this.gallery, result));
				this.gallery.galleryGrid.setOnItemClickListener(new SimilarArtistsClickListener(this));
			}
			else
			{
				this.gallery.galleryGrid.setAdapter(new SimilarGalleryAdapter(this.gallery, null));
			}
		}
		catch (Exception ex)
		{
		}
	}
}
