/*
 * On a long press of a genre title, stores that genre's id (parsed from the view's string tag) and
 * its shown name on the adapter. It then opens a three-item menu titled with the name, whose
 * clicks go to the adapter's shared menu listener. GenreMenuListener reads the stored id and name,
 * so they are set before the menu appears.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import app.obdevan.customview.ThemedAlertBuilder;

final class GenreLongClickListener implements View.OnLongClickListener
{
	final GenresAdapter owner;
	private final Activity activity;
	
	GenreLongClickListener(final GenresAdapter owner, final Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(final View v) {
		// The tag is the id string set in GenresAdapter.getView; Integer.valueOf throws if the tag
		// is not numeric.
		owner.selectedId = Integer.valueOf((String)v.getTag());
		owner.selectedGenre = ((TextView) v).getText().toString();

		final ThemedAlertBuilder builder;
		if(Build.VERSION.SDK_INT < 11)
			builder = new ThemedAlertBuilder(activity);
		else
			builder = new ThemedAlertBuilder(activity, (byte) 0);
		
		final String[] tracknames = {
			owner.context.getString(R.string.add_to_now_playing),
			owner.context.getString(R.string.add_to_playlist_),
			owner.context.getString(R.string.rename_genre) };
		builder.setTitle(owner.selectedGenre);
		builder.setItems(tracknames, owner.menuListener);
		builder.show();

		// Returning true consumes the long press.
		return true;
	}
}
