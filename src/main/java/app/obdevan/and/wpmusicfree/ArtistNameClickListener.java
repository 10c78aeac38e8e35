package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.AdapterView;

final class ArtistNameClickListener implements AdapterView.OnItemClickListener {
	final ArtistNamesTask owner;
	private final String[] result;

	ArtistNameClickListener(final ArtistNamesTask owner, final String[] result) {
		this.owner = owner;
		this.result = result;
	}
	
	@Override
	public final void onItemClick(final AdapterView parent, final View v,
			final int position, final long id) {
		// The shown list may be filtered, so the name is taken from the adapter at this position. Picking a name
		// runs the search as if the button were pressed.
		owner.tuner.search.setText(String.valueOf(owner.tuner.search.getAdapter().getItem(position)));
		owner.tuner.searchert.callOnClick();
	}
}
