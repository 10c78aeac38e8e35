/*
 * Lists the selected album's tracks from the activity's shared cursor and shows the album header
 * (title, artist, art) only in the first row. The constructor registers an AlbumSongsObserver once
 * per activity, so MediaStore changes requery that cursor and refresh this adapter. getCount
 * finishes the activity when the cursor is missing or empty. Track rows send their clicks and long
 * clicks to the activity, which reads the row position from the view tag.
 */
package app.obdevan.and.wpmusicfree;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class AlbumSongsAdapter2 extends BaseAdapter {

	final AlbumSelected activity;
	
	private final int imageSize;

	AlbumSongsAdapter2(AlbumSelected activity) {
		this.activity = activity;
		// Converts 120 dp to pixels for the header art; at density 2.0 this gives 240 px.
		this.imageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, activity.getResources().getDisplayMetrics());
		
		// The null check stops a recreated adapter from registering a second observer on the same
		// activity.
		if (activity.mediaObserver == null) {
			activity.mediaObserver = new AlbumSongsObserver(activity, activity.uiHandler);
			activity.registerObserver();
		}
	}
	
	@Override
	public int getCount() {
		// A null or empty cursor finishes the activity and reports 0 rows, so an album whose
		// tracks have all been removed closes its screen.
		int count = 0;
		if (activity.cursor!=null) {
			count = activity.cursor.getCount();
			if (count>0) return count;
			activity.finish();
		}
		else {
			activity.finish();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return 1;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		AlbumSongsHolder2 tag;
		if (v==null) {
			v = activity.getLayoutInflater().inflate(R.layout.album_sel_songs_, null);
			tag = new AlbumSongsHolder2();
			tag.headerTitle = (TextView) v.findViewById(R.id.head_row1);
			tag.headerTitle.setTypeface(FontManager.regularTypeface);
			tag.headerArtist = (TextView) v.findViewById(R.id.head_row2);
			tag.headerArtist.setTypeface(FontManager.regularTypeface);
			tag.headerArtist.setTextColor(ThemeColors.mutedTextColor);
			tag.headerImage = v.findViewById(R.id.head_img);
			
			tag.headerSection = (RelativeLayout) v.findViewById(R.id.headersection);
			
			tag.trackSection = v.findViewById(R.id.tracksection);
			tag.trackSection.setOnClickListener(activity);
			tag.trackSection.setOnLongClickListener(activity);
			tag.trackTitle = (TextView) v.findViewById(R.id.row1);
			tag.trackTitle.setTypeface(FontManager.regularTypeface);
			tag.trackArtist = (TextView) v.findViewById(R.id.row2);
			tag.trackArtist.setTypeface(FontManager.regularTypeface);
		    tag.trackArtist.setTextColor(ThemeColors.mutedTextColor);
		    
			v.setTag(tag);
		}
		else {
			tag = (AlbumSongsHolder2) v.getTag();
		}
		
		// Views are recycled, so the header must be hidden explicitly on every other row;
		// otherwise a reused first-row view would show the header again.
		if (position==0) {
			tag.headerImage.setTag(activity.albumId);
			activity.nowPlayingController.loadAlbumArt(activity.albumId, tag.headerImage, imageSize);
			tag.headerSection.setVisibility(View.VISIBLE);
		}
		else {
			tag.headerSection.setVisibility(View.GONE);
		}

		// The position tag tells the activity's click handlers which track was tapped.
		tag.trackSection.setTag(position);
		
	
		tag.headerTitle.setText(activity.albumName);
		tag.headerArtist.setText(activity.artistName);
		// The column indexes match the projection order built in AlbumSongsObserver.
		if (activity.cursor.moveToPosition(position)) {
			// columns: 4 = title, 3 = artist
			tag.trackTitle.setText(activity.cursor.getString(4));
			tag.trackArtist.setText(activity.cursor.getString(3));
		}
		
		return v;
	}
}
