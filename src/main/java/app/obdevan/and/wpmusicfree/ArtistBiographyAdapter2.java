/*
 * Feeds a list a single row holding the biography of the artist shown by ArtistSelected. The row
 * reads artist.bioLoading and artist.biography each time it is drawn, so the screen refreshes it
 * by notifying this adapter after those fields change. The row's TextView is cached in a
 * BiographyHolder kept in the view tag.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class ArtistBiographyAdapter2 extends BaseAdapter
{
	final ArtistSelected artist;
	ArtistBiographyAdapter2(ArtistSelected artist)
	{
		this.artist = artist;
	}
	@Override
	public int getCount()
	{
		return 1;
	}

	@Override
	public Object getItem(int position)
	{

		return "";
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		BiographyHolder holder = null;
		if (convertView == null)
		{
			convertView = this.artist.getLayoutInflater().inflate(R.layout.biographyholder, null);

			holder = new BiographyHolder(this);
			holder.textView = (TextView) convertView.findViewById(R.id.text1);
			holder.textView.setTypeface(FontManager.regularTypeface);
			
			convertView.setTag(holder);
		}
		else
			holder = (BiographyHolder) convertView.getTag();
		if (this.artist.bioLoading)
			holder.textView.setText(R.string.loading);
		else
		{
			holder.textView.setText(this.artist.biography);
			// The not-found and connection-error messages arrive as biography text, so they are
			// recognised by a case-insensitive match against the same string resources and then
			// dimmed.
			if (this.artist.biography.equalsIgnoreCase(this.artist.getString(R.string.no_biography_data_found)))
			{
				holder.textView.setTextColor(ThemeColors.mutedTextColor);
			}
			else if (this.artist.biography.equalsIgnoreCase(this.artist.getString(R.string.connection_error)))
			{
				holder.textView.setTextColor(ThemeColors.mutedTextColor);
			}
		}
		return convertView;
	}

}
