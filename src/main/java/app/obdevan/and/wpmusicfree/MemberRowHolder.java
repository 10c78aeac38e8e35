/*
 * Caches the title and artist text views of a genre-member row; the byte argument only picks the
 * package-visible constructor.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

final class MemberRowHolder
{
	final GenreMembersAdapter owner;
	TextView titleView;
	TextView artistView;
	
	private MemberRowHolder(GenreMembersAdapter owner)
	{
		this.owner = owner;
	}

	MemberRowHolder(GenreMembersAdapter owner, byte unused)
	{
		this(owner);
	}
}
