/*
 * Opens SCGroupSelected for a tapped group row, passing the group id and the group name shown in
 * the row as intent extras.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class GroupClickListener implements AdapterView.OnItemClickListener {
	final SCloudHome home;

	GroupClickListener(SCloudHome home) {
		this.home = home;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The adapter sets each row's view id to the group id.
		if (view.getId() != View.NO_ID) {
			// The name is read from the row's title view because GroupsAdapter.getItem always
			// returns null.
			String gName = ((TextView) view.findViewById(R.id.TextView_rowsong)).getText().toString();

			home.startActivity(new Intent(home.getApplicationContext(), SCGroupSelected.class).putExtra("groupid",
					view.getId()).putExtra("group", gName));
		}
	}
}
