/*
 * Opens PodcastLinkSelected for the tapped podcast row, passing the row's title as name, the feed
 * URL tag as link and the artwork URL tag as imglink. Taps are ignored while page is 0, the
 * no-results state.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class PodcastOwnerItemClickListener implements AdapterView.OnItemClickListener {
	
	final PodcastOwnerSelected activity;

	PodcastOwnerItemClickListener(final PodcastOwnerSelected atv) {
		activity = atv;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View row, final int position,
			final long id) {
        if(activity.page == 0) {
			return;
		} 
        
        row.findViewById(R.id.TextView_rowsong).getTag();

        // These tags were set by PodcastOwnerAdapter and are null when the row's JSON could not be
        // read.
        String linkTag = (String) row.findViewById(
                R.id.TextView_rowsong).getTag();

        String imageTag = (String) row.findViewById(R.id.ImageView_album)
                .getTag();

        final Intent in = new Intent(activity.getApplicationContext(), PodcastLinkSelected.class);
        in.putExtra("name", ((TextView) row.findViewById(R.id.TextView_rowsong))
                .getText());
        in.putExtra("link", linkTag);
        in.putExtra("imglink", imageTag);
        activity.startActivity(in);
	}
}
