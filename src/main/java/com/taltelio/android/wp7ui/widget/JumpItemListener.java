package com.taltelio.android.wp7ui.widget;

/**
 * An interface for Jump view item selection,
 * notified with the id of the selected item.
 */
public interface JumpItemListener {
	/**
	 * menuId is the clicked view's id; JumpClickListener never passes View.NO_ID.
	 */
	public void onItemSelected(int menuId);
}
