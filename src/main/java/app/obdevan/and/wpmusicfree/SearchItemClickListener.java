/*
 * Opens PodcastLinkSelected for the tapped search result, passing the row's title as name, the
 * feed URL tag as link and the artwork URL tag as imglink. Taps are ignored while selectedIndex is
 * 0, when the list holds only the no-results row.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
	
	final PodcastSearchResultsPicker picker;

	SearchItemClickListener(final PodcastSearchResultsPicker atv) {
		picker = atv;
	}

	@Override
    public final void onItemClick(final AdapterView<?> parent, final View row, final int position,
            final long id) {
        if(picker.selectedIndex == 0) {
			return;
		} 
        row.findViewById(R.id.TextView_rowsong).getTag();

        // Both tags were set by PodcastSearchAdapter and can be null when the row's data or
        // artwork could not be read.
        String linkTag = (String) row.findViewById(R.id.TextView_rowsong)
                .getTag();

        String imageTag = (String) row.findViewById(R.id.ImageView_album)
                .getTag();

        final Intent in = new Intent(picker, PodcastLinkSelected.class);
        in.putExtra("name",
                ((TextView) row.findViewById(R.id.TextView_rowsong)).getText());
        in.putExtra("link", linkTag);
        in.putExtra("imglink", imageTag);
        picker.startActivity(in);
	}
}
