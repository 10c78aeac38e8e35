/*
 * Handles item taps in the featured grid. When the adapter holds albums, it opens
 * FMA_CuratorSelected with the tapped row's title text and the handle kept in that title's tag.
 * Any exception while building or starting the intent is swallowed, so the tap just does nothing.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class CuratorClickListener implements AdapterView.OnItemClickListener {
	final FeaturedTileAdapter adapter;

	CuratorClickListener(FeaturedTileAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View convertView, int position,
			long id) {
		if (!adapter.empty) {
			try {
				Intent openAlbum = new Intent(adapter.activity.getApplicationContext(),
						FMA_CuratorSelected.class);
				// A missing TextView_rowsong view or a non-String tag throws here, and the empty
				// catch drops the tap.
				TextView title = ((TextView) convertView
						.findViewById(R.id.TextView_rowsong));
				openAlbum.putExtra("curator_handle", (String) title.getTag());
				openAlbum.putExtra("curator_title", title.getText());
				adapter.activity.startActivity(openAlbum);
			} catch (Exception e) {
			}

		}

	}
}
