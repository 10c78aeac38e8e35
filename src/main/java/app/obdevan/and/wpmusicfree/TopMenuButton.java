/*
 * Shows an overflow icon on a transparent background and routes touches to a
 * MiniLauncherTouchListener. It is visible only on API 11 and up. Only the two constructors that
 * take attributes, the ones layout inflation uses, run setupButton; the one-argument constructor
 * leaves the button unconfigured.
 */
package app.obdevan.and.wpmusicfree;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

public class TopMenuButton extends ImageButton {
	
	public TopMenuButton(final Context context) {
		super(context);
	}

	public TopMenuButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setupButton();
	}
	
	public TopMenuButton(final Context context, final AttributeSet attrs,
	        final int defStyle) {
		super(context, attrs, defStyle);
		setupButton();
	}
	@Override
	public void onDraw(Canvas canvas) {
		 super.onDraw(canvas);
	}
	
	private View.OnTouchListener touchListener;
	
	private void setupButton() {
		// The listener is created only once, so the same instance is reused when setup runs again
		// and when the button is reattached.
		if(null == touchListener)
			touchListener = new MiniLauncherTouchListener(this);
		setOnTouchListener(touchListener);
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
			setVisibility(View.VISIBLE);
		else
			setVisibility(View.GONE);
		setImageResource(R.drawable.ic_menu_moreoverflow_normal_holo_dark);
		setBackgroundColor(Color.TRANSPARENT);
	}
	
	/**
	 * After detach the button has no touch listener. The listener is kept and set again when the
	 * button is reattached.
	 */
	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(null);
		setOnTouchListener(null);
        super.onDetachedFromWindow();
    }

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setOnTouchListener(touchListener);
	}
}
