/*
 * Opens the artist tuner activity from the radio browser when the attached view is clicked.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;

final class OpenArtistTunerListener implements View.OnClickListener {
	final RadioBrowser browser;
	
	OpenArtistTunerListener(final RadioBrowser browser) {
		this.browser = browser;
	}
	
	@Override
	public final void onClick(final View v) {
		Intent i = new Intent(browser, RadioArtistTuner.class);
		browser.startActivity(i);			
	}
}
