/*
 * Opens the station picker for a tapped genre. Each entry of the browser's genres list is a String
 * array. Its first element is sent as station and its second as href, with the list position used
 * directly as the index.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class StationPickerClickListener implements AdapterView.OnItemClickListener {
	final RadioBrowser browser;
	
	StationPickerClickListener(final RadioBrowser browser) {
		this.browser = browser;
	}

	@Override
	public final void onItemClick(final AdapterView parent, final View v,
			final int position, final long id) {
		Intent i = new Intent(browser,
				RadioStationPicker.class);
		Bundle b = new Bundle();
		b.putString("station",
				((String[]) browser.genres.get(position))[0]);
		b.putString("href",
				((String[]) browser.genres.get(position))[1]);
		i.putExtras(b);
		browser.startActivity(i);
	}
}
