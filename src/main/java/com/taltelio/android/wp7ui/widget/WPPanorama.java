package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

/**
 * A Windows Phone-style panorama: a large title and a wide background image behind sections
 * laid side by side. The children are the sections, in order; each is as wide as the view minus
 * a strip that shows the start of the next one, unless its layout width is a fixed size. A
 * horizontal drag scrolls the sections and lets go on the nearest one; the title and the image
 * follow the scroll more slowly.
 *
 * @see PanoramaBackgroundDrawable
 * @see PanoramaLayoutRunnable
 */
public class WPPanorama extends SwipeViewGroup
{
	// === Drawable for the background image and the title ===
	PanoramaBackgroundDrawable backgroundDrawable;

	// === Title ===
	float titleTextSize;
	int titleTextColor = Color.WHITE;

	// === Size the background image is scaled for ===
	int viewWidth;
	int viewHeight;

	/**
	 * Part of the width left for the start of the next section.
	 */
	private final float peekFraction = 0.1f;

	private final int snapDuration = 350;
	// Background pan while the animation mode is on: 1 px every 40 ms.
	private final int driftInterval = 40;

	private int animationMode = 0;
	private int driftDirection = 1;
	private final Runnable driftRunnable = new PanoramaDriftRunnable(this);

	public WPPanorama(final Context context) {
		this(context, null);
	}

	public WPPanorama(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		// Title size until a(float) sets one.
		titleTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
				getResources().getDisplayMetrics());

		backgroundDrawable = new PanoramaBackgroundDrawable(this);
		backgroundDrawable.setCallback(this);

		setWillNotDraw(false);
	}

	/**
	 * Height the background image is scaled to: the height of the view, or its measured height
	 * before the first layout.
	 */
	static int computeHeight(final WPPanorama panorama) {
		final int height = panorama.getHeight();
		return (height > 0) ? height : panorama.getMeasuredHeight();
	}

	// === Title ===

	/**
	 * Sets the size of the title text in pixels; the sections start below it.
	 */
	public final void setTitleTextSize(final float size) {
		titleTextSize = size;
		backgroundDrawable.textPaint.setTextSize(size);
		requestLayout();
		invalidate();
	}

	/**
	 * Sets the title text.
	 */
	public final void setTitle(final String title) {
		backgroundDrawable.setText(title);
		invalidate();
	}

	/**
	 * Sets the title colour.
	 */
	public final void setTitleColor(final int color) {
		titleTextColor = color;
		backgroundDrawable.textPaint.setColor(color);
		invalidate();
	}

	// === Background image ===

	/**
	 * Fades the background over to the given image; null clears it.
	 */
	public final void setImage(final Bitmap bitmap) {
		backgroundDrawable.setImage(bitmap);
		post(new PanoramaLayoutRunnable(this));
		invalidate();
	}

	/**
	 * Same as {@link #setImage(Bitmap)}.
	 */
	public final void setBitmap(final Bitmap bitmap) {
		setImage(bitmap);
	}

	/**
	 * Drops the background images at once (no fade) and stops the background pan, then redraws.
	 * The bitmaps are not recycled: they may still be held by their loader.
	 */
	public final void clearImages() {
		setAnimationMode(0);
		backgroundDrawable.image = null;
		backgroundDrawable.oldImage = null;
		invalidate();
	}

	/**
	 * 1 pans the background image slowly back and forth, 0 stops it where it is.
	 */
	public final void setAnimationMode(final int mode) {
		animationMode = mode;
		removeCallbacks(driftRunnable);
		if (mode == 1)
			postDelayed(driftRunnable, driftInterval);
	}

	/**
	 * One step of the background pan; turns back at either end of the image.
	 */
	final void drift() {
		if (animationMode != 1)
			return;
		final int range = backgroundDrawable.getIntrinsicWidth() - getWidth();
		if (range > 0) {
			backgroundDrawable.drift += driftDirection;
			if (backgroundDrawable.drift >= range || backgroundDrawable.drift <= 0)
				driftDirection = -driftDirection;
			invalidate();
		}
		postDelayed(driftRunnable, driftInterval);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(driftRunnable);
		super.onDetachedFromWindow();
	}

	// === Layout ===

	private int sectionWidth(final View child, final int width) {
		final LayoutParams lp = child.getLayoutParams();
		if (lp != null && lp.width > 0)
			return lp.width;
		return (int) (width * (1 - peekFraction));
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		final int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);

		final int childHeight = Math.max(0, height - (int) titleTextSize);
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == View.GONE)
				continue;
			child.measure(MeasureSpec.makeMeasureSpec(sectionWidth(child, width), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		final int top = (int) titleTextSize;
		int x = 0;
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == View.GONE)
				continue;
			child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}

		if (getScrollX() > maxScroll())
			scrollTo(maxScroll(), 0);

		// Scales the background image once the size is known.
		if (changed)
			post(new PanoramaLayoutRunnable(this));
	}

	/**
	 * Scroll position that shows the end of the last section at the right edge.
	 */
	private int maxScroll() {
		int contentWidth = 0;
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE)
				contentWidth += child.getMeasuredWidth();
		}
		return Math.max(0, contentWidth - getWidth());
	}

	/**
	 * Scroll position of the section to settle on after a drag: the next or previous one after a
	 * fling, otherwise the nearest.
	 */
	private int snapTarget(final float velocity) {
		final int scroll = getScrollX();
		int previous = 0;
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == View.GONE)
				continue;
			final int start = child.getLeft();
			final int end = child.getRight();
			if (scroll >= start && scroll < end) {
				int target;
				if (velocity < -minimumFlingVelocity)
					target = end;
				else if (velocity > minimumFlingVelocity)
					target = start;
				else
					target = (scroll - start < (end - start) / 2) ? start : end;
				return Math.min(target, maxScroll());
			}
			previous = start;
		}
		return Math.min(previous, maxScroll());
	}

	// === Touch ===

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				if (!scroller.isFinished())
					scroller.abortAnimation();
				downX = lastX = event.getX();
				downY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && Math.abs(event.getX() - downX) > touchSlop)
					dragging = true;
				if (dragging) {
					final int scroll = getScrollX() + (int) (lastX - event.getX());
					scrollTo(Math.max(0, Math.min(scroll, maxScroll())), 0);
					lastX = event.getX();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				velocityTracker.computeCurrentVelocity(1000);
				final float velocity = (event.getAction() == MotionEvent.ACTION_UP)
						? velocityTracker.getXVelocity() : 0;
				final int target = snapTarget(velocity);
				scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, snapDuration);
				invalidate();
				dragging = false;
				velocityTracker.recycle();
				velocityTracker = null;
				break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	// === Drawing ===

	@Override
	protected void dispatchDraw(final Canvas canvas) {
		// Image and title are drawn at the visible left edge, shifted by their own slower scroll.
		final int save = canvas.save();
		canvas.translate(getScrollX(), 0);
		backgroundDrawable.setScrollScale(getScrollX());
		backgroundDrawable.draw(canvas);
		canvas.restoreToCount(save);

		super.dispatchDraw(canvas);
	}

	@Override
	protected boolean verifyDrawable(final Drawable who) {
		return who == backgroundDrawable || super.verifyDrawable(who);
	}
}
