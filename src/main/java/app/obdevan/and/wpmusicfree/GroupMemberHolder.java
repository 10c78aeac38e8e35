/*
 * Caches a member row's name, full-name and avatar views for reuse across recycled rows.
 */
package app.obdevan.and.wpmusicfree;

import android.widget.ImageView;
import android.widget.TextView;

final class GroupMemberHolder {
	TextView nameView,fullNameView;
	ImageView avatarView;
}
