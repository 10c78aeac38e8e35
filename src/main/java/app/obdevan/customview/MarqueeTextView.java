/*
 * A TextView that always reports itself focused and ignores focus changes. TextView scrolls a
 * marquee only for a focused or selected view, so this view keeps scrolling without real focus.
 */
package app.obdevan.customview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {

	}

	@Override
	public void onWindowFocusChanged(boolean focused) {

	}
}
