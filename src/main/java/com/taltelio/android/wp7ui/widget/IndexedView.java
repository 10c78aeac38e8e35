package com.taltelio.android.wp7ui.widget;

/**
 * A view that carries its own position index, used in place of its child position by an
 * indexable {@link StatusBarView}.
 */
public interface IndexedView {
	public int getIndex();
}
