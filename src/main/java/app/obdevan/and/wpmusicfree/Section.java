/*
 * Marks where a run of same-named stations starts in the station list, with the label shown for
 * that run.
 */
package app.obdevan.and.wpmusicfree;

final class Section{
	int position;
	String label;
	final StationGridAdapter owner;
	Section(StationGridAdapter ownerParam){
		owner = ownerParam;
	}
}
