/*
 * Opens the album screen for a tapped row. The album id comes from the tag that
 * AlbumListAdapter2.getView puts on the title view, and the album title and artist name come from
 * the two visible texts.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class AlbumListClickListener implements AdapterView.OnItemClickListener {
	
	final AlbumListAdapter2 adapter;

	AlbumListClickListener(AlbumListAdapter2 adapter){
		this.adapter=adapter;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View row, int position, long id) {
		//Open album selected activity
		Intent intent = new Intent(this.adapter.activity.getApplicationContext(), FMA_AlbumSelected.class);
		View title=row.findViewById(R.id.TextView_rowsong);
		// This tag is null for rows the adapter blanked after a JSON error.
		intent.putExtra("album_id", (String) title.getTag());
		intent.putExtra("album_title", ((TextView)title).getText());
		intent.putExtra("artist_name", ((TextView)row.findViewById(R.id.TextView_rowartist)).getText());
		this.adapter.activity.startActivity(intent);		
	}

}
