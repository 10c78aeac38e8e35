/*
 * Supplies the TextViews that a ViewSwitcher on the home screen swaps between: white text in the
 * regular typeface at 10dp, capped at 11 lines with an ellipsis at the end.
 */
package app.obdevan.and.wpmusicfree;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

final class HomeTextViewFactory implements ViewSwitcher.ViewFactory {
	final MainHome home;
	
	HomeTextViewFactory(MainHome home) {
		this.home = home;
	}
	

	@Override
	public final View makeView() {
		TextView t = new TextView(home.getApplicationContext());
		t.setTextColor(Color.WHITE);
		t.setTypeface(FontManager.regularTypeface);
		t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		t.setEllipsize(TextUtils.TruncateAt.END);
		t.setMaxLines(11);
		return t;
	}
}
