/*
 * Opens the clicked purchase link in whatever app handles ACTION_VIEW for it; the view's tag must
 * hold the URL as a String.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class BuyLinkClickListener implements View.OnClickListener
{
	final BuyAlbumActivity activity;
	BuyLinkClickListener(BuyAlbumActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View view)
	{
		// the link is kept in the view's tag
		Uri url = Uri.parse((String)view.getTag());
		Intent viewIntent = new Intent(Intent.ACTION_VIEW, url);
		this.activity.startActivity(viewIntent);
	}
}
