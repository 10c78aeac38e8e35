/*
 * Shows the stations found for an artist and starts a stream lookup when one is tapped. Each row
 * reads the title, artist and callsign child elements of one result element. A null or empty
 * result gives one message row instead, and taps on it are ignored.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

final class ArtistStationAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {
	Elements results;
	final RadioArtistTuner tuner;
	
	public ArtistStationAdapter(final RadioArtistTuner tuner,
			final Elements results) {
		this.tuner = tuner;
		this.results = results;
	}

	@Override
	public final int getCount() {
		// Gives one row even with no results, so the message row can be drawn.
		return (results != null && results.size() > 0) ? results.size() : 1;
	}

	@Override
	public final Object getItem(final int position) {
		return null;
	}

	@Override
	public final long getItemId(final int position) {
		return 0;
	}

	/**
	 * Returns the combined text of the matching child elements, or an empty string if the select
	 * throws.
	 */
	private static String extractText(Element element, String string) {
		String theValue = "";
		try {
			theValue = element.select(string).text();
		} catch (Exception e) {

		}
		return theValue;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View localView;

		ArtistStationHolder localHolder;
		// Views are looked up and styled only on first inflate; recycled rows get them back
		// through the ArtistStationHolder tag.
		if (convertView == null) {
			localView = this.tuner.inflater.inflate(R.layout.radiorow,
					null);
			localHolder = new ArtistStationHolder(this);
			localHolder.titleView = ((TextView) localView
					.findViewById(R.id.TextView_title));
			localHolder.titleView.setTypeface(FontManager.regularTypeface);
			localHolder.nowPlayingView = ((TextView) localView
					.findViewById(R.id.TextView_nowplaying));
			localHolder.nowPlayingView.setTypeface(FontManager.regularTypeface);
			localHolder.nowPlayingView.setTextColor(ThemeColors.mutedTextColor);
			localHolder.bitrateView = ((TextView) localView
					.findViewById(R.id.TextView_bitrate));
			localHolder.bitrateView.setTypeface(FontManager.regularTypeface);
			localHolder.bitrateView.setTextColor(ThemeColors.accentColor);			
			localView.setTag(localHolder);
		} else {
			localView = convertView;
			localHolder = (ArtistStationHolder) localView.getTag();
		}

		// The callsign is shown in the bitrate view, in accent colour.
		if (this.results != null && this.results.size() > 0) {
			final Element el = this.results.get(position);

			localHolder.titleView.setText(extractText(el, "title"));
			localHolder.nowPlayingView.setText(extractText(el, "artist"));
			localHolder.bitrateView.setText(extractText(el, "callsign"));
		} else {
			localHolder.titleView.setText(null);
			localHolder.nowPlayingView.setText("No stations playing this artist at this moment. Try another artist");
		}

		return localView;
	}

	@Override
	public final void onItemClick(final AdapterView parent, final View v,
			final int position, final long id) {
		// Any running stream-lookup task is cancelled first, so only the latest tap opens a
		// station. The callsign is sent with an empty slogan as the second parameter.
		if (this.results != null && this.results.size() > 0) {
			if (this.tuner.mRadioTask != null)
				this.tuner.mRadioTask.cancel(true);
			this.tuner.mRadioTask = new StationUrlTask(this.tuner);
			this.tuner.mRadioTask.execute(new String[] {
					this.results.get(position).select("callsign").text(), "" });
		}
	}
}
