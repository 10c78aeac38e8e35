/*
 * Feeds a list with exactly one row describing the track held by RemoteTrackSelected: a header
 * with album, artist and image, the track and artist rows, and a scrobble line. The first
 * inflation styles the views, hides the frame view, gives the activity the row container and
 * starts an AlbumLoader. Recycled calls reuse the tagged holder and only rebind the activity's
 * current fields, so the loader starts once per inflated row, not on every getView.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class RemoteTrackAdapter extends BaseAdapter {
	private final RemoteTrackSelected activity;

	RemoteTrackAdapter(RemoteTrackSelected activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return 1;
	}

	@Override
	public final Object getItem(int position) {
		return 1;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(final int position, View viewHolder,
			ViewGroup viewGroup) {
		RemoteTrackHolder holder;
		if (viewHolder == null) {
			viewHolder = activity.getLayoutInflater().inflate(
					R.layout.remotetrack_sel, null);
			holder = new RemoteTrackHolder();

			holder.headTitle = (TextView) viewHolder
					.findViewById(R.id.head_row1);
			holder.headTitle.setTypeface(FontManager.regularTypeface);

			holder.headSubtitle = (TextView) viewHolder
					.findViewById(R.id.head_row2);
			holder.headSubtitle.setTypeface(FontManager.regularTypeface);
			holder.headSubtitle.setTextColor(ThemeColors.mutedTextColor);

			holder.firstRow = (TextView) viewHolder.findViewById(R.id.row1);
			holder.firstRow.setTypeface(FontManager.regularTypeface);
			// Sets fake bold plus anti-aliasing as the whole flag value, replacing any other paint
			// flags on this view.
			holder.firstRow
					.setPaintFlags(Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			holder.secondRow = (TextView) viewHolder.findViewById(R.id.row2);
			holder.secondRow.setTypeface(FontManager.regularTypeface);

			holder.scrobbledOn = (TextView) viewHolder
					.findViewById(R.id.scrobbledon);
			holder.scrobbledOn.setTypeface(FontManager.boldTypeface);
			holder.scrobbledOn.setTextColor(ThemeColors.mutedTextColor);
			
			View frame = viewHolder.findViewById(R.id.frame);
			frame.setVisibility(View.GONE);

			holder.foundOn = (TextView) viewHolder.findViewById(R.id.foundon);
			holder.foundOn.setTypeface(FontManager.boldTypeface);
			holder.foundOn.setTextColor(ThemeColors.mutedTextColor);
			holder.foundOn.setText(activity.getString(R.string.found_on)
					.toUpperCase());

			holder.headImage = (ImageView) viewHolder
					.findViewById(R.id.head_img);
			// Handed to the activity, so rows can be added to it from outside this adapter.
			activity.rowContainer = (LinearLayout) viewHolder
					.findViewById(R.id.LinearLayout_me);
			viewHolder.setTag(holder);

			(new AlbumLoader(activity)).execute(new Void[0]);
		} else {
			holder = (RemoteTrackHolder) viewHolder.getTag();
		}
		String scrobbled;
		// listenDate must not be null. Its commas are removed, and the rest follows "Scrobbled"
		// directly.
		if (activity.listenDate.length() > 0) {
			scrobbled = "Scrobbled"
					+ activity.listenDate.replaceAll(",", "");
		} else {
			scrobbled = "";
		}
		String byUser;
		// With a user, " by <user>" is appended using the by string resource. With neither a date
		// nor a user, the line is empty.
		if (activity.user != null) {
			byUser = " " + activity.getString(R.string.by) + " "
					+ activity.user;
		} else {
			byUser = "";
		}
		holder.scrobbledOn.setText(scrobbled + byUser);
		holder.firstRow.setText(activity.trackTitle);
		holder.secondRow.setText(activity.artist);
		holder.headTitle.setText(activity.album);
		holder.headSubtitle.setText(activity.artist);
		// Tagged with the URL before the load starts.
		holder.headImage.setTag(activity.hiUrl);
		activity.imageLoader.displayImage(activity.hiUrl, holder.headImage,
				activity.thumbHeight, 1);

		return viewHolder;
	}
}
