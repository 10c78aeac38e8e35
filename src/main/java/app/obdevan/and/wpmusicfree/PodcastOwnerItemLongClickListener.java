/*
 * A long press on a podcast row subscribes to it. The title, artist, feed link and artwork tag are
 * read back from the row views and handed to MusicInfoUtils.saveSubPodcast. A true result gives a
 * 25 ms vibration and an added toast, and a false result shows the already-subscribed toast.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPToast;

final class PodcastOwnerItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final PodcastOwnerSelected activity;
	PodcastOwnerItemLongClickListener(final PodcastOwnerSelected atv) {
		activity = atv;
	}

	@Override
	public final boolean onItemLongClick(final AdapterView<?> parent, final View row, final int position,
			final long id) {
		// Returning false while page is 0 leaves the long press unconsumed, and no subscription is
		// tried for the placeholder row.
		if (activity.page == 0)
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

		if(MusicInfoUtils.saveSubPodcast(activity.getApplicationContext(), title, author, link, artwork)) {
			Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(25);
			WPToast.makeText(activity.getApplicationContext(), activity.getString(R.string.added_to_subrscriptions)).show();
		} else {
			WPToast.makeText(activity.getApplicationContext(), activity.getString(R.string.already_in_subrscriptions)).show();
		}
		// Returning true consumes the long press, so the list does not also fire the item click.
		return true;
	}

}
