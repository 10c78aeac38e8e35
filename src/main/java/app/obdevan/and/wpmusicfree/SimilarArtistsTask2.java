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
		this.gallery.similarAdapter = new SimilarGalleryAdapter(this.gallery, null);
		this.gallery.galleryView.setAdapter(this.gallery.similarAdapter);
	}

	@Override
	protected void onPostExecute(JSONArray result)
	{
		try
		{
			this.gallery.loadingHelper.stop();
			this.gallery.hideLoading();
			if (result != null && result.length() > 0)
			{
				// similarNames is sized to the result before the adapter fills it row by row. The
				// click listener is set after the adapter because the empty adapter removed it.
				this.gallery.similarNames = new String[result.length()];
				this.gallery.galleryView.setAdapter(new SimilarGalleryAdapter(this.gallery, result));
				this.gallery.galleryView.setOnItemClickListener(new SimilarArtistsClickListener(this));
			}
			else
			{
				this.gallery.galleryView.setAdapter(new SimilarGalleryAdapter(this.gallery, null));
			}
		}
		catch (Exception ex)
		{
		}
	}
}
