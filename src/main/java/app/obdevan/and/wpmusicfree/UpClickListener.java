/*
 * Asks the browser to go to the parent folder unless the path stack holds a single entry; any
 * exception is swallowed.
 */
package app.obdevan.and.wpmusicfree;

import android.view.View;

final class UpClickListener implements View.OnClickListener {
	final FileBrowser browser;

	UpClickListener(FileBrowser browser) {
		this.browser = browser;
	}

	@Override
	public final void onClick(View v) {
		try {
			if (browser.pathStack.length != 1) {
				browser.goUp();
			}
		} catch (Exception e) {
		}

	}
}
