/*
 * Feeds the browser's genre list into a list view, one row per entry of browser.genres, showing
 * the first string of each String[] entry. Rows are inflated once and then recycled through a
 * BrowserRowHolder tag. Only the first row shows the online-search label, and that label's clicks
 * go to the browser's shared click listener.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class BrowserListAdapter extends BaseAdapter {

	final RadioBrowser browser;

	BrowserListAdapter(RadioBrowser browserparam) {
		browser = browserparam;
	}

	@Override
	public final int getCount() {
		return browser.genres.size();
	}

	@Override
	public final Object getItem(int pos) {
		// Returns the position itself, because rows are read from browser.genres by index and not
		// through this object.
		return pos;
	}

	@Override
	public final long getItemId(int pos) {
		return pos;
	}

	@Override
	public final View getView(final int pos, View inView, ViewGroup parent) {
		BrowserRowHolder tag;
		View v = inView;
		if (v == null) {
			v = browser.inflater.inflate(R.layout.row, null);
			tag = new BrowserRowHolder(this);
			tag.titleView = (TextView) v.findViewById(R.id.TextView_title);
			tag.titleView.setTypeface(FontManager.regularTypeface);
			tag.searchView = (TextView) v.findViewById(R.id.search);
			tag.searchView.setTypeface(FontManager.boldTypeface);
			tag.searchView
					.setText(browser.getString(R.string.search_online));
			tag.searchView.setTextColor(ThemeColors.mutedTextColor);
			tag.searchView.setOnClickListener(browser.clickListener);
			v.setTag(tag);
		} else {
			tag = (BrowserRowHolder) v.getTag();
		}
		// Set on every bind, not only at inflation, because a recycled view that was once row 0
		// would otherwise keep showing the search label.
		tag.searchView.setVisibility((pos == 0) ? View.VISIBLE : View.GONE);
		String[] curString = (String[]) browser.genres.get(pos);
		tag.titleView.setText(curString[0]);
		return v;
	}
}
