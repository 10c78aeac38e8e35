/*
 * Holds the header and tile views of one home grid row, so a recycled row can be refilled without
 * looking up its children again.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

import app.obdevan.customview.HomeImageTextView;

final class ExtraTileViews {
	TextView header;
	HomeImageTextView tile0;
	HomeImageTextView tile1;
	HomeImageTextView tile2;
	final MainHome home;
	
	ExtraTileViews(MainHome home){
		this.home = home;
	}
}
