package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.TextView;

/**
 * View holder for TrackListAdapter rows. The byte argument is ignored and only selects the
 * non-private constructor.
 */
final class RowHolder3
{
	final TrackListAdapter owner;
	TextView firstLine;
	TextView secondLine;
	View rightView;
	View leftView;

	private RowHolder3(TrackListAdapter owner)
	{
		this.owner = owner;
	}

	RowHolder3(TrackListAdapter owner, byte unused)
	{
		this(owner);
	}
}
