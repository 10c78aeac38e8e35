/*
 * Fills a grid with one tile per accent in AccentPalette, painting tile n with COLORS[n] and
 * giving it view id n. The constructor stores one shared click listener in
 * accentSelector.accentHolder, and getView attaches that field to every new tile, so the adapter
 * must be built before tiles are requested.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class AccentTileAdapter extends BaseAdapter {
	final AccentSelector accentSelector;
	public AccentTileAdapter(final AccentSelector accentSelec) {
		this.accentSelector = accentSelec;
		this.accentSelector.accentHolder = new AccentClickListener(accentSelec, (byte) 0);
	}

	@Override
	public final int getCount() {
		return com.taltelio.android.wp7ui.AccentPalette.COUNT;
	}

	@Override
	public final Object getItem(final int position) {
		return null;
	}

	@Override
	public final long getItemId(final int position) {
		return 0;
	}

	@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {

		TextRowHolder holder;
		if (convertView == null) {
			holder = new TextRowHolder(this, (byte) 0);
			convertView = View.inflate(this.accentSelector.getBaseContext(),
					R.layout.jumper_grid_tile, null);
			holder.labelView = (TextView) convertView
					.findViewById(R.id.TextView_firstbar);
			convertView.setOnClickListener(this.accentSelector.accentHolder);
			holder.labelView.setHeight(this.accentSelector.cellSize);
			convertView.setTag(holder);
		} else {
			holder = (TextRowHolder) convertView.getTag();
		}

		holder.labelView.setBackgroundColor(com.taltelio.android.wp7ui.AccentPalette.COLORS[position]);

		// This is reset on every bind because a recycled tile may have shown another position; the
		// id is the only link from a click back to its colour.
		convertView.setId(position);
		return convertView;
	}
}
