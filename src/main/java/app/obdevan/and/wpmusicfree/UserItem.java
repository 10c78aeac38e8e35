/*
 * One friends-list row holding a last.fm user name, real name and large avatar URL, created by
 * UserListAdapter.
 */
package app.obdevan.and.wpmusicfree;

final class UserItem {
	private UserItem(UserListAdapter userListAdapter) {
		owner = userListAdapter;
	}

	UserItem(UserListAdapter userListAdapter, byte unused) {
		this(userListAdapter);
	}
	final UserListAdapter owner;
	
	String realName;
	String name;
	String imageUrl;

}
