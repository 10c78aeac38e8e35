/*
 * Long-press handler for a track title: it records the row from the view's tag in the adapter and
 * shows the eight-item track menu, titled with the track name, whose clicks go to the adapter's
 * TrackMenuListener2.
 */
package app.obdevan.and.wpmusicfree;

import android.app.Activity;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.widget.TextView;

import app.obdevan.customview.ThemedAlertBuilder;

final class TrackLongClickListener3 implements OnLongClickListener 
{

	final TrackAdapter adapter;
	private final Activity activity;

	TrackLongClickListener3(TrackAdapter tracksViewAdapter, Activity a)
	{adapter=tracksViewAdapter; activity = a;}
	
	@Override
	public final boolean onLongClick(View source) 
	{
	// Order matters: item indexes 0 to 7 are the case numbers in TrackMenuListener2.
	String[] items={activity.getString(R.string.play_next), activity.getString(R.string.add_to_now_playing), 
					activity.getString(R.string.web_search), activity.getString(R.string.set_as_ringtone), 
					activity.getString(R.string.add_to_playlist_), activity.getString(R.string.delete_),
					activity.getString(R.string.edit), activity.getString(R.string.info)			
	};
	adapter.selectedPosition=(Integer) source.getTag();
	ThemedAlertBuilder builder;
    if (android.os.Build.VERSION.SDK_INT < 11) 
	builder = new ThemedAlertBuilder(activity);
    else builder = new ThemedAlertBuilder(activity, (byte) 0);
	builder.setTitle(((TextView) source).getText());
	builder.setItems(items, adapter.menuListener);
	builder.show();
	// Returning true consumes the long press, so no click follows.
	return true;
	
	}
}
