/*
 * Shows artist-name suggestions as styled list rows, one per string in the given array. Each row
 * is inflated from R.layout.row once, styled once and tagged with an ArtistNameHolder, so a
 * recycled row only gets new text.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

final class ArtistNameAdapter extends ArrayAdapter {
	final RadioArtistTuner tuner;
	int padding;

	public ArtistNameAdapter(final RadioArtistTuner tuner,
			final Context localContext, final String[] arrayOfString) {
		super(localContext, android.R.layout.simple_list_item_1, arrayOfString);
		this.tuner = tuner;
		// Converts 10 dp to pixels for the current screen; at a density of 1.5 this gives 15, and
		// the int cast drops any fraction.
		this.padding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				10,
				tuner.getResources().getDisplayMetrics());		
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup localViewGroup) {
		View localView;
		ArtistNameHolder localHolder;
		// Styling is done only when a row is first inflated, since it is the same for every row; a
		// recycled convertView keeps it.
		if (convertView == null) {
			localView = View.inflate(tuner.getApplicationContext(), R.layout.row,
					null);
			localHolder = new ArtistNameHolder(this);
			localHolder.titleView = ((TextView) localView
					.findViewById(R.id.TextView_title));
			localHolder.titleView.setTypeface(FontManager.regularTypeface);
			localHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
			localHolder.titleView.setTextColor(Color.LTGRAY);
			localHolder.titleView.setPadding(padding, padding, padding, padding);
			localView.setBackgroundColor(Color.parseColor("#222222"));
			localView.setTag(localHolder);
		} else {
			localView = convertView;
			localHolder = (ArtistNameHolder) localView.getTag();
		}

		// The holder comes from the view's tag, so binding a recycled row needs no findViewById.
		localHolder.titleView.setText((CharSequence) getItem(position));

		return localView;
	}
}
