/*
 * Shows a bold, non-ellipsized title and routes clicks to a TopTitleClickListener. Only the two
 * constructors that take attributes run setupTitle. On detach it clears its listener field, but
 * the view keeps the listener already set on it, and nothing here sets one again on reattach.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class TopTrackTitle extends TextView {
	
	public TopTrackTitle(final Context context) {
		super(context);
	}

	public TopTrackTitle(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setupTitle();
	}

	public TopTrackTitle(final Context context, final AttributeSet attrs, 
			final int defStyle) {
		super(context, attrs, defStyle);
		setupTitle();
	}
	@Override
	public void onDraw(Canvas canvas) {
		 super.onDraw(canvas);
	}
	
	private View.OnClickListener clickListener;
	
	private void setupTitle() {
		if(null == clickListener)
			clickListener = new TopTitleClickListener(this);
		setTypeface(FontManager.boldTypeface);
		setEllipsize(null);
		setOnClickListener(clickListener);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(null);
		clickListener = null;
        super.onDetachedFromWindow();
    }
}
