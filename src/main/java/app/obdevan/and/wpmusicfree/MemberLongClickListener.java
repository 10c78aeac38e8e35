/*
 * Shows the action menu for a long-pressed playlist member. The row position is read from the
 * view's tag and stored in adapter.selectedPosition before the menu appears. This order matters
 * because MemberMenuListener, set as the item listener, reads that field to find the track.
 */
package app.obdevan.and.wpmusicfree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.View;

import app.obdevan.customview.ThemedAlertBuilder;

final class MemberLongClickListener implements View.OnLongClickListener
{
	final PlaylistMembersAdapter adapter;
	private final Activity activity;
	MemberLongClickListener(final PlaylistMembersAdapter playlistMembersAdapter, final Activity activity)
	{
		this.adapter = playlistMembersAdapter;
		this.activity = activity;
	}

	@SuppressLint ("NewApi") @Override
    public final boolean onLongClick(final View v)
	{
		this.adapter.selectedPosition = (Integer) v
				.getTag();

		final ThemedAlertBuilder builder;
		if (Build.VERSION.SDK_INT < 11)
		{
			builder = new ThemedAlertBuilder(this.activity);
		}
		else
		{
			builder = new ThemedAlertBuilder(this.activity, (byte) 0);
		}

		// The order of these labels is the contract with MemberMenuListener's switch, from index 0
		// for play next through index 5 for info.
		final String[] list2 = {
				this.activity.getString(R.string.play_next),
				this.activity.getString(R.string.add_to_now_playing),
				this.activity.getString(R.string.web_search),
				this.activity.getString(R.string.set_as_ringtone),
				this.activity.getString(R.string.remove_from_playlist),
				this.activity.getString(R.string.info) };

		// The title comes from column 1, the member TITLE. If the position can't be reached, the
		// dialog has no title.
		if (this.adapter.cursor
				.moveToPosition(this.adapter.selectedPosition) == true)
		{
			builder.setTitle(this.adapter.cursor.getString(1));
		}

		builder.setItems(list2, this.adapter.menuListener);
		builder.show();
		// Menu is ready
		return true;
	}
}
