/*
 * Click listener that shows related station names. It reads the list stored as the clicked view's
 * tag and opens a themed dialog listing each TitleHolder value in order. A view with no tag does
 * nothing.
 */
package app.obdevan.and.wpmusicfree;

import android.os.Build;
import android.view.View;

import java.util.ArrayList;

import app.obdevan.customview.ThemedAlertBuilder;

final class RelatedStationsClickListener implements View.OnClickListener {
	final RadioActivity activity;

	RelatedStationsClickListener(RadioActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		try {
			if (view.getTag() != null) {
				@SuppressWarnings("unchecked")
				ArrayList<TitleHolder> related = (ArrayList<TitleHolder>) view.getTag();
				ThemedAlertBuilder d;
				// Below API 11 the one-argument builder constructor is used; otherwise the one
				// taking a byte flag.
				if (Build.VERSION.SDK_INT < 11) {
					d = new ThemedAlertBuilder(activity);
				} else {
					d = new ThemedAlertBuilder(activity, (byte) 0);
				}
				d.setTitle(R.string.related_stations);
				String[] names = new String[related.size()];
				for (int i = 0; i < related.size(); i++) {
					names[i] = related.get(i).value;
				}
				// Items are shown with no click listener attached.
				d.setItems(names, null);
				d.show();

			}
		} catch (Exception localException) {
			// A tag of the wrong type fails the cast here and is only printed.
			localException.printStackTrace();
		}
	}
}
