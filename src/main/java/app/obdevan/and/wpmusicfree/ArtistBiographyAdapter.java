/*
 * Provides a single-row list showing the artist biography status. While the owner's bioLoaded flag
 * is true, the row shows the loading label. Otherwise it shows the owner's statusText in white, or
 * in the muted theme color when that text equals the no-biography or connection-error strings.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class ArtistBiographyAdapter extends BaseAdapter {
    
	final RemoteArtistSelected owner;
	
	ArtistBiographyAdapter(RemoteArtistSelected remoteArtistSelected) {
		owner = remoteArtistSelected;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return "";
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ArtistBiographyHolder holder;
		if (convertView == null) {
			convertView = owner.getLayoutInflater().inflate(R.layout.biographyholder, null);
			holder = new ArtistBiographyHolder(this);
			holder.text = (TextView) convertView.findViewById(R.id.text1);
			holder.text.setTypeface(FontManager.regularTypeface);
			convertView.setTag(holder);

		} else {
			holder = (ArtistBiographyHolder) convertView.getTag();
		}
		// The flag is true while loading; ArtistBiographyTask clears it before setting statusText
		// and notifying. Whenever it is false, statusText must be non-null because
		// equalsIgnoreCase is called on it.
		if(owner.bioLoaded)
			holder.text.setText(R.string.loading);
		else  {
			holder.text.setText(owner.statusText);
			holder.text.setTextColor(0xFFFFFFFF);
			// The comparison ignores case and is made against the localized resource strings.
			if(owner.statusText.equalsIgnoreCase(owner.getString(R.string.no_biography_data_found)) ||
				owner.statusText.equalsIgnoreCase(owner.getString(R.string.connection_error)))
				holder.text.setTextColor(ThemeColors.mutedTextColor);
		}
		return convertView;
	}
}
