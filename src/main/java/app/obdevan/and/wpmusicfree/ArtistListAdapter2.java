/*
 * Shows on-tour artists, given as Songkick XML artist elements, in an EventsHome list with one row
 * per element, and opens EventsByArtistID when a row is tapped. Rows are recycled through
 * ArtistRowHolder tags. Each row view's id is set to its position so the single shared click
 * handler can find the matching element again. Row images are requested through home.eventLoader,
 * keyed by the artist's display name.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

final class ArtistListAdapter2 extends BaseAdapter implements View.OnClickListener{
	
	final EventsHome home;
	/**
	 * Each element supplies the displayName, id and onTourUntil attributes used below.
	 */
	private Elements artists;
	
	public ArtistListAdapter2(EventsHome home, Elements artists) {
		super();
		this.home=home;
		this.artists=artists;
	}

	@Override
	public final int getCount() {
		return artists.size();
	}

	@Override
	public final Object getItem(int position) {
		// Items are looked up directly in artists by position rather than through getItem or
		// getItemId.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ArtistRowHolder holder;
		// A new row gets its typefaces, accent color, click listener and holder once; a recycled
		// row reuses the holder stored in its tag.
		if(convertView==null){
			convertView = home.getLayoutInflater().inflate(R.layout.events_row, null);
			holder = new ArtistRowHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.row1);
			holder.nameView.setTypeface(FontManager.regularTypeface);
			holder.tourView = (TextView) convertView.findViewById(R.id.row2);
			holder.tourView.setTypeface(FontManager.boldTypeface);
			holder.tourView.setTextColor(ThemeColors.accentColor);
			holder.backView = convertView.findViewById(R.id.back);
			convertView.setOnClickListener(this);
			convertView.setTag(holder);
		}else{
			holder = (ArtistRowHolder) convertView.getTag();
		}
		Element el = artists.get(position);
		try{
			String name = el.attr("displayName");
			holder.nameView.setText(name);
			// The artist id is kept as the name view's tag and the display name as the back view's
			// tag.
			holder.nameView.setTag(el.attr("id"));
			holder.tourView.setText(home.getString(R.string.on_tour)+" "+el.attr("onTourUntil"));
			holder.backView.setTag(name);
			home.eventLoader.displayImage(name,holder.backView);
			// Setting the view id to the position is what onClick relies on to map a tap back to
			// its element. It runs on every bind because a recycled view may now show a different
			// position.
			convertView.setId(position);
		}catch(Exception ex){
			//Do nothing..
		}
		return convertView;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(home.getApplicationContext(),EventsByArtistID.class);
		// The id is the row position set in getView, so tapping the third row gives 2 and reads
		// artists.get(2).
		int pos = v.getId();
		Element element = artists.get(pos);
		intent.putExtra("artistID",element.attr("id"));
		intent.putExtra("artistName",artists.get(v.getId()).attr("displayName"));
		home.startActivity(intent);
	}

}
