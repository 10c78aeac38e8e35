/*
 * Feeds the home screen's extras grid, where each row holds two image tiles, and also handles taps
 * on those tiles. Rows are recycled through an ExtraTileViews holder kept in the view tag. Each
 * tile stores its overall index in imageResId, and onClick reads that index to decide what to do.
 * Index 0 opens the library info activity; a tap on any other tile shows a toast.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import app.obdevan.customview.HomeImageTextView;

final class HomeTileAdapter extends BaseAdapter implements View.OnClickListener {
	private final MainHome home;
	
	HomeTileAdapter(MainHome home){
		this.home = home;
	}

	@Override
	public final int getCount() {
		// There are four rows (eight tiles) on API 9 and above, and two rows below it.
		return Build.VERSION.SDK_INT >= 9 ? 4 : 2;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ExtraTileViews tileViews;
		// A new row is inflated and wired up once, with typefaces, the click listener and the
		// header text, and its holder goes into the tag so recycled rows skip all of this.
		if(convertView == null){
			convertView = home.getLayoutInflater().inflate(R.layout.gridview_home_dual_tile, null);
			tileViews = new ExtraTileViews(home);
			tileViews.header = (TextView) convertView.findViewById(R.id.TextView_head);
			tileViews.tile0 = (HomeImageTextView) convertView.findViewById(R.id.tile0);
			tileViews.tile1 = (HomeImageTextView) convertView.findViewById(R.id.tile1);
			
			tileViews.header.setTypeface(FontManager.regularTypeface);
			tileViews.tile0.setTypeface(FontManager.boldTypeface);
			tileViews.tile1.setTypeface(FontManager.boldTypeface);
			
			tileViews.tile0.setOnClickListener(this);
			tileViews.tile1.setOnClickListener(this);
			tileViews.header.setText(R.string.extras);
			convertView.setTag(tileViews);
		}else{
			tileViews = (ExtraTileViews) convertView.getTag();
		}
		// Only row 0 shows the header. This must be reset every time, because a view used for row
		// 0 can be recycled for a lower row.
		tileViews.header.setVisibility( (position == 0) ? View.VISIBLE : View.GONE );
		// Two tiles per row; each tile keeps its overall index for onClick
		tileViews.tile0.imageResId = position*2;
		// For example, row 2 gives its tiles indexes 4 and 5.
		tileViews.tile1.imageResId = tileViews.tile0.imageResId + 1;
		switch(position){
		case 0:
			tileViews.tile0.setText(R.string.library_info);
			tileViews.tile0.setBackgroundResource(R.drawable.lib_info);	
			tileViews.tile1.setVisibility(View.VISIBLE);
			tileViews.tile1.setText(R.string._edit_album_art);
			tileViews.tile1.setBackgroundResource(R.drawable.edit_alb_a);
			break;
		case 1:
			tileViews.tile0.setText(R.string.lyrics_manager);
			tileViews.tile0.setBackgroundResource(R.drawable.edit_lyr_a);
			// Below API 9 the second tile of row 1 is made INVISIBLE, so it still takes its space
			// in the row.
			if(Build.VERSION.SDK_INT >= 9){
				tileViews.tile1.setVisibility(View.VISIBLE);
				tileViews.tile1.setText(R.string.my_downloads);
				tileViews.tile1.setBackgroundResource(R.drawable.down_info_e);
			}else{
				tileViews.tile1.setVisibility(View.INVISIBLE);
			}
			break;
		case 2:
			tileViews.tile0.setText(R.string.eq_manager);
			tileViews.tile0.setBackgroundResource(R.drawable.eq_man);
			tileViews.tile1.setVisibility(View.VISIBLE);
			tileViews.tile1.setText(R.string.file_browser);
			tileViews.tile1.setBackgroundResource(R.drawable.file_brw);
			break;
		case 3:
			tileViews.tile0.setText(R.string.live_events);
			tileViews.tile0.setBackgroundResource(R.drawable.events_tile);
			// The second tile shows only when logged in. It is labelled with the saved user name
			// when one exists.
			tileViews.tile1.setVisibility(home.lastfmLoggedIn ? View.VISIBLE: View.INVISIBLE);
			final String lastfmUser = home.prefs.getString("LASTFM_USER_KEY", null);
			if(lastfmUser != null)
				tileViews.tile1.setText(lastfmUser);
			tileViews.tile1.setBackgroundResource(R.drawable.lfmp_tile);
			break;
		case 4:
			tileViews.tile0.setText("BETA");
			tileViews.tile0.setBackgroundResource(R.drawable.artist_tuner_tile);
			tileViews.tile1.setVisibility(View.INVISIBLE);
			break;
		}
		return convertView;
	}

	@Override
	public final void onClick(final View v) {
		// Index 0 is the first tile of row 0. Every other index, for example 3 for row 1's second
		// tile, shows the toast.
		switch(((HomeImageTextView)v).imageResId){
		case 0:
			home.startActivity(new Intent(home.getApplicationContext(), LibraryInfoXtra.class));
			break;
		default:
			Toast.makeText(home.getApplicationContext(), "Not Available on FREE version", Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
