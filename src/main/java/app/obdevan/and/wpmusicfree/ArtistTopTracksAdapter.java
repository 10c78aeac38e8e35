/*
 * Fills the artist's top-tracks list with one fixed row saying no top tracks were found. It never
 * shows actual tracks, whatever position is asked for.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class ArtistTopTracksAdapter extends BaseAdapter
{
	final RemoteArtistSelected owner;

	ArtistTopTracksAdapter(RemoteArtistSelected remoteArtistSelected) {
		owner = remoteArtistSelected;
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
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ArtistViewHolder holder;
		// The layout's first text line is hidden once, at inflation. Recycled rows keep it hidden
		// because the holder reuses the same views.
		if (convertView == null)
		{
			convertView = owner.getLayoutInflater().inflate(R.layout.row_artists2, null);
			holder = new ArtistViewHolder(this);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.row1);
			holder.subtitleView.setVisibility(TextView.GONE);
			holder.nameView = (TextView) convertView.findViewById(R.id.row2);
			holder.nameView.setTypeface(FontManager.regularTypeface);
			holder.nameView.setTextColor(ThemeColors.mutedTextColor);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ArtistViewHolder) convertView.getTag();
		}
		// Set on every bind, so a recycled row also shows the message.
		holder.nameView.setText(R.string.top_tracks_not_found_for_artist);
		return convertView;
	}
}
