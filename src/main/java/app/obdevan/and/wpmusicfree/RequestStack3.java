package app.obdevan.and.wpmusicfree;

import android.view.View;

import java.util.Stack;

/**
 * Holds pending ArtRequests for a ScaledImageLoader in a Stack whose monitor ArtLoaderThread also
 * waits on; removeEntriesFor deletes every pending request for one view.
 */
final class RequestStack3 {
    final ScaledImageLoader loader;
    final Stack stack;

	private RequestStack3(ScaledImageLoader imageLoader)
	{
        this.loader = imageLoader;
		stack = new Stack();
	}

    RequestStack3(ScaledImageLoader paramScaledImageLoader, byte b) {
        this(paramScaledImageLoader);
    }

    final void removeEntriesFor(View paramView)
	{
		int i = 0;
		while (true)
		{
			if (i >= this.stack.size())
				return;
			// Views compare by identity. After a removal the index stays put because later entries
			// shift left: with requests for views v, v and w and target v, two removals at index 0
			// leave only w.
			if (((ArtRequest)this.stack.get(i)).view == paramView)
			{
				this.stack.remove(i);
				continue;
			}
			i += 1;
		}
	}
}
