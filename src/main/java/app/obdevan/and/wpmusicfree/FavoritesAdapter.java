/*
 * Lists the browser's favourites in radiorow rows. Each favourite is a HashMap with a station name
 * and a slogan under sloganKey. An empty list gives one row with the no-favourites message.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;

final class FavoritesAdapter extends BaseAdapter {
	final RadioBrowser browser;

	FavoritesAdapter(final RadioBrowser browser) {
		this.browser = browser;
	}

	@Override
	public final int getCount() {
		// Gives one row when empty, so the message can be shown.
		return browser.favourites.size() > 0 ? browser.favourites.size() : 1;
	}

	@Override
	public final Object getItem(final int position) {
		return browser.favourites.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View localView;

		FavoriteHolder localHolder;
		// Fonts and colours are set once per inflated row; recycled rows reuse them through the
		// FavoriteHolder tag.
		if (convertView == null) {
			localView = browser.inflater.inflate(R.layout.radiorow, null);
			localHolder = new FavoriteHolder(this);
			localHolder.titleView = ((TextView) localView
					.findViewById(R.id.TextView_title));
			localHolder.titleView.setTypeface(FontManager.regularTypeface);
			localHolder.nowPlayingView = ((TextView) localView
					.findViewById(R.id.TextView_nowplaying));
			localHolder.nowPlayingView.setTypeface(FontManager.regularTypeface);
			localHolder.nowPlayingView.setTextColor(ThemeColors.mutedTextColor);
			localView.setTag(localHolder);
		} else {
			localView = convertView;
			localHolder = (FavoriteHolder) localView.getTag();
		}

		if (browser.favourites.size() > 0) {
			localHolder.titleView.setText((CharSequence) ((HashMap) browser
					.favourites.get(position)).get("station"));
			localHolder.nowPlayingView.setText((CharSequence) ((HashMap) browser
					.favourites.get(position)).get(browser.sloganKey));
			// Single-line mode is set in both branches because a recycled row may come from the
			// other case. Slogans stay on one line, while the message may wrap.
			localHolder.nowPlayingView.setSingleLine(true);
		} else {
			localHolder.titleView.setText(null);
			localHolder.nowPlayingView.setText(R.string.no_radio_favorites);
			localHolder.nowPlayingView.setSingleLine(false);
		}

		return localView;
	}
}
