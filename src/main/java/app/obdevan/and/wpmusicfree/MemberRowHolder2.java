/*
 * Holds the title and subtitle views of a playlist member row, so getView can reuse them from the
 * view tag without looking them up again. The byte constructor only delegates to the private one.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.TextView;

final class MemberRowHolder2
{
    final PlaylistMembersAdapter adapter;
    private MemberRowHolder2(final PlaylistMembersAdapter playlistMembersAdapter)
    {
        this.adapter = playlistMembersAdapter;
    }

    MemberRowHolder2(final PlaylistMembersAdapter playlistMembersAdapter, final byte unused)
    {
        this(playlistMembersAdapter);
    }


    TextView titleView;

    TextView subtitleView;
}
