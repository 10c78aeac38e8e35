/*
 * Long press shows a themed menu titled with the item's name. Files get rename, delete and info,
 * handled by FileActionClickListener; folders get only rename and delete, handled by
 * FileActionListener. The menu's position is passed on so the handlers can look up the item.
 */
package app.obdevan.and.wpmusicfree;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import app.obdevan.customview.ThemedAlertBuilder;

import java.util.HashMap;

final class FileItemLongClickListener implements AdapterView.OnItemLongClickListener{
final FileBrowser browser;
FileItemLongClickListener(FileBrowser browser) {
	this.browser=browser;
}

@Override
public final boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
	ThemedAlertBuilder ad;
	// Below API level 11 the one-argument constructor is used; later levels pass an extra byte
	// argument.
	if (Build.VERSION.SDK_INT<11){
		ad = new ThemedAlertBuilder(browser);
	}else{
		ad = new ThemedAlertBuilder(browser,(byte)0);
	}
	ad.setTitle((CharSequence) ((HashMap) browser.fileList.get(position)).get("fname"));
	Boolean is_file = ((Boolean) ((HashMap) browser.fileTypes.get(position)).get("isfile"));
	if (is_file) {
		CharSequence[] option_items = { browser.getString(R.string.rename), browser.getString(R.string.delete_), browser.getString(R.string.info)};
		ad.setItems(option_items,new FileActionClickListener(this,position));
	}else{
		CharSequence[] option_items = { browser.getString(R.string.rename), browser.getString(R.string.delete_)};
		ad.setItems(option_items, new FileActionListener(this,position));
	}
	ad.show();
	// Returning true marks the long press as consumed, so no item click follows it.
	return true;
}
}
