package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the Songkick web site, as the attribution link and logo promise.
 */
final class AttributionClickListener implements View.OnClickListener {
	final AttributionAdapter adapter;

	AttributionClickListener(AttributionAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		// If no browser handles the link, the failure is ignored.
		try {
			adapter.owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.songkick.com")));
		} catch (Exception e) {
		}
	}
}
