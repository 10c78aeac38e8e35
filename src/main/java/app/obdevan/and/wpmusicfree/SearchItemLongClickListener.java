/*
 * A long press on a search result subscribes to that podcast. Title, artist, feed link and artwork
 * tag are read back from the row views and handed to MusicInfoUtils.saveSubPodcast. A true result
 * gives a 25 ms vibration and an added toast, and a false result shows the already-subscribed
 * toast.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPToast;

final class SearchItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final PodcastSearchResultsPicker picker;
	SearchItemLongClickListener(final PodcastSearchResultsPicker atv) {
		picker = atv;
	}

	@Override
	public final boolean onItemLongClick(final AdapterView<?> parent, final View row, final int position,
			final long id) {
		// Returning false for the no-results row leaves the long press unconsumed, and nothing is
		// saved.
		if (picker.selectedIndex == 0)
			return false;
		
		TextView textview = (TextView) row
				.findViewById(R.id.TextView_rowsong);
		String title = textview.getText().toString();
		String link = (String) row.findViewById(
				R.id.TextView_rowsong).getTag();
		String artwork = (String) row.findViewById(R.id.ImageView_album)
				.getTag();
		TextView artistview = (TextView) row.findViewById(R.id.TextView_rowartist);
		String author = artistview.getText().toString();

		if(MusicInfoUtils.saveSubPodcast(picker.getApplicationContext(), title, author, link, artwork)) {
			Vibrator vibrator = (Vibrator) picker.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(25);
			WPToast.makeText(picker.getApplicationContext(), picker.getString(R.string.added_to_subrscriptions)).show();
		} else {
			WPToast.makeText(picker.getApplicationContext(), picker.getString(R.string.already_in_subrscriptions)).show();
		}
		// Returning true consumes the long press, so the list does not also fire the item click.
		return true;
	}

}
