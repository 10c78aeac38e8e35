/*
 * Adapts the browser's file list to rows showing a name, a last-modified text and a colored bar
 * icon. Two placeholder bitmaps, each padding by itemHeight pixels, are painted once in the
 * constructor and shared by every row. The accent color marks files and the divider color marks
 * all other entries. Row text comes from fileList, and the file flag comes from the parallel
 * fileTypes list at the same position.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

final class FileBrowserAdapter extends BaseAdapter {
    final FileBrowser browser;
    /**
     * Index 0 is for files and index 1 for everything else. Both are reused across rows instead of
     * being drawn for each view.
     */
    private final Bitmap[] placeholders = new Bitmap[2];

    private FileBrowserAdapter(FileBrowser browser) {

	this.browser = browser;
	// The file bar is filled with a single color, so RGB_565 is enough. The other bar uses
	// ARGB_8888, which keeps any alpha in the divider color.
	placeholders[0] = Bitmap.createBitmap(browser.padding,
		browser.itemHeight, Bitmap.Config.RGB_565);
	Canvas canvas = new Canvas(placeholders[0]);
	canvas.drawColor(ThemeColors.accentColor);
	placeholders[1] = Bitmap.createBitmap(browser.padding,
		browser.itemHeight, Bitmap.Config.ARGB_8888);
	Canvas canvas2 = new Canvas(placeholders[1]);
	canvas2.drawColor(ThemeColors.whiteDivider);
    }

    /**
     * The byte argument only selects this package-visible constructor; its value is ignored.
     */
    FileBrowserAdapter(FileBrowser fileBrowser, byte ignored) {
	this(fileBrowser);
    }

    @Override
    public final int getCount() {
	int count = 0;
	// A list that has not been loaded yet counts as empty.
	if (browser.fileList != null) {
	    count = browser.fileList.size();
	}
	return count;
    }

    @Override
    public final Object getItem(int pos) {
	// Items are not exposed through the adapter; getView reads browser.fileList directly.
	return null;
    }

    @Override
    public final long getItemId(int id) {
	return id;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
	FileBrowserViewHolder holder;
	if (view == null) {
	    view = browser.getLayoutInflater().inflate(
		    R.layout.filebrowser_row, null);
	    holder = new FileBrowserViewHolder(this, (byte) 0);
	    holder.titleView = (TextView) view.findViewById(R.id.row1);
	    holder.titleView.setTypeface(FontManager.regularTypeface);
	    holder.subtitleView = (TextView) view.findViewById(R.id.row2);
	    holder.subtitleView.setTypeface(FontManager.regularTypeface);
	    holder.subtitleView.setTextColor(ThemeColors.whiteDivider);
	    holder.iconView = (ImageView) view.findViewById(R.id.img);
	    view.setTag(holder);

	} else {
	    holder = (FileBrowserViewHolder) view.getTag();
	}
	HashMap<String, String> fileInfo = this.browser.fileList.get(position);
	holder.titleView.setText(fileInfo.get("fname"));
	holder.subtitleView.setText(fileInfo.get("lastm"));

	// fileTypes must line up with fileList index by index, and each entry needs a Boolean under
	// isfile, or the unboxing throws.
	if ((Boolean) ((HashMap) browser.fileTypes.get(position)).get("isfile")) {
	    holder.iconView.setImageBitmap(placeholders[0]);
	} else {
	    holder.iconView.setImageBitmap(placeholders[1]);
	}

	return view;
    }
}
