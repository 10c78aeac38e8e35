/*
 * Fetches an XML feed in the background with Jsoup, selects its album elements and hands them to
 * the curator adapter on the UI thread. The loading bar is hidden only once the artists, featured
 * and genres flags are all true, the same check the two page-load tasks make.
 */
package app.obdevan.and.wpmusicfree;

import android.os.AsyncTask;
import android.view.View;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

final class FeaturedLoadTask extends AsyncTask<Void, Void, Elements> {
	final FMA_Higligths activity;

	FeaturedLoadTask(FMA_Higligths activity) {
		this.activity = activity;
	}

	protected final Elements doInBackground(Void... no_arg) {
		Elements xmlAlbums = null;
		try {
			Document doc = Jsoup.connect("http://feeds.example/zplayer/fmafeatured.xml").get();
			xmlAlbums = doc.select("album");
		} catch (Exception e) {
		}
		return xmlAlbums;
	}

	protected final void onPostExecute(Elements result) {
		// Set even on failure, so the shared loading bar can still be hidden.
		activity.featuredLoaded = true;
		if (result != null) {
			try {
				activity.curatorAdapter.setAlbums(result);
			} catch (Exception e1) {
			}
		}
		try {
			if (activity.artistsLoaded && activity.featuredLoaded && activity.genresLoaded) {
				activity.loadingBar.removeAllViews();
				activity.loadingBar.setVisibility(View.GONE);
			}

		} catch (Exception e) {
		}
	}
}
