/*
 * Sends a long-press on an album cover to the sibling metacontainer in the same parent, so the
 * cover and the row open one menu.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class MetaContainerLongClickListener implements View.OnLongClickListener {
    final AlbumsAdapter2 owner;

    MetaContainerLongClickListener(final AlbumsAdapter2 owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(final View view) {
        ((View) view.getParent()).findViewById(R.id.metacontainer).performLongClick();
        return true;
    }
}
