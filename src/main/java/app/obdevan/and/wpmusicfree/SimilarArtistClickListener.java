package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Opens the artist screen for a tapped cell. The id comes from the tag of the view with id
 * TextView_rowsong, the name from its text. Taps are ignored while the adapter is loading.
 */
final class SimilarArtistClickListener implements AdapterView.OnItemClickListener {
	
	final SimilarArtistsAdapter2 adapter;

	SimilarArtistClickListener(SimilarArtistsAdapter2 adapter){
		this.adapter=adapter;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View row, int position, long id) {
		if(!this.adapter.loading){
			//Open artist selected activity
			Intent intent = new Intent(this.adapter.activity.getApplicationContext(), FMA_ArtistSelected.class);
			View title=row.findViewById(R.id.TextView_rowsong);
			intent.putExtra("artist_id", (String) title.getTag());
			intent.putExtra("artist_name", ((TextView)title).getText());
			this.adapter.activity.startActivity(intent);		
		}	
	}

}
