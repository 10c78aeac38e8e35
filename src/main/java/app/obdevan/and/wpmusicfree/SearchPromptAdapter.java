/*
 * Fills a list with one fixed row that prompts the user to search the web for streams playing an
 * artist. The row comes from radiorow, with an empty title and a muted text line that may wrap.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class SearchPromptAdapter extends BaseAdapter {
	final RadioArtistTuner tuner;

	SearchPromptAdapter(final RadioArtistTuner tuner) {
		this.tuner = tuner;
	}

	@Override
	public final int getCount() {
		// Always one row, whatever the tuner's state; getItem and getItemId carry no data.
		return 1;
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
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View localView;

		SearchPromptHolder localHolder;
		if (convertView == null) {
			localView = this.tuner.inflater.inflate(R.layout.radiorow, null);
			localHolder = new SearchPromptHolder(this);
			localHolder.titleView = ((TextView) localView
					.findViewById(R.id.TextView_title));
			localHolder.titleView.setTypeface(FontManager.regularTypeface);
			localHolder.nowPlayingView = ((TextView) localView
					.findViewById(R.id.TextView_nowplaying));
			localHolder.nowPlayingView.setTypeface(FontManager.regularTypeface);
			localHolder.nowPlayingView.setTextColor(ThemeColors.mutedTextColor);
			// Wrapping is set once at inflate, since every row shows the same long prompt.
			localHolder.nowPlayingView.setSingleLine(false);
			localView.setTag(localHolder);
		} else {
			localView = convertView;
			localHolder = (SearchPromptHolder) localView.getTag();
		}

		// The title is cleared on every bind so that only the prompt shows.
		localHolder.titleView.setText(null);
		localHolder.nowPlayingView
				.setText(R.string.search_the_web_for_radio_streams_playing);

		return localView;
	}
}
