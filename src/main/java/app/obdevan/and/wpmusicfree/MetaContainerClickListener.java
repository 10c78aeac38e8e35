/*
 * Forwards a tap to the album tab handler as if the metacontainer view inside the tapped view's
 * parent had been tapped; errors are ignored.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class MetaContainerClickListener implements View.OnClickListener {
	final ArtistSelected activity;
	
	MetaContainerClickListener(ArtistSelected activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		try {
			View parent = (View) v.getParent();
			activity.albumTabClick.onClick(parent.findViewById(R.id.metacontainer));
		} catch (Exception error) {
		}
	}

}
