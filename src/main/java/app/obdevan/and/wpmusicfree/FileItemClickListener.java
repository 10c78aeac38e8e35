/*
 * Handles taps in the file browser list. A folder tap saves the current scroll, pushes the folder
 * onto the path and scroll stacks and lists it from the top. A file tap asks the browser to open
 * the file and shows a toast when that throws.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.util.HashMap;

final class FileItemClickListener implements AdapterView.OnItemClickListener{final FileBrowser browser;
FileItemClickListener(FileBrowser browser) {
	this.browser=browser;
}


@Override
public final void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
    // fileTypes and fileList are parallel lists indexed by list position; unboxing needs the
    // isfile entry to be present.
    Boolean is_file = ((Boolean) ((HashMap) browser.fileTypes.get(position)).get("isfile"));
    if (!is_file) {
            // Remember the scroll position of the current folder, then push the chosen one
            browser.scrollStack[browser.scrollStack.length -1] = browser.listView.getFirstVisiblePosition();
            // Both stacks grow by one. Example: paths ["/sdcard", "/sdcard/Music"] with scrolls
            // [3, 7] become ["/sdcard", "/sdcard/Music", "/sdcard/Music/Rock"] with [3, 7, 0].
            String[] temp_stack = new String[browser.pathStack.length+1]; 
            int[] temp_scroll = new int[browser.pathStack.length+1];
            for (int i=0; i < temp_stack.length; i++) {
                    if (i < temp_stack.length-1) {
                            temp_stack[i] = browser.pathStack[i];
                            temp_scroll[i] = browser.scrollStack[i];
                    }
                    else {
                            temp_stack[i] = (String) ((HashMap) browser.fileList.get(position)).get("path");
                            temp_scroll[i] = 0;
                    }
            }
            browser.pathStack = temp_stack;
            browser.scrollStack = temp_scroll;
            // Lists the folder just pushed, at scroll position 0.
            browser.listDirectory(browser.pathStack[browser.pathStack.length-1], browser.scrollStack[browser.scrollStack.length-1]);
    }
    else {
            try {
                browser.openFile((String) ((HashMap) browser.fileList.get(position)).get("path"));
            } catch (Exception e) {
            	// Any exception from openFile is reported as having no viewer for the file.
            	WPToast.makeText(browser.getApplicationContext(),R.string.no_viewer_for_this_file,Toast.LENGTH_SHORT).show();
            }
    }
}
}
