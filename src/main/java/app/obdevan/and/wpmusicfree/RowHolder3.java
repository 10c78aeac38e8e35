package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.TextView;

/**
 * View holder for AlbumsAdapter rows. The byte argument is ignored and only selects the
 * non-private constructor.
 */
final class RowHolder3
{
	final AlbumsAdapter owner;
	TextView firstLine;
	TextView secondLine;
	View rightView;
	View leftView;

	private RowHolder3(AlbumsAdapter owner)
	{
		this.owner = owner;
	}

	RowHolder3(AlbumsAdapter owner, byte unused)
	{
		this(owner);
	}
}
